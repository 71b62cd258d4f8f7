// Stand-in for Firebase's com.google.firebase.components.Component (firebase-common is not
// served): holds one component instance, with only the members the app code reaches.
package com.google.firebase.components;

/**
 * A component that provides one fixed instance.
 */
public final class Component<T> {
    private final T instance;

    private Component(T instance) {
        this.instance = instance;
    }

    /**
     * Component contributing the given value to the set of its type.
     */
    public static <T> Component<T> intoSet(T value, Class<T> type) {
        // The type argument is ignored here, unlike Firebase, which records it for set injection.
        return new Component<>(value);
    }

    public T getInstance() {
        return instance;
    }
}
