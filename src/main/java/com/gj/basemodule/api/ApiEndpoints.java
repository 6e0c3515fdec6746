/*
 * Holds the relative server routes used by the app's network code, plus three builders that join a
 * route onto a base URL from Consts. buildServerUrl and buildStatUrl prepend BASE_URL_SERVER and
 * BASE_STAT_URL_SERVER by plain string concatenation. buildMServerUrl instead parses a full URL,
 * keeps only its encoded path and prefixes BASE_M_URL_SERVER. All state is static: the final
 * fields are compile-time constants, and the rest are ordinary fields read at the moment they are
 * used. CookieInterceptor reads mobileRegisterVcodePath from here, and UserActionReporter reads
 * dataIndexPath and reportUserInfoPath.
 */
package com.gj.basemodule.api;

import com.gj.basemodule.R;
import com.gj.basemodule.common.Consts;

import okhttp3.HttpUrl;

import tv.zenlemex.core.util.UiUtils;

/**
 * Every member is static, so the class is used without instances. A route becomes a full URL only
 * when it is passed to one of the three builders at the bottom; the fields themselves hold no
 * host.
 */
public class ApiEndpoints {
    /**
     * This is declared final with a literal value, so it is a compile-time constant that Java
     * copies into every class that reads it. A changed value reaches those classes only after they
     * are recompiled.
     */
    public static final String senseTimeEffectPath = "/effect/senseTime";

