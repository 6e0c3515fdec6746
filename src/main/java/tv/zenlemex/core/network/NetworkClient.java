/*
 * get and post gather parameters the same way: the request's own fields found by reflection, then
 * the entries of its params map, each turned to text by text. Each call is wrapped in
 * Observable.fromCallable, so nothing is sent until subscription and the call blocks the
 * subscribing thread; execute turns the answer into body text or an IOException. init swaps the
 * shared client, and a call uses whichever client is current when it executes.
 */
package tv.zenlemex.core.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.DownloadResponse;

/**
 * Sends a {@link BaseRequest} over HTTP and emits the answer's body text. GET puts the parameters
 * in the query; POST sends them as a form, or as multipart when the request carries a file.
 * A failed call or an HTTP status other than 2xx ends the stream with an IOException.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private static final Gson GSON = new Gson();

    private OkHttpClient client = new OkHttpClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the session cookies (login state) that every request carries and every answer updates,
     * and the interceptors that requests pass through.
     */
    public void init(CookieJar cookieJar, Interceptor... interceptors) {
        // Builds on the current client, so interceptors from an earlier init are kept and these
        // are appended after them; the connect timeout is 15 seconds.
        OkHttpClient.Builder builder = client.newBuilder().cookieJar(cookieJar).connectTimeout(15, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
    }

    public Observable<String> get(BaseRequest request) {
        return Observable.fromCallable(() -> {
            // A malformed request.url makes HttpUrl.get throw, which ends the stream with that
            // error.
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Field field : fields(request)) {
                Object value = field.get(request);
                // File fields have no place in a query and are skipped; nulls are left out rather
                // than sent empty.
                if (value != null && !(value instanceof File)) {
                    url.addQueryParameter(name(field), text(value));
                }
            }
            // Map entries follow the fields; a name present in both is sent twice, since
            // addQueryParameter appends.
            for (java.util.Map.Entry<String, Object> param : request.params.entrySet()) {
                if (param.getValue() != null) {
                    url.addQueryParameter(param.getKey(), text(param.getValue()));
                }
            }
            return execute(new Request.Builder().url(url.build()).build());
        });
    }

    /** Downloads the file at url: its body, complete when the server answered 2xx. */
    public Observable<DownloadResponse> download(String url) {
        return Observable.fromCallable(() -> {
            // The response is not closed here: its body travels in the DownloadResponse, and
            // reading or closing it falls to the receiver.
            okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            return new DownloadResponse(response.isSuccessful(), response.body());
        });
    }

    public Observable<String> post(BaseRequest request) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            // Both bodies are filled side by side because whether any file part exists is known
            // only after the loop.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            boolean hasFile = false;
            for (Field field : fields(request)) {
                Object value = field.get(request);
                // A File without @PartName takes the else branch and is sent as text; without
                // @MimeType a file part goes as application/octet-stream.
                if (value instanceof File && field.isAnnotationPresent(PartName.class)) {
                    MimeType mimeType = field.getAnnotation(MimeType.class);
                    File file = (File) value;
                    multipart.addFormDataPart(field.getAnnotation(PartName.class).value(), file.getName(),
                            RequestBody.create(MediaType.parse(mimeType != null ? mimeType.value() : "application/octet-stream"), file));
                    hasFile = true;
                } else if (value != null) {
                    form.add(name(field), text(value));
                    multipart.addFormDataPart(name(field), text(value));
                }
            }
            for (java.util.Map.Entry<String, Object> param : request.params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), text(param.getValue()));
                    multipart.addFormDataPart(param.getKey(), text(param.getValue()));
                }
            }
            RequestBody body = hasFile ? multipart.build() : form.build();
            return execute(new Request.Builder().url(request.url).post(body).build());
        });
    }

    /**
     * try-with-resources closes the response after the body is read into a string; e.g. a 404 on
     * /api/user ends the stream with IOException "HTTP 404 /api/user".
     */
    private String execute(Request request) throws IOException {
        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
            }
            return response.body().string();
        }
    }

    private static java.util.List<Field> fields(BaseRequest request) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        // Walks from the request's class up to, but not including, BaseRequest, so for C extends B
        // extends BaseRequest C's fields come before B's, and url and params are never collected.
        for (Class<?> c = request.getClass(); c != BaseRequest.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are not parameters; setAccessible below
                // lets get and post read private ones.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String name(Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        return serializedName != null ? serializedName.value() : field.getName();
    }

    private static String text(Object value) {
        // Scalars go as plain text, e.g. 3 becomes "3" and true becomes "true", an enum by its
        // toString; anything else, such as a List of 1 and 2, goes as the JSON text [1,2].
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }
}
