/*
 * Displays one image full screen and lets a long press save it to the device. The image comes from
 * the launching intent. A "path" extra is loaded through ImageLoader, which shows the pig drawable
 * while loading, for an empty URI and on failure. Only when that extra is missing or empty is a
 * "show_type_head" request served by decoding the "head_byte" array. A tap closes the screen. A
 * long press opens a bottom dialog whose photo button writes the shown drawable to external
 * storage, adds it to MediaStore and asks the media scanner to rescan.
 */
package com.belbedex.taiyang.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.util.ImageTools;

/**
 * 显示大图
 */
public class ShowObjectAct extends BaseActivity  {
	@ViewInject(R.id.img_showObject)
	private ImageView img_showObject;
	DisplayImageOptions options;
	private BitmapUtils bitmapUtils;

	int i = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and ViewUtils.inject after it, so
		// the annotated ImageView can be found in the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_show_object);
		ViewUtils.inject(this);
		// Built before getIntentExtras because displayImage uses these options. Images are cached
		// in memory and on disk and are rotated according to their EXIF data.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pig)
				.showImageForEmptyUri(R.drawable.pig)
				.showImageOnFail(R.drawable.pig).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		getIntentExtras();
		bitmapUtils = new BitmapUtils(this);
		img_showObject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 长按显示 保存到本地
		img_showObject.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDialog();
				// The long press is consumed, so releasing it does not also click and close the
				// screen.
				return true;
			}
		});
	}

	/**
	 * 获取intent携带的数据
	 */
	private void getIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		String show_type = bundle.getString("show_type");
		// Defaults to an empty string, so a missing path falls through to the head-byte branch.
		// When neither branch applies, the layout's own image stays.
		String path = bundle.getString("path","");
		if (!path.equals(""))
			ImageLoader.getInstance().displayImage(path, img_showObject,
					options);
		else  if ("show_type_head".equals(show_type)) {
			byte[] head_byte = bundle.getByteArray("head_byte");
			Bitmap bitmap = byteToBitmap(head_byte);
			if (null != bitmap) {
				img_showObject.setImageBitmap(bitmap);
			}

		} 
	}

	/**
	 * 字节集获取bitmap
	 */
	public static Bitmap byteToBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		// An empty array returns null without decoding. BitmapFactory also returns null for bytes
		// it cannot decode, and the caller then keeps the current image.
		if (bytes.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}

	/**
	 * 自定义对话框
	 */
	private void showDialog() {
		// Final so the button listeners below can dismiss it.
		final Dialog dialog;
		LayoutInflater layoutInflater = getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		View cancel = dialogView.findViewById(R.id.cancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		View photo = dialogView.findViewById(R.id.photo);
		photo.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// Saves whatever drawable the view shows at that moment, which is the pig
				// placeholder if loading failed or is still running.
				Drawable drab = img_showObject.getDrawable();
				Bitmap mBitmap = ImageTools.drawableToBitmap(drab);

				ImageTools.savePhotoToSDCard(mBitmap, "/sdcard/",
						"TaiYang"+System.currentTimeMillis());

				MediaStore.Images.Media.insertImage(
						ShowObjectAct.this.getContentResolver(), mBitmap,
						"title", "description");
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://"
										+ Environment
												.getExternalStorageDirectory()));
				sendBroadcast(intent);
				return;
			}

		});

		Window dialogWindow = dialog.getWindow();
		dialog.setContentView(dialogView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		// The y offset equals the display height, which pushes the full-width dialog down to the
		// bottom edge of the screen.
		int cH = getWindowManager().getDefaultDisplay().getHeight();
		lp.y = cH;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

}
