package android.databinding;

/**
 * The component type the bindings are built with; no instance adapters are used.
 */
public interface DataBindingComponent {
}
