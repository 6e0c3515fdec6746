package tv.zenlemex.core.network.exception;

/** The server answered with a code other than 0; the message is the answer's "msg". */
public class ApiException extends RuntimeException {
    private final int code;
    private Object data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The answer's data that came with the error, where the parser kept it; else null. */
    public Object getData() {
        return data;
    }
}
