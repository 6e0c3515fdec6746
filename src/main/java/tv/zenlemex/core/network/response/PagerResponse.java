package tv.zenlemex.core.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "data" of a page of a list: the items and whether more pages follow. */
public class PagerResponse<T> {
    @SerializedName("list")
    public List<T> list;

    @SerializedName("hasMore")
    public boolean hasMore;
}
