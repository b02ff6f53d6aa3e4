package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

/**
 * Reaches the registry owner's lifecycle through getLifecycle.
 */
public abstract class LifecycleOwners {
    public static Lifecycle getLifecycle(LifecycleRegistryOwner owner) {
        return owner.getLifecycle();
    }
}
