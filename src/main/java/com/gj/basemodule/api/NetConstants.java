package com.gj.basemodule.api;

/** Server paths that the view models name, relative to the server's base URL. */
public class NetConstants {
    public static final String VR_GET_BESTIE_LIST = ApiEndpoints.vocalRoomBestieListPath;
    public static final String VR_GET_RELATION_LIST = ApiEndpoints.vocalRoomRelationListPath;
    public static final String VR_GET_RELATION_REQUEST_LIST = ApiEndpoints.vocalRoomRelationRequestListPath;
    public static final String VR_UNBIND_RELATION = ApiEndpoints.vocalRoomUnbindRelationPath;
    public static final String GET_FOLLOW_URL = ApiEndpoints.attentionPath;
}
