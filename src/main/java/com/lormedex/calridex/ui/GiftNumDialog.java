/*
 * Shows a bottom-anchored numeric keypad dialog for choosing how many of a gift to send. The
 * constructor only stores the context, listener and default display; build() inflates the layout,
 * wires every key to one shared click listener and creates the Dialog, so it must run before the
 * setters or show(), which would otherwise hit null fields. Key presses edit the text of numText
 * directly, keeping it at most four digits and falling back to "0" when emptied. Pressing complete
 * passes that string to the listener and closes the dialog, unless the value is "0".
 */
package com.lormedex.calridex.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gj.basemodule.R;

import tv.zenlemex.core.util.UiUtils;

@SuppressLint("ResourceAsColor")
public class GiftNumDialog {

    private Dialog dialog;

    private Button completeButton;

	private android.widget.ImageView backButton;

	private ImageView backspaceButton;

	private TextView numText;

	private TextView num0Text;

	private TextView num1Text;

	private TextView num2Text;

	private TextView num3Text;

	private TextView num4Text;

	private TextView num5Text;

	private TextView num6Text;

	private TextView num7Text;

	private TextView num8Text;

	private TextView num9Text;

	private TextView clearText;

	private TextView giftNameText;

	private Context context;

	private Display display;

    /**
     * One instance handles every key, telling them apart by view id in onClick.
     */
    private NumPadClickListener clickListener = new NumPadClickListener();

    /**
     * May be null; then complete just closes the dialog without reporting a number.
     */
    private OnNumConfirmListener listener;

	/**
	 * Built once when the dialog object is created, from the UiUtils context rather than the
	 * dialog's, and reused for each empty-value warning.
	 */
	private Toast emptyToast = Toast.makeText(UiUtils.getContext(), R.string.paly_gift_num_empty, Toast.LENGTH_SHORT);

	public interface OnNumConfirmListener {
		public void onClick(String num);
	}

