package com.gj.basemodule.api;

/** Server paths that the view models name, relative to the server's base URL. */
public class NetConstants {
    public static final String VR_GET_BESTIE_LIST = ApiEndpoints.vocalRoomBestieListPath;
    public static final String VR_GET_RELATION_LIST = ApiEndpoints.vocalRoomRelationListPath;
    public static final String VR_GET_RELATION_REQUEST_LIST = ApiEndpoints.vocalRoomRelationRequestListPath;
    public static final String VR_UNBIND_RELATION = ApiEndpoints.vocalRoomUnbindRelationPath;
    public static final String GET_FOLLOW_URL = ApiEndpoints.attentionPath;
    /** The customer service's messages that the user has not read: the count, and marking them read. */
    public static final String GET_CUSTOMER_UNREAD_MSG_COUNT = "/customer/unreadCount";
    public static final String CLEAR_CUSTOMER_UNREAD_MSG_COUNT = "/customer/clearUnread";
}
