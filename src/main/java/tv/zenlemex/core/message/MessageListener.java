package tv.zenlemex.core.message;

/** Hears one method of the channel: the whole message parsed into the given class. */
public abstract class MessageListener<T> {
    final Class<T> type;

    protected MessageListener(Class<T> type) {
        this.type = type;
    }

    public abstract void onReceive(MessageInfo info, T data);
}
