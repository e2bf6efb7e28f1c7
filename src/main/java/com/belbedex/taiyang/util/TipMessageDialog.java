/*
 * Shows a centred message dialog with confirm and cancel buttons, sized as a fraction of the
 * screen in the constructor. The constructor inflates the layout, binds the views and click
 * handling in init, and then sets the window size, after which the setters change the text and
 * button visibility. Button clicks go through onClick to the listeners set by setOnConfirmListener
 * and setOnCancellListener. The dialog can also show short toasts on the context it was built
 * with.
 */
package com.belbedex.taiyang.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belbedex.taiyang.R;

/**
 * 提示对话框，带确认和取消按钮
 */
public class TipMessageDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Kept so the toast methods have a context to show on.
	 */
	private Context context;
	private TextView tipMessage;
	
	private Button confirm;
	private Button cancel;
	
	private OnConfirmListener confirmListener;
	private OnCancellListener cancellListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the dialog opens and lets the window resize if the
		// keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	public TipMessageDialog(Context context) {
		super(context,R.style.deleteDialog);
		this.context = context;
		 WindowManager windowManager = getWindow().getWindowManager();
		// setContentView must come before init, because init looks up its views in this layout.
		setContentView(R.layout.dialog_tip);
		init();
		// 根据设备的分别率调整controlDialog
		Window dialogwd = getWindow();
		WindowManager.LayoutParams lp = dialogwd.getAttributes();
		dialogwd.setGravity(Gravity.CENTER);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Sizes the window from the display metrics: on a 1080×1920 screen the dialog is 756 wide
		// and 576 high, and the message view gets 345 (576 × 0.6, truncated).
		lp.width = (int) (dm.widthPixels * 0.7);
		int height = (int) (dm.heightPixels * 0.3);
		tipMessage.setHeight((int)(height * 0.6));
		lp.height = height;
		dialogwd.setAttributes(lp);
		setCancelable(true);
	}
	
	public void init(){
		tipMessage = (TextView) findViewById(R.id.tipMessage);
		confirm = (Button) findViewById(R.id.confirm);
		cancel = (Button) findViewById(R.id.cancel);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	/**
	 * 弹出提示信息
	 */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 弹出提示信息
	 */
	public void showToast(int msg) {
		Toast toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * 设置提示信息
	 */
	public void setTipMessage(String message) {
		tipMessage.setText(message);
	}
	
	/**
	 * 设置提示信息
	 */
	public void setTipMessage(int messageId) {
		tipMessage.setText(messageId);
	}
	
	/**
	 * 设置取消按钮的文字
	 */
	public void setCancellText(String text) {
		cancel.setText(text);
	}
	
	/**
	 * 设置按钮的显示状态
	 */
	public void setButtonVisible(boolean confirmFlag,boolean cancellFlag) {
		// A true flag hides its button (GONE) and false shows it, so setButtonVisible(false, true)
		// leaves only confirm visible.
		if(confirmFlag){
			confirm.setVisibility(View.GONE);
		}else {
			confirm.setVisibility(View.VISIBLE);
		}
		if(cancellFlag){
			cancel.setVisibility(View.GONE);
		}else {
			cancel.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			// Confirm does not dismiss the dialog itself; the confirm listener has to, and one
			// must be set before the button is clicked.
			confirmListener.confirm();
			break;
		case R.id.cancel:
			// With no cancel listener the button just dismisses the dialog; once a listener is
			// set, dismissing is up to that listener.
			if(null == cancellListener){
				dismiss();
			}else {
				cancellListener.cancell();
			}
			break;
		default:
			break;
		}
	}
	
	public void setOnConfirmListener(OnConfirmListener confirmListener){
		this.confirmListener = confirmListener;
	}
	 
	public void setOnCancellListener(OnCancellListener cancellListener){
		this.cancellListener = cancellListener;
	}
	
	
	/**
	 * 提交按钮监听器
	 */
	public interface OnConfirmListener{
		public void confirm();
	}
	
	/**
	 * 取消按钮监听器
	 */
	public interface OnCancellListener{
		public void cancell();
	}
	
}
