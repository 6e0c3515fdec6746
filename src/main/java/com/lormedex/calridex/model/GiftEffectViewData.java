/*
 * Carries the values one gift effect banner shows, such as sender, gift, counts and price, along
 * with the event type it was created for.
 */
package com.lormedex.calridex.model;

import com.gj.basemodule.model.UniteEffectData;

public class GiftEffectViewData {
    
    public boolean isVisible = false; // 默认不可见
    public boolean isActivityFlag; // 活动礼物
    public int groupCount;
    public int msgWhat;
    public int visibleTime;
    public String uid;
    public String toUid;
    public int totalNum; // 总连击数
    
    public int giftNum; // x礼物数量
    
    public int giftPrice; // *单个礼物价格
    
    public String giftIcon; // 礼物图标
    
    public String giftId;
    
    public String giftName; // 礼物名称
    
    public String nickname;
    
    public String avatar;
    
    public int showType;  // 显示方式
    /**
     * 初始化打赏
     *
     * @param iMessageWhat 不同事件类型
     */
    public GiftEffectViewData(int iMessageWhat) {
        // Only the event type is set here; every other field keeps its default until the caller
        // fills it, so isVisible starts false.
        msgWhat = iMessageWhat;
    }

    public UniteEffectData bulletEffect;
}
