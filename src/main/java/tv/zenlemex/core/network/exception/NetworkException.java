package tv.zenlemex.core.network.exception;

/**
 * The error that a request's stream ends with: its cause is the {@link ApiException} of a server
 * error answer, or the I/O or parse error of a failed request.
 */
public class NetworkException extends RuntimeException {
    private String message;

    public NetworkException(Throwable cause) {
        super(cause);
        this.message = cause.getMessage();
    }

    /** The server's code for an API error, else -1. */
    public int getCode() {
        return getCause() instanceof ApiException ? ((ApiException) getCause()).getCode() : -1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
