package com.mimetor.page.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.quavafen.page.note.bean.NoteItem;

/**
 * Binding of layout item_note, in the form the data-binding compiler generates (written by hand,
 * as no package generates it here).
 */
public abstract class ItemNoteBinding extends ViewDataBinding {
  @Bindable
  protected NoteItem mItem;

  protected ItemNoteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable NoteItem item);

  @Nullable
  public NoteItem getItem() {
    return mItem;
  }
}
