package cn.lormedex.calridex.ui.dialog;

import android.content.Context;
import android.view.View;

import com.gj.basemodule.ui.dialog.AngelDialog;
import com.gj.basemodule.ui.dialog.HintDialog;
import com.yidui.jiaoyouba.R;
import com.zenlemex.auth.RealPersonAuth;
import com.gj.basemodule.common.WebConstants;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.switchutil.SwitchUtil;

/** The dialogs that stop an action until the user has done what it needs first. */
public class DialogHelper {

    /** The user has no avatar yet; from names the page that asks (for the analytics). */
    public static void showNoAvatarDialog(Context context, String msg, String from) {
        show(context, msg, R.string.i_know, null);
    }

    /** The user's avatar is still being reviewed. */
    public static void showAuditAvatarDialog(Context context, String msg) {
        show(context, msg, R.string.i_know, null);
    }

    /** The action needs the real person check; the right button opens it. */
    public static void showRealPersonAuthDialog(Context context) {
        show(context, context.getString(R.string.friends_need_real_person_auth), R.string.friends_go_auth, v -> RealPersonAuth.Companion.start());
    }

    /** The action needs the voice check. */
    public static void showVoiceAuthDialog(Context context) {
        show(context, context.getString(R.string.friends_need_voice_auth), R.string.friends_go_auth, v -> SwitchUtil.INSTANCE.goVocalAuth());
    }

    /** The action needs the voice check and the real person check. */
    public static void showVoiceAndRealPeopleDialog(Context context) {
        show(context, context.getString(R.string.friends_need_voice_and_real_person_auth), R.string.friends_go_auth, v -> SwitchUtil.INSTANCE.goVocalAuth());
    }

    /** Tells the user that the room's red packages are not open to them yet. */
    public static void showTipDialog(Context context) {
        new HintDialog.Builder(context)
                .setContent(context.getString(R.string.vr_red_package_tip))
                .setPositiveText(R.string.vr_confirm)
                .build()
                .show();
    }

    /** A message from the server, with one button. */
    public static void showTipDialog(Context context, String message) {
        show(context, message, R.string.vr_confirm, null);
    }

    /** The quiz: a page of questions in the web page. */
    public static void showQuizDialog(Context context) {
        UrlActivity.start(context, WebConstants.getFullWebMDomain(WebConstants.QUIZ));
    }

    private static void show(Context context, String message, int rightText, View.OnClickListener action) {
        if (context == null) {
            return;
        }
        AngelDialog.Builder builder = new AngelDialog.Builder(context).setMessage(message).setRightText(rightText);
        if (action != null) {
            builder.setLeftText(R.string.cancel).setRightClickListener(action);
        }
        builder.build().show();
    }
}
