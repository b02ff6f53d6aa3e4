package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Helper methods to retrieve Firebase component instances from the component container.
 */
public abstract class ComponentLookup {

    /**
     * Get an optional Firebase component.
     *
     * @return The component object, or null if no provider is registered.
     */
    public static <T> T getOptionalComponent(
            ComponentContainer container, Qualified<T> optionalType) {
        // A null provider means nothing is registered for the qualified type, and then null is
        // returned instead of throwing.
        Provider<T> provider = container.getProvider(optionalType);
        if (provider == null) {
            return null;
        } else {
            return provider.get();
        }
    }

    /**
     * Get a Firebase component of an unambiguous class.
     *
     * @param <T> The class of the Firebase component.
     * @param container The container to query for the component.
     * @param clazz The Class object representing the type of the Firebase component.
     * @return The component object.
     **/
    public static <T> T getComponent(ComponentContainer container, Class<T> clazz) {
        // An unqualified lookup by class alone, so it suits only types registered once without a
        // qualifier.
        return container.get(Qualified.unqualified(clazz));
    }

    /**
     * Get a deferred Firebase component of an unambiguous class.
     *
     * @param <T> The class of the Firebase component.
     * @param clazz The Class object representing the type of the Firebase component.
     * @return The deferred of the Firebase component.
     */
    public static <T> Deferred<T> getDeferredComponent(ComponentContainer container, Class<T> clazz) {
        // The deferred can be asked for the component later, once it becomes available.
        return container.getDeferred(Qualified.unqualified(clazz));
    }

    /**
     * Returns a provider for the requested component.
     */
    public static <T> Provider<T> getComponentProvider(
            ComponentContainer container, Class<T> clazz) {
        // The provider is returned as is and is not resolved here.
        return container.getProvider(Qualified.unqualified(clazz));
    }

    /**
     * Get a set of Firebase components.
     *
     * @param <T> The class of the Firebase components in a set.
     * @param container The container to query for the component.
     * @param componentType The type indicator for the set type.
     * @return The set that contains Firebase component objects.
     */
    public static <T> Set<T> getComponentSet(
            ComponentContainer container, Qualified<T> componentType) {
        // Resolves the set at call time, so members registered after this call are not included.
        return container.setOfProvider(componentType).get();
    }

    /**
     * Get a set of Firebase components of an unambiguous class.
     *
     * @param <T> The class of the Firebase components.
     * @param container The container to query for the component.
     * @param clazz The Class object representing the type of the Firebase component.
     * @return The set that contains Firebase component objects.
     */
    public static <T> Set<T> getSetOfComponents(ComponentContainer container, Class<T> clazz) {
        // Same lookup as getComponentSet above, but by unqualified class.
        return container.setOf(Qualified.unqualified(clazz));
    }

    /**
     * Get a provider of the set of components of an unambiguous class.
     *
     * @param <T> The class of the Firebase components.
     * @param container The container to query for the component.
     * @param clazz The Class object representing the type of the Firebase component.
     * @return The provider of the set of Firebase components.
     */
    public static <T> Provider<Set<T>> getSetOfComponentProviders(
            ComponentContainer container, Class<T> clazz) {
        // Returning the provider lets callers read the set again later instead of keeping a fixed
        // snapshot.
        return container.setOfProvider(Qualified.unqualified(clazz));
    }
}
