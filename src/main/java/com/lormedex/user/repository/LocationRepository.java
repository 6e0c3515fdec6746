/*
 * Sends the user's coordinates as one POST to the location endpoint and returns the server's
 * reply, wrapped by the shared API helpers and tagged with the same path.
 */
package com.lormedex.user.repository;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.Response;

/** The user's location, sent to the server (for the users nearby). */
public class LocationRepository {
    private static final LocationRepository INSTANCE = new LocationRepository();

    public static LocationRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Longitude comes before latitude, the reverse of the usual order, so callers must pass them
     * in this order.
     */
    public Observable<Response> uploadLocation(double longitude, double latitude) {
        LocationRequest request = new LocationRequest();
        request.longitude = longitude;
        request.latitude = latitude;
        return ApiCalls.envelope(ApiCalls.post(ApiEndpoints.myLocationPath, request), ApiEndpoints.myLocationPath);
    }

    private static class LocationRequest extends BaseRequest {
        @SerializedName("longitude")
        double longitude;
        @SerializedName("latitude")
        double latitude;
    }
}
