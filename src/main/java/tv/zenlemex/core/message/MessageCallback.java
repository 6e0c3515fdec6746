package tv.zenlemex.core.message;

/** Receives the socket's messages of one type, their body parsed into the given class. */
public abstract class MessageCallback<T> {
    final Class<T> resultClass;

    public MessageCallback(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    public abstract void onMessage(SocketMessage msg, T result);
}