    /**
     * This and the other non-final routes are plain static fields. Each read sees the current
     * value, and an assignment anywhere changes the URL for every later caller. For example,
     * buildServerUrl(loginPath) yields Consts.BASE_URL_SERVER followed by "/user/login".
     */
    public static String loginPath = "/user/login";
    public static String smsLoginPath = "/user/smsLogin";
    /**
     * The builders do no case folding or encoding. Mixed-case routes such as this one and
     * wxLoginPath reach the server exactly as written here.
     */
    public static String qqLoginPath = "/user/QQLogin";
    public static String wxLoginPath = "/user/WxLogin";
    public static String weiboLoginPath = "/user/weiboLogin";
    public static String jiguangMobileLoginPath = "/user/jiguangMobileLogin";
    public static String alipayUserAuthPath = "/user/alipayUserAuth";
    /**
     * The platform is a fixed path segment, not a query parameter. None of the builders add a
     * query string, so the URL carries none unless the caller appends one.
     */
    public static String latestAndroidVersionPath = "/app/getLastestVersion/platform/android";
    public static String logoutPath = "/user/logout";
    public static String updateUserInfoPath = "/user/updateInfo";
    public static String attentionPath = "/user/attention";
    public static String removeAttentionPath = "/user/removeAttention";
    /**
     * This route starts with a capital A, unlike appInitPath and feedbackPath. The builders keep
     * it unchanged, so "/App/..." and "/app/..." produce different URLs.
     */
    public static String userReportPath = "/App/userReport";
    public static String appInitPath = "/app/init";
    public static String resortPicPath = "/gallery/resortPic";
    public static String deletePicPath = "/gallery/deletePic";
    public static String uploadPicPath = "/gallery/upload";
    public static String galleryByUidPath = "/gallery/getGalleryByUid";
    public static String datingVideosPath = "/mf/dating/getVideos";
    /**
     * Neither this route nor verifyVcodePath contains the text of mobileRegisterVcodePath.
     * CookieInterceptor therefore leaves the Cookie header on both.
     */
    public static String vcodeCodePath = "/vcode/getCode";
    public static String verifyVcodePath = "/vcode/verifyCode";
    public static String positionPath = "/user/position";
    public static String feedbackPath = "/app/feedback";
    public static String mobileRegisterPath = "/user/mobileRegister";
    public static String checkMobileVcodePath = "/user/checkMobileVCode";
    public static String modifyPasswordPath = "/user/modifyPassword";
    /**
     * This registration route does not contain the mobileRegisterVcodePath text either, so its
     * requests keep their cookies. Only the verification-code route further down has the header
     * removed.
     */
    public static String registerPath = "/mf/user/register";
    public static String myInfoPath = "/mf/user/getMyInfo";
    public static String datingConfigPath = "/mf/dating/getConfig";
    public static String updateUserInfoMfPath = "/mf/user/updateInfo";
    public static String businessGreetPath = "/mf/business/greet";
    public static String businessListPath = "/mf/business/list";
    /**
     * Several /mf/visitor/ routes pair with a logged-in route of similar purpose, such as
     * businessListPath and this one, or datingGalleryPath and visitorDatingGalleryPath. The choice
     * between them is made by callers, not here, and both kinds join the same base URL.
     */
    public static String visitorBusinessListPath = "/mf/visitor/businessList";
    public static String datingListPath = "/mf/dating/list";
    public static String visitorDatingListPath = "/mf/visitor/datingList";
    public static String datingGalleryPath = "/mf/dating/gallery";
    public static String visitorDatingGalleryPath = "/mf/visitor/datingGallery";
    public static String datingInfoPath = "/mf/dating/info";
    public static String reportMomentPath = "/mf/moment/report";
    public static String reportMomentReplyPath = "/mf/momentReply/report";
    public static String giftRankPath = "/mf/rank/giftRank";
    public static String chatRoomRankPath = "/mf/chatRoom/rank";
    /**
     * Payment routes are split between the /recharge/ prefix here and the /mf/recharge/ prefix
     * used by wxpayMfPath and the fields that follow it. The prefix is part of each string, so
     * moving a call between the two sets changes the server route itself, not just the base.
     */
    public static String wxpaySocialPath = "/recharge/wxpaySocial";
    public static String qqWalletPayPath = "/recharge/qqWalletPay";
    public static String alipayAppSocialPath = "/recharge/alipayAppSocial";
    public static String appConfigPath = "/app/getConfig";
    public static String levelConfigPath = "/app/getLevelConfig";
    public static String medalsConfigPath = "/app/getMedalsConfig";
    public static String userInfoPath = "/user/getUserInfo";
    public static String visitorUserInfoPath = "/mf/visitor/getUserInfo";
    /**
     * Like the mixed-case login routes, the capital U in "/User/" is sent exactly as written.
     */
    public static String wxBindPath = "/User/wxBind";
    public static String reportDeviceIdPath = "/app/reportDeviceId";
    public static String myBlackListPath = "/IM/getMyBlackList";
    public static String reportJPushRegistrationIdPath = "/app/reportJPushRegisterationId";
    public static String revokeMsgPath = "/mf/business/revokeMsg";
    public static String autoGreetContentPath = "/mf/greet/getAutoGreetContent";
    public static String addRemarkPath = "/mf/user/addRemark";
    public static String recordMobilePath =  "/user/recordMobile";
    public static String modMobilePath =  "/user/modMobile";
    public static String oneKeyBindMobilePath = "/user/oneKeyBindMobile";
    public static String mobileBindVcodePath = "/user/getMobileBindVCode";
    /**
     * CookieInterceptor strips the Cookie header from any request whose URL path contains this
     * text, matching by substring. "/user/getMobileRegisterVCode2" and
     * "/v1/user/getMobileRegisterVCode2/x" both match, but "/user/getMobileRegisterVCode" without
     * the 2 does not. Editing this value changes which requests lose their cookies.
     */
    public static String mobileRegisterVcodePath = "/user/getMobileRegisterVCode2";
    public static String sendLoginSmsPath = "/user/sendLoginSms";
    public static String alipayUserAuthConfPath = "/user/alipayUserAuthConf";
    public static String rewardsPath = "/mf/reward/getRewards";
    public static String goRewardsPath = "/mf/reward/goRewards";
    public static String sendLockSmsPath = "/user/sendLockSms";
    public static String lockAccountPath = "/user/lockAccount";
    public static String indexConfigPath = "/mf/index/getConfig";
    public static String statisticsPath = "/mf/user/statistics";
    public static String extraInfoPath = "/mf/user/extraInfo";
    public static String visitorExtraInfoPath = "/mf/visitor/getUserExtraInfo";
    public static String saveBaseInfoPath = "/mf/user/saveBaseInfo";
    public static String youthRoomsPath = "/room/youthRooms";
    public static String requestCallPath = "/mf/call/getRequestCall";
    public static String saveMomentPath = "/mf/moment/save";
    public static String myLovePath = "/mf/match/myLove";
    public static String lovePath = "/mf/match/love";
    public static String multiLovePath = "/mf/match/multiLove";
    public static String matchListPath = "/mf/match/list";
    public static String galleryListPath = "/mf/user/galleryList";
    public static String videoMatchPath = "/mf/videoMatch/match";
    public static String checkVideoMatchPath = "/mf/videoMatch/checkMatch";
    /**
     * This is one of several final fields mixed in among the non-final ones. It cannot be
     * reassigned, while the fields around it can.
     */
    public static final String videoMatchFemaleGuidePath = "/mf/videoMatch/femaleGuide";
    public static String datingRecommendListPath = "/mf/dating/recommendList";
    public static String businessActivityPath = "/mf/business/activity";
    public static String likeListPath = "/mf/user/likeList";
    public static String greetListPath = "/mf/greet/list";
    public static String greetSettingsPath = "/mf/greet/getSettings";
    public static String deleteGreetPath = "/mf/greet/del";
    public static String autoGreetAuthPath = "/mf/business/autoGreetAuth";
    public static String datingSwitchPath = "/mf/dating/switch";
    public static String changeAutoCallStatusPath = "/mf/autoCall/changeStatus";
    public static String receiveRedPacketPath = "/mf/business/receiveRedPacket";
    public static String heartRecommendPath = "/mf/business/heartRecommend";
    public static String greetRecommendPath = "/mf/business/greetRecommend";
    public static String sendBusinessGiftPath = "/mf/business/sendGift";
    public static String sendChatRoomGiftPath = "/mf/chatRoom/sendGift";
    /**
     * The field names say RedPacket but the route text says RedPackage. Only the string value
     * reaches the server, so searches for the route must use the value.
     */
    public static String sendChatRoomRedPacketPath = "/mf/chatRoom/sendRedPackage";
    public static String openChatRoomRedPacketPath = "/mf/chatRoom/openRedPackage";
    public static String chatInfoPath = "/mf/user/getChatInfo";
    public static String businessGiftListPath = "/mf/business/giftList";
    public static String chatRoomGiftListPath = "/mf/chatRoom/giftList";
    public static String infoColumnPath = "/mf/user/getInfoColumn";
    public static String businessConfigPath = "/mf/business/config";
    public static String familyConfigPath = "/mf/family/config";
    public static String lastGiftPath = "/mf/index/getLastGift";
    public static String editInfoPath = "/mf/user/editInfo";
    public static String relationPath = "/mf/user/getRelation";
    public static String wxpayMfPath = "/mf/recharge/wxpayMf";
    public static String alipayAppMfPath = "/mf/recharge/alipayAppMf";
    public static String wxpayVipPath = "/mf/recharge/wxpayVip";
    public static String alipayVipPath = "/mf/recharge/alipayVip";
    public static String rechargeCheckPath = "/mf/recharge/check";
    public static String uploadAuthPicPath = "/mf/user/uploadAuthPic";
    public static String excellentProfilePath = "/mf/user/excellentProfile";
    public static String saveProfilePath = "/mf/user/saveProfile";
    public static String treasureListPath = "/mf/business/treasureList";
    public static String sendBusinessMsgPath = "/mf/business/sendMsg";
    public static String ydReportPath = "/mf/index/ydReport";
    public static String fillDataWarningPath = "/mf/user/fillDataWarnning";
    public static String inviteCallPath = "/mf/business/inviteCall";
    public static String publishMomentPath = "/mf/moment/publish";
    public static String requestLiveAddressPath = "/room/requestLiveAddress";
    public static String canILivePath = "/room/canILive";
    public static String roomTitlesPath = "/room/titles";
    public static String hotRankInfoPath = "/room/getHotRankInfo";
    public static String moderatorGuardsPath = "/guard/getModeratorGuards";
    public static String roomExtraInfoPath = "/room/getExtraInfo";
    /**
     * The roomV5 routes differ from the /room/ routes in their first segment. roomV5ExtraInfoPath
     * and roomExtraInfoPath therefore address different server routes even though they end in the
     * same action name.
     */
    public static String roomV5InfoPath = "/roomV5/getInfo";
    public static String pkRankPath = "/pk/pkRank";
    public static String roomV5GiftsPath = "/roomV5/getGifts";
    public static String roomV5WeaponsPath = "/roomV5/getWeapons";
    public static String roomV5ExtraInfoPath = "/roomV5/getExtraInfo";
    public static String roomV5ConfigPath = "/roomV5/getConfig";
    public static String broadcastRoomPath = "/room/broadcast";
    public static String updateRoomAnnouncementPath = "/room/updateAnnouncement";
    public static String openRoomBoxPath = "/room/openBox";
    public static String roomGuardGiftsPath = "/room/getGuardGifts";
    public static String packageInfoPath = "/userPackage/getPackageInfo";
    public static String deleteBatchGreetPath = "/mf/greet/delBatchGreet";
    public static String updateGreetAudioRemarkPath = "/mf/greet/updateAudioRemark";
    public static String upgradeFamilyPath = "/mf/family/upgrade";
    public static String callLogsPath = "/call/getCallLogs";
    public static String quickWordsPath = "/mf/message/getQuickWords";
    public static String gifListPath = "/mf/message/getGifList";
    public static String editFamilyVoiceNoticePath = "/mf/family/editVoiceNotice";
    public static String startVoiceRoomPath = "/mf/chatRoom/startVoiceRoom";
    public static String closeVoiceRoomPath = "/mf/chatRoom/closeVoiceRoom";
    public static String micPosPath = "/mf/chatRoom/micPos";
    public static String enterMicSeatPath = "/mf/chatRoom/enterMicSeat";
    public static String leaveMicSeatPath = "/mf/chatRoom/leaveMicSeat";
    public static String changeMicStatusPath = "/mf/chatRoom/changeMicStatus";
    public static String muteMicSeatPath = "/mf/chatRoom/muteMicSeat";
    public static String kickMicSeatPath = "/mf/chatRoom/kickMicSeat";
    public static String startChatRoomPushPath = "/mf/chatRoom/startPush";
    public static String unreadMsgNumPath = "/mf/user/getUnreadMsgNum";
    public static String loveStoryListPath = "/mf/loveStory/list";
    public static String likeLoveStoryPath = "/mf/loveStory/like";
    public static String loveStoryDetailPath = "/mf/loveStory/detail";
    public static String deleteLoveStoryPath = "/mf/loveStory/delete";
    public static String saveLoveStoryPath = "/mf/loveStory/save";
    public static String searchLoverPath = "/mf/loveStory/searchLover";
    public static String queryStatusPath = "/mf/user/queryStatus";
    public static String commonHobbiesListPath = "/mf/business/commonHobbiesList";
    public static String commonHobbiesAvatarPath = "/mf/business/getCommonHobbiesAvatar";
    public static String userReportDetailPath = "/userReport/detail";
    public static String userReportHistoryPath = "/userReport/history";
    public static final String senseTimeIndexPath = "/index/senseTime";
    /**
     * From here through vocalRoomProcessApplyMicPath every field is final. The vocal room routes
     * use a bare /vocalRoom/ prefix without /mf/, so they are separate from the /mf/chatRoom/ mic
     * routes above.
     */
    public static final String vocalRoomUserInfoPath = "/vocalRoom/userInfo";
    public static final String vocalRoomQuitPath = "/vocalRoom/quit";
    public static final String vocalRoomStatisticsPath = "/vocalRoom/statistics";
    public static final String vocalRoomEnterMicPath = "/vocalRoom/enterMic";
    public static final String vocalRoomLeaveMicPath = "/vocalRoom/leaveMic";
    public static final String vocalRoomKickMicPath = "/vocalRoom/kickMic";
    public static final String vocalRoomChangeMicPath = "/vocalRoom/changeMic";
    public static final String vocalRoomMuteMicPath = "/vocalRoom/muteMic";
    public static final String vocalRoomMicListPath = "/vocalRoom/micList";
    public static final String vocalRoomUpdateNoticePath = "/vocalRoom/updateNotice";
    public static final String vocalRoomSendMsgPath = "/vocalRoom/sendMsg";
    public static final String vocalRoomAdminListPath = "/vocalRoom/adminList";
    public static final String vocalRoomAddAdminPath = "/vocalRoom/addAdmin";
    public static final String vocalRoomRemoveAdminPath = "/vocalRoom/removeAdmin";
    public static final String vocalRoomBlackListPath = "/vocalRoom/blackList";
    public static final String vocalRoomAddBlackPath = "/vocalRoom/addBlack";
    public static final String vocalRoomRemoveBlackPath = "/vocalRoom/removeBlack";
    public static final String vocalRoomBanMsgPath = "/vocalRoom/banMsg";
    public static final String vocalRoomUnbanMsgPath = "/vocalRoom/unbanMsg";
    public static final String vocalRoomGiftListPath = "/vocalRoom/giftList";
    public static final String vocalRoomSendGiftPath = "/vocalRoom/sendGift";
    public static final String vocalRoomStartPushPath = "/vocalRoom/startPush";
    public static final String vocalRoomKickUserPath = "/vocalRoom/kickUser";
    public static final String vocalRoomSwitchEnterMicModePath = "/vocalRoom/switchEnterMicMode";
    public static final String vocalRoomApplyMicListPath = "/vocalRoom/applyMicList";
    public static final String vocalRoomProcessApplyMicPath = "/vocalRoom/processApplyMic";
    /**
     * These room admin routes are non-final again. They are distinct from the vocal room admin
     * routes (vocalRoomAddAdminPath and vocalRoomRemoveAdminPath), which sit under a different
     * prefix.
     */
    public static String setRoomAdminPath = "/room/setAdmin";
    public static String unsetRoomAdminPath = "/room/unsetAdmin";
    public static String roomAdminsPath = "/room/getAdmins";
    public static String privateRoomInvitePath = "/privateRoom/invite";
    public static String roomRankListPath = "/room/getRoomRankList";
    public static final String gameListMenuPath = "/configCenter/gameListMenu";
    public static final String roomOnlineUsersPath = "/room/getOnlineUsers";
    public static final String slideUpOrDownRoomPath = "/room/slideUpOrDown";
    public static final String roomV5IsPlayingPath = "/roomV5/isPlaying";
    public static String roomV5UpdateWhisperPath = "/roomV5/updateWhisper";
    public static final String reportViewPath = "/report/view";
    public static final String roomV5SendMsgPath = "/roomV5/sendMsg";
    public static String roomUserInfoPath = "/room/getUserInfo";
    public static final String userExtraInfoPath = "/user/getUserExtraInfo";
    public static final String socialRoomOnlineUsersPath = "/socialRoomAudio/getOnlineUsers";
    public static String roomsPath = "/room/getRooms";
    public static String unreadMsgCountPath = "/customer/getUnreadMsgCount";
    public static String removeUnreadMsgCountPath = "/customer/removeUnreadMsgCount";
    public static String activeDevicePath = "/app/activeDevice";
    public static final String recallStatPath = "/user/recallStat";
    public static final String saveMultiVideoPath = "/mf/dating/saveMultiVideo";
    public static final String canCreateVocalRoomPath = "/vocalRoom/canCreate";
    public static final String createVocalRoomPath = "/vocalRoom/create";
    public static final String enterVocalRoomPath = "/vocalRoom/enter";
    public static final String vocalRoomListPath = "/vocalRoom/list";
    public static final String vocalRoomOnlineUsersPath = "/vocalRoom/onlineUsers";
    public static final String showRechargeRecordPath = "/recharge/showRecord";
    public static String vocalRoomRelationListPath = "/vocalRoom/relationList";
    public static String vocalRoomRelationRequestListPath = "/vocalRoom/relationRequestList";
    public static String vocalRoomUnbindRelationPath = "/vocalRoom/unbindRelation";
    public static String livingVocalRoomPath = "/vocalRoom/livingVocalRoom";
    public static final String finishRelationTaskPath = "/vocalRoom/finishRelationTask";
    public static final String cpSpacePath = "/vocalRoom/cpSpace";
    public static final String cpLogPath = "/vocalRoom/cpLog";
    public static final String popupDataPath = "/mf/index/getPopupData";
    public static final String vocalRoomApplyMicInfoPath = "/vocalRoom/applyMicInfo";
    public static final String vocalRoomCancelApplyMicPath = "/vocalRoom/cancelApplyMic";
    public static final String vocalRoomHistoryMsgPath = "/vocalRoom/historyMsg";
    public static final String vocalRoomInteractPath = "/vocalRoom/interact";
    public static final String vocalRoomSwitchScoreModePath = "/vocalRoom/switchScoreMode";
    public static final String vocalRoomClearActiveScorePath = "/vocalRoom/clearActiveScore";
    public static final String vocalRoomActiveScoreModePath = "/vocalRoom/getActiveScoreMode";
    public static final String indexActivitiesPath = "/mf/index/getActivities";
    public static final String businessActivitiesPath = "/mf/business/getActivities";
    public static final String vocalRoomInvitePath = "/vocalRoom/invite";
    public static final String vocalRoomInviteListPath = "/vocalRoom/inviteList";
    public static final String readMessagePath = "/mf/message/readMsg";
    public static final String messageIntimacyPath = "/mf/message/getIntimacy";
    public static final String vocalRoomJumpCheckPath = "/vocalRoom/jumpCheck";
    public static final String setUserConfigPath = "/mf/user/setConfig";
    public static final String nicknameListPath = "/mf/user/nicknameList";
    public static final String chatRoomInfoPath = "/mf/chatRoom/info";
    public static final String chatRoomSendMsgPath = "/mf/chatRoom/sendMsg";
    public static final String chatRoomJoinOrQuitPath = "/mf/chatRoom/joinOrQuit";
    public static final String familyGuestExitPath = "/mf/family/guestExit";
    public static final String chatRoomCheckPath = "/mf/chatRoom/check";
    public static final String chatRoomMembersPath = "/mf/chatRoom/members";
    public static final String vocalRoomClearScreenPath = "/vocalRoom/clearScreen";
    public static final String chatRoomListPath = "/mf/chatRoom/list";
    public static final String vocalRoomUpdateBgPath = "/vocalRoom/updateBg";
    public static final String vocalRoomSendRedPacketPath = "/vocalRoom/sendRedPackage";
    public static final String vocalRoomOpenRedPacketPath = "/vocalRoom/openRedPackage";
    public static final String saveFamilyPath = "/mf/family/save";
    public static final String familySignPath = "/mf/family/sign";
    public static final String familyRankPath = "/mf/family/rank";
    public static final String familyListPath = "/mf/family/list";
    public static final String familyMembersPath = "/mf/family/members";
    public static final String searchFamilyPath = "/mf/family/search";
    public static final String canApplyFamilyPath = "/mf/family/canApply";
    public static final String searchFamilyMemberPath = "/mf/family/searchMember";
    public static final String applyFamilyPath = "/mf/family/apply";
    public static final String familyApplyListPath = "/mf/family/applyList";
    public static final String familyBlackListPath = "/mf/family/blackList";
    public static final String removeFamilyBlackPath = "/mf/family/removeBlack";
    public static final String addFamilyBlackPath = "/mf/family/addBlack";
    /**
     * Unlike the fields around them, these four hold signed numeric strings rather than slash-led
     * routes, and no builder here reads them. As strings they match only by exact text: "100" does
     * not equal "+100" or " 100", and it is not the int 100.
     */
    public static final String zeroCode = "0";
    public static final String positiveHundredCode = "100";
    public static final String negativeHundredCode = "-100";
    public static final String negativeThreeHundredCode = "-300";
    public static final String procFamilyApplyPath = "/mf/family/procApply";
    public static final String kickFamilyMemberPath = "/mf/family/kickMember";
    public static final String updateFamilyRolePath = "/mf/family/updateRole";
    public static final String changeFamilyOwnerPath = "/mf/family/changeOwner";
    public static final String deleteFamilyPath = "/mf/family/delete";
    public static final String familyInfoPath = "/mf/family/info";
    public static final String canCreateFamilyPath = "/mf/family/canCreate";
    public static final String inviteFamilyPath = "/mf/family/invite";
    public static final String acceptFamilyInvitePath = "/mf/family/acceptInvite";
    public static final String chatRoomForbiddenWordsPath = "/mf/chatRoom/forbiddenWords";
    public static final String searchUserPath = "/mf/user/search";
    public static final String myLocationPath = "/mf/user/myLocation";
    public static final String netEaseTokenPath = "/mf/user/uploadNetEaseToken";
    public static final String reportScreenPath = "/room/reportScreen";
    public static final String chatRoomBanStatusPath = "/mf/chatRoom/checkBanStatus";
    public static final String startAutoCallPath = "/mf/autoCall/start";
    public static final String finishSameRoomTaskPath = "/vocalRoom/finishSameRoomTask";
    public static final String vocalRoomLukCodePath = "/vocalRoom/getLukCode";
    public static final String vocalRoomStartGamePath = "/vocalRoom/startGame";
    public static final String vocalRoomCloseGamePath = "/vocalRoom/closeGame ";

