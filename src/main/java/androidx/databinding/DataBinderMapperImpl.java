package androidx.databinding;

import android.util.SparseArray;
import android.view.View;
import com.mimetor.page.R;
import com.mimetor.page.databinding.ItemNoteBindingImpl;

/**
 * The mapper DataBindingUtil creates by this name: layout id to binding class, for the app's
 * data-binding layouts (written by hand in the compiler's form, as no package generates it here).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseArray<String> BR_KEYS = new SparseArray<>(2);

  static {
    BR_KEYS.put(0, "_all");
    BR_KEYS.put(1, "item");
  }

  DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_note) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_note_0".equals(tag)) {
        return new ItemNoteBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for item_note is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/item_note_0".equals(tag) ? R.layout.item_note : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_KEYS.get(localId);
  }
}
