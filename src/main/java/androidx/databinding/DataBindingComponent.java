package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for the app (written by hand, as no
 * package generates it here). Empty: every binding adapter in use is static.
 */
public interface DataBindingComponent {
}