    public static final String sendChatRoomAnimationPath = "/mf/chatRoom/sendAnimation";

    public static String sendRecruitRedPacketPath = "/mf/business/sendRecruitRedPackage";

    public static String openRecruitRedPacketPath = "/mf/business/openRecruitRedPackage";

    public static String reportCheatPath = "/app/reportCheat";
    public static String vocalRoomAddFriendCheckPath = "/vocalRoom/addFriendCheck";
    public static String vocalRoomAddFriendPath = "/vocalRoom/addFriend";
    public static String vocalRoomRelationCardPath = "/vocalRoom/getRelationCard";
    public static String vocalRoomProcessRelationPath = "/vocalRoom/processRelation";
    public static String vocalRoomBestieListPath = "/vocalRoom/bestieList";
    public static final String effectIndexPath = "/effect/index";
    /**
     * This route has no leading slash, so buildStatUrl places it directly after
     * BASE_STAT_URL_SERVER with nothing inserted between them.
     * UserActionReporter.buildUserInfoRequest uses it as the upload target.
     */
    public static final String reportUserInfoPath = "user/reportUserInfo";
    /**
     * Also without a leading slash, this is the single target for both reportPfm and reportStat in
     * UserActionReporter, joined via buildStatUrl. Changing it redirects both kinds of analytics
     * event together.
     */
    public static final String dataIndexPath = "data/index";