	public GiftNumDialog(Context context, OnNumConfirmListener listener) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Kept so build() can stretch the content to the full screen width.
		display = windowManager.getDefaultDisplay();
		this.listener = listener;
	}

	/**
	 * Each call inflates a fresh layout and creates a new Dialog, replacing the view references
	 * held in the fields.
	 */
	public GiftNumDialog build() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.a_pop_sendnum_layou, null);

        completeButton = (Button) contentView.findViewById(R.id.playing_gifts_bottom_btn_complete);
        completeButton.setOnClickListener(clickListener);
		
        backButton = (android.widget.ImageView) contentView.findViewById(R.id.giftback);
        backButton.setOnClickListener(clickListener);
		
        backspaceButton = (ImageView) contentView.findViewById(R.id.giftnumBack);
        backspaceButton.setOnClickListener(clickListener);
		
		giftNameText = (TextView) contentView.findViewById(R.id.giftname);
		numText = (TextView) contentView
				.findViewById(R.id.playing_gifts_bottom_ll_input_num);

		num1Text = (TextView) contentView.findViewById(R.id.giftnum1);
		num1Text.setOnClickListener(clickListener);
		
		num2Text = (TextView) contentView.findViewById(R.id.giftnum2);
		num2Text.setOnClickListener(clickListener);
		
		num3Text = (TextView) contentView.findViewById(R.id.giftnum3);
		num3Text.setOnClickListener(clickListener);
		num4Text = (TextView) contentView.findViewById(R.id.giftnum4);
		num4Text.setOnClickListener(clickListener);
		num5Text = (TextView) contentView.findViewById(R.id.giftnum5);
		num5Text.setOnClickListener(clickListener);
		num6Text = (TextView) contentView.findViewById(R.id.giftnum6);
		num6Text.setOnClickListener(clickListener);
		
		num7Text = (TextView) contentView.findViewById(R.id.giftnum7);
		num7Text.setOnClickListener(clickListener);
		
		num8Text = (TextView) contentView.findViewById(R.id.giftnum8);
		num8Text.setOnClickListener(clickListener);
		
		num9Text = (TextView) contentView.findViewById(R.id.giftnum9);
		num9Text.setOnClickListener(clickListener);
		
		num0Text = (TextView) contentView.findViewById(R.id.giftnum0);
		num0Text.setOnClickListener(clickListener);
		
		clearText = (TextView) contentView.findViewById(R.id.giftnumClear);
		clearText.setOnClickListener(clickListener);
		

		// 定义Dialog布局和参数
		contentView.setMinimumWidth(display.getWidth());

		// 对话框
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		// Anchors the window at bottom-left with zero offsets, so with full width it sits flush
		// against the bottom of the screen.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		return this;
	}


    public GiftNumDialog setGiftName(String name){
        giftNameText.setText(name);
        return this;
    }

    /**
     * The keypad logic treats this text as a digit string; backspace and appendDigit read its
     * length and compare it to "0".
     */
    public GiftNumDialog setNumText(String num) {
        numText.setText(num);
        return this;
    }

	public GiftNumDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public GiftNumDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private class NumPadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.playing_gifts_bottom_btn_complete) {
				// 如果是0就不能送礼物了
				if("0".equals(numText.getText())){
					emptyToast.show();
					return;
				}
				
				if (listener != null) {
					listener.onClick(numText.getText().toString());
				}
				dialog.dismiss();
			}else if(i == R.id.giftback){
				// Back closes the dialog without calling the listener.
				dialog.dismiss();
			}else if(i == R.id.giftnumBack){
				// Removing the last remaining digit gives "0" instead of an empty text, e.g. "7"
				// becomes "0" while "25" becomes "2".
				if(numText.getText().length() == 1){
					numText.setText("0");
					return;
				}
				numText.setText(numText.getText().toString().substring(0, numText.getText().length()-1));
			}else if(i == R.id.giftnum1){
				// appendDigit handles the zero and length cases; only when it returns false is the
				// digit appended, e.g. "12" plus 1 gives "121".
				if (appendDigit("1")) {
					return;
				}
				
				numText.setText(numText.getText()+"1");
				
			}else if(i == R.id.giftnum2){
				if (appendDigit("2")) {
					return;
				}
				
				numText.setText(numText.getText()+"2");
			}else if(i == R.id.giftnum3){
				if (appendDigit("3")) {
					return;
				}
				
				numText.setText(numText.getText()+"3");
			}else if(i == R.id.giftnum4){
				if (appendDigit("4")) {
					return;
				}
				
				numText.setText(numText.getText()+"4");
			}else if(i == R.id.giftnum5){
				if (appendDigit("5")) {
					return;
				}

				numText.setText(numText.getText()+"5");
			}else if(i == R.id.giftnum6){
				if (appendDigit("6")) {
					return;
				}

				numText.setText(numText.getText()+"6");
			}else if(i == R.id.giftnum7){
				if (appendDigit("7")) {
					return;
				}

				numText.setText(numText.getText()+"7");
			}else if(i == R.id.giftnum8){
				if (appendDigit("8")) {
					return;
				}

				numText.setText(numText.getText()+"8");
			}else if(i == R.id.giftnum9){
				if (appendDigit("9")) {
					return;
				}

				numText.setText(numText.getText()+"9");
			}else if(i == R.id.giftnum0) {
				if (appendDigit("0")) {
					return;
				}

				numText.setText(numText.getText() + "0");
			}else if(i == R.id.giftnumClear){
				// Clear resets to "0" rather than empty text, the same floor used by backspace.
				numText.setText("0");
			}
		}

	}

    // 当前为"0"时直接替换为该数字，已满4位时置为9999；已处理则返回true
    private boolean appendDigit(String digit) {
        // Replacing rather than appending keeps leading zeros out: on "0" pressing 0 leaves "0",
        // pressing 5 gives "5".
        if ("0".equals(numText.getText())) {
            numText.setText(digit);
            return true;
        } else if (numText.getText().length() >= 4) {
            numText.setText("9999");
            return true;
        }
        return false;
    }
	
}
