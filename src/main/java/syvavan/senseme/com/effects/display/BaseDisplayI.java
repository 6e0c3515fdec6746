/*
 * Declares the rendering operations that the effects UI calls on a display: beauty, makeup,
 * filter, sticker and try-on settings, background replacement, and clearing of each effect group.
 * Most setters take UI entities together with a float strength. Face queries return nothing
 * directly; their results come back through the nested listener.
 */
package syvavan.senseme.com.effects.display;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvavan.stmobile.model.STColor;
import com.syvavan.stmobile.model.STEffectTryonInfo;
import com.syvavan.stmobile.model.STMobileFaceInfo;

import java.util.List;

import syvavan.senseme.com.effects.entity.BasicEffectEntity;
import syvavan.senseme.com.effects.view.BeautyItem;
import syvavan.senseme.com.effects.view.BeautyOptionsItem;
import syvavan.senseme.com.effects.view.StickerItem;
import syvavan.senseme.com.effects.view.widget.EffectType;
import syvavan.senseme.com.effects.view.widget.LinkageEntity;

/**
 * 渲染相关接口
 */

public interface BaseDisplayI
{
    /**
     * The face count and per-face info reach the caller only through the listener's onFacesInfo.
     */
    void confirmFace(QueryFacesListener queryFacesListener);

    /*设置试妆参数*/
    void setMakeup(int index, @Nullable BeautyOptionsItem beautyOptionsItem, @NonNull LinkageEntity linkageEntity, float value);

    /*清除所有试妆*/
    void clearAllMakeup();

    /*切换滤镜*/
    void setFilter(LinkageEntity linkageEntity, float value);

    /*绿幕抠图*/
    void greenSegmentVideo(String pathVideo);

    /*恢复状态*/
    void resetIsMe();

    /*美颜特效调整*/
    void resetBaseEffect(@NonNull BeautyOptionsItem beautyOptionsItem);

    /**
     * Takes the try-on category, the chosen sticker, and an isMax flag, which setTryOnLip also
     * takes.
     */
    void setTryOnMaterial(@NonNull EffectType effectType, StickerItem stickerItem, boolean isMax);

    void setTryOnLip(int index, boolean isMax);

    void setTryOnColor(EffectType effectType, int index, @NonNull STColor stColor);

    void setTryOnEffect(int index, List<BasicEffectEntity> effects);

    void setTryOnRegionColor(EffectType effectType, int index, STColor stColor);

    void setTryOnRegionStrength(EffectType effectType, int index, float value);

    void changeBackground(Bitmap bg);

    /**
     * Reads try-on parameters by the same int index that the setTryOn setters take.
     */
    STEffectTryonInfo getTryOnParam(int index);

    void clearFilter();
    void clearTryOn();
    void clearAllSticker();

    void setBasicBeauty(@NonNull BeautyItem beautyItem, float value);

    void setRenderDelayFrame(int index);
    /**
     * Unlike the other setters, this one returns an int.
     */
    int setStyle(final String style, float width, float height);

    interface QueryFacesListener
    {
        void onFacesInfo(int faces, STMobileFaceInfo[] faceInfos);
    }
}
