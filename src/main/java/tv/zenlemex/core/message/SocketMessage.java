package tv.zenlemex.core.message;

/** A message from the server's socket: its type and its JSON body. */
public class SocketMessage {
    public final String type;
    public final String body;

    public SocketMessage(String type, String body) {
        this.type = type;
        this.body = body;
    }
}
