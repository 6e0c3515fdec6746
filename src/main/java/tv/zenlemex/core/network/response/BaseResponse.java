package tv.zenlemex.core.network.response;

import com.google.gson.annotations.SerializedName;

/** An answer whose payload is in "data". */
public class BaseResponse<T> extends Response {
    @SerializedName("data")
    public T data;
}
