/*
 * Holds the voice room's fixed values: integer role codes 1 to 3 and the string names of room
 * actions, each commented with its meaning where one is given. Everything is a compile-time
 * constant, so callers read the fields directly. The private constructor leaves INSTANCE as the
 * only object of this class. Action values are the field suffix written in lower camel case, for
 * example ACTION_SWITCHENTERMICMOD holds "switchEnterMicMod" and ACTION_SENDREDPACKAGE holds
 * "sendRedPackage".
 */
package com.zenlemex.chatapp.voiceroom;

//语音房间常用常量池
public final class VoiceRoomConstant {
    //角色
    public static final int ROLE_HOST = 1;            //主持
    /**
     * Role codes are distinct small integers, with host at 1, then management at 2 and ordinary
     * users at 3.
     */
    public static final int ROLE_MANAGEMENT = 2;      //管理员
    public static final int ROLE_ORDINARY = 3;        //普通用户
    //操作
    public static final String ACTION_ENTERROOM = "enterRoom";         //进入房间
    /**
     * Actions are plain strings, so two constants must never share a value or they could not be
     * told apart.
     */
    public static final String ACTION_LEAVEROOM = "leaveRoom";         //离开房间
    public static final String ACTION_CLOSEROOM = "closeRoom";         //解散房间
    public static final String ACTION_WELMSG_NEW = "welMsgNew";        //房间空闲状态欢迎句子
    public static final String ACTION_SENDMSG = "sendMsg";             //发送消息
    public static final String ACTION_SHOWNOTICE = "showNotice";       //房间公告
    public static final String ACTION_SENDGIFT = "sendGift";           //赠送礼物
    public static final String ACTION_ENTERMIC = "enterMic";           //进入麦位
    public static final String ACTION_LEAVEMIC = "leaveMic";           //离开麦位
    public static final String ACTION_JUMPMIC = "jumpMic";             //跳麦
    public static final String ACTION_KICKMIC = "kickMic";             //踢人下麦
    public static final String ACTION_SETADMIN = "setAdmin";           //设置管理员
    public static final String ACTION_REMOVEADMIN = "removeAdmin";     //撤销管理员
    public static final String ACTION_ADDBLACK = "addBlack";           //加入小黑屋
    public static final String ACTION_BANMSG = "banMsg";               //禁言
    public static final String ACTION_UNBANMSG = "unbanMsg";           //取消禁言
    public static final String ACTION_MUTEMIC = "muteMic";             //禁麦
    public static final String ACTION_UNMUTEMIC = "unmuteMic";         //取消禁麦
    public static final String ACTION_CLOSEMIC = "closeMic";           //坐麦仅耳机
    public static final String ACTION_OPENMIC = "openMic";             //开启麦克风
    public static final String ACTION_SYNCMSG = "syncMsg";             //同步消息
    public static final String ACTION_WARNING = "warning";             //警告行为
    public static final String ACTION_KICKUSER = "kickUser";
    /**
     * The four backend actions that start with "admin" are separate values from the user-level
     * actions such as closeRoom and banMsg, even where their meanings overlap.
     */
    public static final String ACTION_ADMINCLOSE = "adminClose";       //关闭房间 后台管理操作
    public static final String ACTION_ADMINDISMISS = "adminDismiss";   //房主解散 后台管理操作
    public static final String ACTION_ADMINREFUSE = "adminRefuse";     //申请违规 后台管理操作
    public static final String ACTION_ADMINBANMSG = "adminBanMsg";     //封杀房间 后台管理操作
    /**
     * The value keeps the mixed case "switchEnterMicMod", so it does not match a lower-case
     * spelling.
     */
    public static final String ACTION_SWITCHENTERMICMOD = "switchEnterMicMod";      //切换一键上麦模式
    public static final String ACTION_APPLYMICFAILED = "applyMicFailed";     //自动上麦失败
    public static final String ACTION_INTERACTMSG = "interactMsg";     //交互添加的消息
    public static final String ACTION_INTERACTMSGNEW = "interactMsgNew";     //交互添加的消息 公屏提示消息
    public static final String ACTION_APPLYMICNOTIFY = "applyMicNotify";     //进入上麦提示
    public static final String ACTION_CLEARACTIVESCORE = "clearActiveScore";     //活动进入房间提示
    public static final String ACTION_MICISFULL = "micIsFull";     //房间麦位已满提示语
    public static final String ACTION_BGREVIEW = "bgReview";     //背景图审核不通过 回滚背景图
    public static final String ACTION_CLEARSCREEN = "clearScreen";     //清屏
    public static final String ACTION_SENDGIFTBOX = "sendGiftBox";     //赠送礼物盒子
    public static final String ACTION_STARTGAME = "startGame";     //游戏开始
    public static final String ACTION_CLOSEGAME = "closeGame";     //游戏结束
    public static final String ACTION_SENDREDPACKAGE = "sendRedPackage";     //房间发送红包
    public static final String ACTION_OPENREDPACKAGE = "openRedPackage";     //房间开红包
    public static final String ACTION_BESTREDPACKAGE = "bestRedPackage";     //房间手气最佳
    /**
     * The relation and sweet CP actions from here to the end of the list carry no comment of their
     * own, so their meaning is not stated here.
     */
    public static final String ACTION_RELATIONMSG = "relationMsg";
    public static final String ACTION_SENDRELATIONINVITE = "sendRelationInvite";
    public static final String ACTION_SENDRELATIONMSG = "sendRelationMsg";
    public static final String ACTION_RELATIONEFFECT = "relationEffect";
    public static final String ACTION_ADDMATE = "addMate";
    public static final String ACTION_UNBINDRELATION = "unbindRelation";
    public static final String ACTION_SWEETCPBULLET = "sweetCPBullet";
    public static final String ACTION_SWEETCPHELPERMSG = "sweetCPHelperMsg";

    /**
     * This is the only instance that can exist, because the constructor below is private and the
     * class is final.
     */
    public static final VoiceRoomConstant INSTANCE = new VoiceRoomConstant();

    /**
     * Being private, the constructor blocks creation from outside the class, and final blocks
     * subclasses.
     */
    private VoiceRoomConstant() {
    }
}
