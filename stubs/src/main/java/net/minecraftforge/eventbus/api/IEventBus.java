// Stand-in for Forge 47 (net.minecraftforge.eventbus.api.IEventBus): handlers registered by class (static) or object (instance), dispatched by event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    static IEventBus create() { return new Bus(); }

    final class Bus implements IEventBus {
        private record Listener(Object target, Method method) { }

        private final List<Listener> listeners = new ArrayList<>();
        private final Set<Object> targets = new HashSet<>();

        @Override public synchronized void register(Object target) {
            if (!targets.add(target)) return;
            boolean isClass = target instanceof Class<?>;
            for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass) continue;
                    if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                        throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
                    }
                    method.setAccessible(true);
                    listeners.add(new Listener(isClass ? null : target, method));
                }
            }
        }

        @Override public boolean post(Event event) {
            // Calls listeners in registration order; Forge orders them by EventPriority first.
            for (Listener listener : new ArrayList<>(listeners)) {
                // Stops at the first cancel, unlike Forge, which still calls listeners that ask to
                // receive canceled events.
                if (event.isCanceled()) break;
                if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    listener.method.invoke(listener.target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
