/*
 * Builds the styled preview line for a conversation's last message from its MessageContent. The
 * CustomExtra and raw text are taken from auto-greet or customer messages. One case is then chosen
 * in order: same-city greeting, highlighted extra, greeting, gift, image, or plain text. Most
 * cases write spans into a single SpannableStringBuilder and finish by appending the formatted
 * display text. The plain-text case returns early with emoji parsing, and the result carries the
 * text, a highlight flag and a text color.
 */
package com.gj.rong.summary;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.debug.log.LogPrinter;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.message.AutoGreetHelper;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.AvatarSize;
import com.gj.rong.utils.ClickThrottle;
import com.gj.rong.utils.EmojiUtils;
import com.gj.rong.utils.GiftTextFormatter;
import com.yidui.jiaoyouba.R;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

public class MessagePreviewBuilder {
    public static ConvertResult buildPreview(MessageContent content) {
        CustomExtra extra;
        String displayMessage = "";
        if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage autoGreetMessage = (CustomAutoGreetMessage) content;
            extra = autoGreetMessage.getExtra();
            displayMessage = autoGreetMessage.getContent();
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            extra = customerMessage.getExtra();
            displayMessage = customerMessage.getContent();
        } else {
            // For any other content type extra is null and displayMessage stays empty.
            extra = null;
        }

        Context context = UiUtils.getContext();
        // Set to true only in the cases that show the hello gift icon.
        boolean highlight = false;
        // 预览文本颜色，0表示不指定
        int textColor = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            // The checks are an else-if chain, so a message that matches several of them is
            // handled only by the first.
            if (AutoGreetHelper.isSameCityGreeting(extra)) {
                //相同城市类型的招呼语
                displayMessage = highlightSameCity(displayMessage, spannableStringBuilder);
            } else if (isValidExtra(extra)) {
                // Highlighted extras keep their own text and only get a fixed text color.
                textColor = UiUtils.getColor(R.color.a_text_color_ff506d);
            } else if (AutoGreetHelper.isGreeting(extra)) {
                //招呼语类型
                if (extra.msgInfo.toUid.equals(UserInfoConfig.getInstance().id)) {
                    // Reached only for greetings addressed to the current user: status 1 shows the
                    // received-gift string, while 0 and every other value show the hello gift icon
                    // with highlighting.
                    if (extra.msgInfo.mfCoinStatus == 0) {
                        highlight = true;
                        displayMessage = appendHelloGift(spannableStringBuilder, context);
                    } else if (extra.msgInfo.mfCoinStatus == 1) {
                        //我收到了hello礼物
                        displayMessage = UiUtils.getString(R.string.im_recv_gift, ((CustomerMessage) content).getExtra().gift.name);
                    } else {
                        highlight = true;
                        displayMessage = appendHelloGift(spannableStringBuilder, context);
                    }
                } else {
                    // Greetings not addressed to the current user preview the greeting's own
                    // content.
                    displayMessage = extra.msgInfo.content;
                }
            } else if (AutoGreetHelper.isGiftMessage(extra)) {
                // The gift text depends on direction: the received form when toUid is the current
                // user, the sent form otherwise, and both name the gift.
                if (extra.msgInfo.toUid.equals(UserInfoConfig.getInstance().id)) {
                    displayMessage = UiUtils.getString(R.string.im_recv_gift, ((CustomerMessage) content).getExtra().gift.name);
                } else {
                    displayMessage = UiUtils.getString(R.string.im_send_gift, ((CustomerMessage) content).getExtra().gift.name);
                }

            } else if (extra != null && extra.msgInfo != null && (!TextUtils.isEmpty(extra.msgInfo.imageUri) || !TextUtils.isEmpty(extra.msgInfo.imageData))) {
                // Messages carrying an image URI or image data preview msgInfo.content instead of
                // the message text.
                displayMessage = "";
                if (TextUtils.isEmpty(displayMessage)) {
                    if (extra != null && extra.msgInfo != null) {
                        displayMessage = extra.msgInfo.content;
                    }
                }
            } else {
                // Plain-text path: this is the only place emoji parsing is applied, and the result
                // is never highlighted or colored.
                spannableStringBuilder.append(GiftTextFormatter.format(context, displayMessage != null ? displayMessage : "", null, null));
                return new ConvertResult(EmojiUtils.parse(displayMessage, SpannableString.valueOf(spannableStringBuilder)), false, 0);
            }

        } catch (Exception e) {
            // If any case above throws, the preview falls back to msgInfo.content when no display
            // text was set yet; spans already appended stay in the builder.
            e.printStackTrace();
            if (TextUtils.isEmpty(displayMessage)) {
                if (extra != null && extra.msgInfo != null) {
                    displayMessage = extra.msgInfo.content;
                }
            }
        }
        // The display text goes after any spans already in the builder, so the hello gift icon or
        // the same-city text comes first; in the same-city case displayMessage is empty by now.
        spannableStringBuilder.append(GiftTextFormatter.format(context, displayMessage, new AvatarSize(null, UiUtils.dpToPx(80)), null));
        Logger.d("", "" + spannableStringBuilder.toString());
        return new ConvertResult(spannableStringBuilder, highlight, textColor);


    }

    /**
     * True only when both extra and msgInfo are present and msgInfo reports itself highlighted.
     */
    private static boolean isValidExtra(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.isHighlighted();
    }

    /**
     * 转换相同城市的招呼语类型
     *
     * @param displayMessage       需要显示的招呼语
     * @param spannableStringBuilder 需要显示的SpannableString
     * @return 匹配到同城标识时返回空串，否则返回原文本
     */
    private static String highlightSameCity(String displayMessage, SpannableStringBuilder spannableStringBuilder) {
        // Example: if the match starts at index 4, characters 4 and 5 are colored, because the
        // span always covers two characters from the start of the match.
        int pos = displayMessage.indexOf(UiUtils.getString(R.string.same_city_msg_match));
        if (pos != -1) {
            LogPrinter.print(pos + "");
            SpannableString spannableString = new SpannableString(displayMessage);
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.color_FF7166F9)), pos, pos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The whole message is already in the builder here, so clearing displayMessage stops
            // the caller from appending it a second time.
            spannableStringBuilder.append(spannableString);
            displayMessage = "";
        }
        // With no match, the text is returned unchanged and nothing is added to the builder.
        return displayMessage;
    }

    /**
     * 为消息预览添加hello礼物图标
     *
     * @param spannableStringBuilder 追加Hello礼物图标的 {@link SpannableStringBuilder}
     * @param context              context
     * @return hello礼物的提示文本
     */
    private static String appendHelloGift(SpannableStringBuilder spannableStringBuilder, Context context) {
        // The 15dp icon and a trailing space go in first; the returned text is appended after them
        // by buildPreview.
        spannableStringBuilder.append(ClickThrottle.getImageSpan(R.drawable.icon_news_hb, UiUtils.dpToPx(15))).append(" ");
        return context.getString(R.string.im_hello_gift);
    }

}
