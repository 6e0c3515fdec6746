package tv.zenlemex.core.message;

/**
 * The app's message channel: what the server pushes over the app's socket, as JSON with the
 * "method" that names it, handed to the listeners of that method whose owner is registered.
 */
public interface IMessageHelper {
    /** The owner starts hearing its listeners' methods (the channel opens if it is not open). */
    void register(Object owner);

    /** The owner's listeners are dropped. */
    void unregister(Object owner);

    /** Hands the messages of the method to the listener while its owner is registered. */
    void addListener(MessageListener<?> listener, String method, Object owner);
}