    public static final String socialConfigPath = "/social/getConfig";
    /**
     * The social routes mix all-lowercase segments ("editinfo", "edittag", "taginfo") with camel
     * case ("editInterest", "deleteFullTag"). Each is sent as written.
     */
    public static final String socialEditInfoPath = "/social/editinfo";
    public static final String socialEditTagPath = "/social/edittag";
    public static final String socialEditInterestPath = "/social/editInterest";
    public static final String socialTagInfoPath = "/social/taginfo";
    public static final String socialDeleteFullTagPath = "/social/deleteFullTag";
    public static String visitorPath = "/app/visitor";

    /**
     * This verification-code route does not contain the mobileRegisterVcodePath text, because the
     * word after "getMobile" differs. CookieInterceptor therefore keeps the Cookie header on its
     * requests.
     */
    public static final String mobileModifyVcodePath = "/user/getMobileModifyVCode2";
    public static final String emoSearchPath = "/mf/business/emoSearch";
    public static final String hotEmoPath = "/mf/business/hotEmo";
    /**
     * This route capitalises both "/User/" and the action name, and the builders pass that casing
     * through unchanged.
     */
    public static final String myInfoByColumnPath = "/User/GetMyInfoByColumn";


    public static final String intimacyListPath = "/mf/user/intimacyList";
    public static final String showIntimacyPath = "/mf/user/showIntimacy";

