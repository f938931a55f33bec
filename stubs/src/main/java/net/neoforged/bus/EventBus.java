// Stand-in for NeoForge (plain): the event bus behind IEventBus (NeoForge.EVENT_BUS and the mod bus).
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Listeners sorted by priority (registration order within one priority). A listener has an event
 * type, or none for a plain lambda whose type was erased: such a listener is offered every event,
 * and a ClassCastException raised by the lambda's own parameter cast means "not my type" (the
 * answer is remembered per event class).
 */
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) { this.name = name; }

    @Override public String toString() { return "EventBus[" + name + ", " + listeners.size() + " listeners]"; }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) throw new IllegalArgumentException(
                        "Expected @SubscribeEvent method " + m + " to be " + (statics ? "static" : "non-static")
                                + " because register() was called with " + (statics ? "a class" : "an instance"));
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
                m.setAccessible(true);
                Object instance = statics ? null : target;
                add(new Listener(ann.priority(), ann.receiveCanceled(), m.getParameterTypes()[0], event -> invoke(m, instance, event)));
                found++;
            }
        }
        if (found == 0) throw new IllegalArgumentException(owner + " has no @SubscribeEvent methods, but register was called anyway");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Unlike NeoForge, which works out a lambda's event type when the listener is added and
        // fails there if it cannot, this stub stores no type and learns it during post from the
        // lambda's ClassCastException.
        add(new Listener(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, eventType, (Consumer<Event>) consumer));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event instanceof ICancellableEvent c && c.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) l.call.accept(event);
            else if (l.accepts.getOrDefault(event.getClass(), true)) l.accepts.put(event.getClass(), deliverErased(l.call, event));
        }
        return event;
    }

    /** Kept as its own method: a failing parameter cast of the lambda shows this method as the top frame. */
    private static boolean deliverErased(Consumer<Event> call, Event event) {
        try {
            call.accept(event);
            return true;
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            int top = st.length > 1 && st[0].getClassName().contains("$$Lambda") ? 1 : 0; // -XX:+ShowHiddenFrames
            if (st.length > top && st[top].getClassName().equals(EventBus.class.getName())
                    && st[top].getMethodName().equals("deliverErased")) return false;
            throw e;
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void add(Listener l) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).priority.compareTo(l.priority) > 0) i--;
        listeners.add(i, l);
    }

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call,
                            Map<Class<?>, Boolean> accepts) {
        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this(priority, receiveCanceled, type, call, new HashMap<>());
        }
    }
}
