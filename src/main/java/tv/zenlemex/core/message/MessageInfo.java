package tv.zenlemex.core.message;

/** One message of the channel: its method and its JSON text. */
public class MessageInfo {
    public final String method;
    public final String content;

    public MessageInfo(String method, String content) {
        this.method = method;
        this.content = content;
    }
}
