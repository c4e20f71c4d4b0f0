package util;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's tag event bus. Screens and dialogs register themselves; a subscriber receives a tag
 * through its method named exactly like the tag: post(tag) calls tag(), postValue(value, tag)
 * calls tag(value); a method named otherwise receives the tags that its {@link Receiver} names.
 * Subscribers without such a method ignore the tag. Delivery runs on the main
 * thread (at once when posted there, else queued to it), in registration order.
 * The other names callers use (sendEvent, sendValue, dismiss, postEvent, post(value, tag),
 * register(value, tag)) are the same two operations.
 */
public final class DialogRegistry {

    /** Names the tags that a receiver method takes when its name is not the tag. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Receiver {
        String[] value();
    }

    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    private static Handler mainHandler;

    private DialogRegistry() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(String tag) {
        deliver(tag, false, null);
    }

    public static void postValue(Object value, String tag) {
        deliver(tag, true, value);
    }

    public static void post(Object value, String tag) {
        postValue(value, tag);
    }

    public static void register(Object value, String tag) {
        postValue(value, tag);
    }

    public static void sendEvent(String tag) {
        post(tag);
    }

    public static void sendValue(Object value, String tag) {
        postValue(value, tag);
    }

    public static void postEvent(String tag) {
        post(tag);
    }

    public static void dismiss(String tag) {
        post(tag);
    }

    private static void deliver(final String tag, final boolean hasValue, final Object value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (DialogRegistry.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(() -> deliver(tag, hasValue, value));
            return;
        }
        for (Object subscriber : subscribers) {
            Method method = findReceiver(subscriber.getClass(), tag, hasValue, value);
            if (method == null) {
                continue;
            }
            try {
                method.setAccessible(true);
                if (hasValue) {
                    method.invoke(subscriber, value);
                } else {
                    method.invoke(subscriber);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static Method findReceiver(Class<?> type, String tag, boolean hasValue, Object value) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Receiver receiver = method.getAnnotation(Receiver.class);
                boolean named = method.getName().equals(tag) || receiver != null && Arrays.asList(receiver.value()).contains(tag);
                if (!named || method.getParameterCount() != (hasValue ? 1 : 0)) {
                    continue;
                }
                if (hasValue && value != null && !wrap(method.getParameterTypes()[0]).isInstance(value)) {
                    continue;
                }
                if (hasValue && value == null && method.getParameterTypes()[0].isPrimitive()) {
                    continue;
                }
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
