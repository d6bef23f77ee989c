package com.mimetor.page.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mimetor.page.BR;
import com.mimetor.page.generated.callback.OnClickListener;
import com.quavafen.page.adapter.BindingAdapter;
import com.quavafen.page.note.bean.NoteItem;

/**
 * Bindings of item_note (written by hand in the compiler's form). The layout binds:
 * root (binding 0): onClick="@{() -> item.onItemClick()}", longClick="@{item}";
 * binding_1: android:text="@{item.content}"; binding_2: timeFormat="@{item.timestamp}".
 */
public class ItemNoteBindingImpl extends ItemNoteBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @Nullable
  private final View.OnClickListener mCallback1;

  // flag 0 (0x1L): item
  // flag 1 (0x2L): null
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((NoteItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable NoteItem Item) {
    this.mItem = Item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NoteItem item = mItem;
    String itemContent = null;
    long itemTimestamp = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        itemContent = item.getContent();
        itemTimestamp = item.getTimestamp();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapter.setLongClick(this.mboundView0, item);
      TextViewBindingAdapter.setText(this.mboundView1, itemContent);
      BindingAdapter.setTimeFormat(this.mboundView2, itemTimestamp);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    NoteItem item = mItem;
    if (item != null) {
      item.onItemClick();
    }
  }
}
