package androidx.databinding;

/**
 * Replacement for the data-binding runtime's component interface (binding adapters' home); the
 * app's bindings use no adapters.
 */
public interface DataBindingComponent {
}
