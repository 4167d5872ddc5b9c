package androidx.databinding;

/**
 * The component interface the data binding build step would generate for the app. The app's
 * layouts use no binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
