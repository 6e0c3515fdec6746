/*
 * Listeners are stored as (listener, method, owner) entries apart from the set of registered
 * owners; a message reaches an entry only when its method matches and its owner is registered at
 * delivery time. dispatch moves the text to the main thread, where it is parsed as a JSON object
 * and matched.
 */
package tv.zenlemex.core.message;

import com.gj.basemodule.websocket.service.WebSocketManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

/** The message channel (see {@link IMessageHelper}); the socket hands it each message's text. */
public class MessageHelper implements IMessageHelper {
    private static final String TAG = "MessageHelper";
    private static final MessageHelper INSTANCE = new MessageHelper();
    private static final Gson GSON = new Gson();

    private final Set<Object> owners = new CopyOnWriteArraySet<>();
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    private static final class Entry {
        final MessageListener<?> listener;
        final String method;
        final Object owner;

        Entry(MessageListener<?> listener, String method, Object owner) {
            this.listener = listener;
            this.method = method;
            this.owner = owner;
        }
    }

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void register(Object owner) {
        owners.add(owner);
        // Connect is asked on every register, even for an owner already in the set.
        WebSocketManager.getInstance().connect();
    }

    @Override
    public void unregister(Object owner) {
        owners.remove(owner);
        // A CopyOnWriteArrayList iterates a snapshot, so removing inside the loop is allowed;
        // entries match the owner by identity (==), while the set matches by equals.
        for (Entry entry : entries) {
            if (entry.owner == owner) {
                entries.remove(entry);
            }
        }
    }

    @Override
    public void addListener(MessageListener<?> listener, String method, Object owner) {
        // The owner is not checked here: an entry added before register waits until its owner
        // registers, and a listener added twice hears each message twice.
        entries.add(new Entry(listener, method, owner));
    }

    /** A message from the server: its method's listeners hear it on the main thread. */
    public void dispatch(String text) {
        UiUtils.runOnUiThread(() -> deliver(text));
    }

    private void deliver(String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            Logger.e(TAG, "not a message: " + text);
            return;
        }
        JsonElement method = message.get("method");
        // Messages without a method, or with a JSON null one, are dropped without a log.
        if (method == null || method.isJsonNull()) {
            return;
        }
        MessageInfo info = new MessageInfo(method.getAsString(), text);
        // Matches are gathered before any callback runs, so owners registered or unregistered
        // inside a callback do not change who hears this message.
        List<Entry> hearing = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.method.equals(info.method) && owners.contains(entry.owner)) {
                hearing.add(entry);
            }
        }
        for (Entry entry : hearing) {
            notify(entry.listener, info, message);
        }
    }

    /**
     * Binds the listener's T so Gson's result fits; the whole message object, not a sub-field, is
     * parsed into that class.
     */
    private static <T> void notify(MessageListener<T> listener, MessageInfo info, JsonObject message) {
        listener.onReceive(info, GSON.fromJson(message, listener.type));
    }
}
