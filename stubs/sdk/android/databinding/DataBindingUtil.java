// Stand-in for the Android data-binding runtime: inflates a layout and makes its generated binding class bind it.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

/**
 * The data-binding compiler tags each bound layout's root "layout/NAME_0" and maps the layout to
 * its binding class; with no compiler here, the runtime tags an untagged root itself and finds the
 * class by the compiler's naming rule (activity_great_search: ActivityGreatSearchBinding) in the
 * package the app's binding classes are generated into.
 */
public class DataBindingUtil {

    private static final String[] BINDING_PACKAGES = {"com.syvero.search.databinding"};

    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean attached = parent != null && attachToParent;
        int before = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Only the child at the old child count is bound. The real DataBindingUtil binds every
        // added child through bindToAddedViews, which matters for merge layouts.
        View root = attached ? parent.getChildAt(before) : view;
        return bind(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        String layout = root.getResources().getResourceEntryName(layoutId);
        if (root.getTag() == null) {
            root.setTag("layout/" + layout + "_0");
        }
        Class<?> bindingClass = findBindingClass(layout);
        try {
            return (T) bindingClass.getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, root, bindingComponent);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(bindingClass.getName() + " has no bind(View, DataBindingComponent)", e);
        }
    }

    private static Class<?> findBindingClass(String layout) {
        StringBuilder name = new StringBuilder();
        for (String word : layout.split("_")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        name.append("Binding");
        for (String pkg : BINDING_PACKAGES) {
            try {
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException e) {
                // not generated into this package
            }
        }
        // A layout with no binding class throws here, where the real runtime's mapper returns
        // null.
        throw new IllegalArgumentException("no binding class " + name + " for layout " + layout);
    }
}
