package tv.zenlemex.core.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Who listens to which of the server socket's messages, by owner: an owner registers, subscribes
 * callbacks by message type, and unregisters (dropping its callbacks) when it ends. The socket
 * itself is not opened in this build, so no message arrives.
 */
public class SocketMessageManager {
    private static final SocketMessageManager INSTANCE = new SocketMessageManager();

    private final Map<Object, List<Subscription>> subscriptions = new LinkedHashMap<>();

    public static SocketMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner) {
        if (!subscriptions.containsKey(owner)) {
            subscriptions.put(owner, new ArrayList<>());
        }
    }

    public synchronized void unregister(Object owner) {
        subscriptions.remove(owner);
    }

    /** The callback hears the messages of that type until its owner unregisters. */
    public synchronized void subscribe(MessageCallback<?> callback, String type, Object owner) {
        register(owner);
        subscriptions.get(owner).add(new Subscription(type, callback));
    }

    private static class Subscription {
        final String type;
        final MessageCallback<?> callback;

        Subscription(String type, MessageCallback<?> callback) {
            this.type = type;
            this.callback = callback;
        }
    }
}