    public static final String angelListPath = "/mf/user/angelList";
    public static final String showAngelPath = "/mf/user/showAngel";
    public static final String rechargeListPath = "/mf/recharge/getList";

    public static final String addBlackPath = "/user/addBlack";
    /**
     * The route segment is "remBlack" while addBlackPath uses "addBlack". The field name expands
     * the first of these, but the string value is what is sent.
     */
    public static final String removeBlackPath = "/user/remBlack";

    public static final String unionPayParamPath = "/recharge/getUnionPayParam";
    public static final String receivedGiftsPath = "/mf/user/getReceivedGifts";
    public static final String visitorReceivedGiftsPath = "/mf/visitor/getReceivedGifts";
    public static final String coinPayPath = "/recharge/coinPay";
    public static final String callUserInfoPath = "/mf/call/getUserInfo";
    public static final String acceptCallPath = "/mf/call/acceptCall";
    public static final String refuseCallPath = "/mf/call/refuseCall";

    public static final String audioTemplatePath = "/mf/user/getAudioTemplate";
    public static final String saveAudioPath = "/mf/user/saveAudio";
    public static final String addGreetPath = "/mf/greet/add";

    public static final String momentListPath = "/mf/moment/list";
    public static final String momentPromptPath = "/mf/moment/prompt";
    public static final String momentsPath = "/mf/moment/moments";
    public static final String saveMomentReplyPath = "/mf/momentReply/save";
    public static final String momentReplyListPath = "/mf/momentReply/list";
    /**
     * The action segment "replylist" is lowercase, unlike momentReplyListPath, which uses "list"
     * under the same prefix.
     */
    public static final String momentReplyRepliesPath = "/mf/momentReply/replylist";
    public static final String likeMomentPath = "/mf/moment/like";
    public static final String viewMomentPath = "/mf/moment/view";
    public static final String deleteMomentPath = "/mf/moment/delete";
    public static final String deleteMomentReplyPath = "/mf/momentReply/delete";
    /**
     * The videoSign routes live under three prefixes: /mf/moment, /mf/dating and /app. Each is its
     * own string, so editing one leaves the others unchanged.
     */
    public static final String momentVideoSignPath = "/mf/moment/videoSign";
    public static final String datingVideoSignPath = "/mf/dating/videoSign";
    public static final String reportVideoSignPath = "/app/reportVideoSign";
    public static final String datingMultiVideoSignPath = "/mf/dating/multiVideoSign";
    public static final String saveMomentVideoPath = "/mf/moment/saveVideo";
    public static final String saveDatingVideoPath = "/mf/dating/saveVideo";
    /**
     * This is the last route constant. Nothing checks that route text is unique across fields, so
     * two fields could hold the same route without any error.
     */
    public static final String otherUserInfoPath = "/mf/user/otherGetInfo";


    /**
     * Joins the base and the route by plain string concatenation, with no separator, encoding or
     * validation. A null path gives the base followed by the four letters "null", because Java
     * concatenation writes null that way.
     */
    public static String buildServerUrl(String path) {
        return Consts.BASE_URL_SERVER + path;
    }

    /**
     * Works the same way as buildServerUrl but against the stats base. UserActionReporter builds
     * both its analytics URL and its user-info upload URL through this method.
     */
    public static String buildStatUrl(String path) {
        return Consts.BASE_STAT_URL_SERVER + path;
    }

    // Returns null (after notifying the user) when the given url cannot be parsed.
    public static String buildMServerUrl(String path) {
        // Despite the parameter name, the argument must be an absolute http or https URL. A bare
        // route such as "/user/login" does not parse, so it takes the null branch.
        HttpUrl url = HttpUrl.parse(path);
        if (url == null) {
            UiUtils.showToast(R.string.server_error);
            return null;
        }
        String queryPath = url.encodedPath();
        // Only the original path survives, so any query parameters in the input URL are lost in
        // the rebuilt URL.
        String buildPath = Consts.BASE_M_URL_SERVER + queryPath;
        return buildPath;
    }
}
