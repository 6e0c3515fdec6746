package tv.zenlemex.core.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server answer: {"code": 0, "msg": "...", ...}. Code 0 is success.
 */
public class Response {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;
}
