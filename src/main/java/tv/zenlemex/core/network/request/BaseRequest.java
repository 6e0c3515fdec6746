package tv.zenlemex.core.network.request;

/**
 * A request to the app's server. {@link #url} is the full address; every other non-static field of
 * a subclass is a parameter, named by its {@code @SerializedName} (else by the field's name). A
 * {@link java.io.File} field marked with {@code @PartName} goes out as a multipart file part.
 * {@link #params} holds parameters put in by name.
 */
public class BaseRequest {
    public transient String url;

    /** Further parameters by name, sent with the fields' ones. */
    public final transient java.util.Map<String, Object> params = new java.util.LinkedHashMap<>();
}
