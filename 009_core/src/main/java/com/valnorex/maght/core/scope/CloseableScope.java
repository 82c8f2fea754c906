/*
 * A Spring Scope. Subclasses supply only the name, which also serves as the conversation id. Every
 * method that touches the two maps is synchronized on the instance. Because that lock is
 * reentrant, a factory may call get on the same scope from the same thread.
 */
package com.valnorex.maght.core.scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

/**
 * A scope that keeps one instance per bean name from open() until close(). close() runs the
 * destruction callbacks and forgets the instances.
 */
public abstract class CloseableScope implements Scope {

    /**
     * Scoped instances by bean name.
     */
    private final Map<String, Object> beans = new HashMap<>();

    /**
     * At most one destruction callback per bean name; a second registration replaces the first.
     */
    private final Map<String, Runnable> destructionCallbacks = new HashMap<>();

    public abstract String getName();

    public synchronized void open() {
        // Reopening drops anything left over without running its callbacks.
        clear();
    }

    public synchronized void close() {
        // The callbacks are copied before the maps are cleared. They then run on an empty scope,
        // so one that touches the scope cannot change the map being read. Their run order follows
        // HashMap and is not defined.
        List<Runnable> callbacks = new ArrayList<>(destructionCallbacks.values());
        clear();
        callbacks.forEach(Runnable::run);
    }

    private void clear() {
        beans.clear();
        destructionCallbacks.clear();
    }

    @Override
    public synchronized Object get(final String name, final ObjectFactory<?> objectFactory) {
        // Not computeIfAbsent: creating one scoped bean may create others in this scope.
        Object bean = beans.get(name);
        // A null from the factory is not cached, so the factory runs again on the next get.
        if (bean == null) {
            bean = objectFactory.getObject();
            beans.put(name, bean);
        }
        return bean;
    }

    @Override
    public synchronized Object remove(final String name) {
        // Removing a bean drops its destruction callback without running it.
        destructionCallbacks.remove(name);
        return beans.remove(name);
    }

    @Override
    public synchronized void registerDestructionCallback(final String name, final Runnable callback) {
        destructionCallbacks.put(name, callback);
    }

    @Override
    public Object resolveContextualObject(final String key) {
        // No contextual objects are offered.
        return null;
    }

    @Override
    public String getConversationId() {
        return getName();
    }
}
