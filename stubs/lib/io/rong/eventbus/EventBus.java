// Stand-in for RongCloud's bundled EventBus (io.rong.eventbus): delivers each post at once, on the
// posting thread, to the public onEvent... methods of registered subscribers whose one parameter
// accepts the event. It is separate from org.greenrobot.eventbus.
package io.rong.eventbus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (m.getName().startsWith("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        m.invoke(s, event);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
