// Stand-in for the Android data-binding runtime: the component the compiler generates; the app's layouts use no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
