package resources;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.fenvolia.common.App;

/**
 * Finds a resource by its name in an installed package (this app or, for example, an icon
 * package), as a value of the asked type: Drawable (drawable resources) or String (strings).
 */
public class ResourceFinder<T> {
    private final Class<T> type;
    private final String packageName;

    private ResourceFinder(Class<T> type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public static <T> ResourceFinder<T> forType(Class<T> type, String packageName) {
        return new ResourceFinder<>(type, packageName);
    }

    public Found<T> getByName(String name) {
        return new Found<>(find(name), packageName + ":" + name);
    }

    private T find(String name) {
        Context context = App.getContext();
        Resources resources;
        try {
            resources = context.getPackageName().equals(packageName) ? context.getResources() : context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (Drawable.class.equals(type)) {
            int id = resources.getIdentifier(name, "drawable", packageName);
            return id == 0 ? null : type.cast(resources.getDrawable(id, null));
        }
        if (String.class.equals(type)) {
            int id = resources.getIdentifier(name, "string", packageName);
            return id == 0 ? null : type.cast(resources.getString(id));
        }
        throw new IllegalArgumentException("No resource type for " + type.getName());
    }

    /**
     * The result of a lookup; get() fails with IllegalStateException when nothing was found.
     */
    public static class Found<T> {
        private final T value;
        private final String description;

        Found(T value, String description) {
            this.value = value;
            this.description = description;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("No resource " + description);
            return value;
        }
    }
}
