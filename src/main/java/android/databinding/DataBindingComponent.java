package android.databinding;

/**
 * The app's binding adapters are all static (top-level functions in BindingAdapters.kt), so the
 * component that bindings are built with holds no adapter instances.
 */
public interface DataBindingComponent {
}
