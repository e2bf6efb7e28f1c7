/*
 * Pages through product images, one ImageView per path. Each page's URL is the "productImgPath"
 * preference followed by the path, and Universal Image Loader loads it. Tapping a page finishes
 * the hosting Activity. The class also holds a save-to-gallery flow. showDownDialog asks for
 * confirmation and calls downloadFile. downloadFile sets the shared file field and either
 * downloads at once or calls showUpdateDialog. On confirmation, showUpdateDialog deletes that file
 * and downloads it again, so downloadFile must run before that dialog's confirm. The
 * progress-dialog helpers lazily create and reuse a single LoadingDialog.
 */
package com.belbedex.taiyang.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品图片滑动类
 * 
 *
 */
public class ShowImageAdapter extends PagerAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	private LoadingDialog loadingDialog;
	
	List<String> images = new ArrayList<String>();
	protected ImageLoader imageLoader ;
	public DisplayImageOptions options;
	
	private TipMessageDialog dialog;
	private TipMessageDialog deleteDialog;
	
	private TipMessageDialog downDialog;
	private File file;
	private Activity activity;

	 
	/**
	 * The context must be an Activity, because the cast below throws otherwise. The list is stored
	 * by reference, so after changing it the caller must call notifyDataSetChanged for the pager
	 * to see the change.
	 */
	public ShowImageAdapter( List<String> imgs,Context context) {
		super();
		this.context = context;
		this.activity = (Activity) context;
		this.images = imgs;
		imageLoader = ImageLoader.getInstance();
		inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The pig drawable appears for an empty or failed URI. Corners are rounded with radius 5,
		// and images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pig)
		.showImageOnFail(R.drawable.pig)
		.displayer(new RoundedBitmapDisplayer(5))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so this cast holds.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list shows zero pages.
		return images != null ? images.size() : 0;
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView iv = new ImageView(context);
		iv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		// If the preference is missing, its default is "", so the list entry is used as the whole
		// URL. On completion the listener sets the loaded bitmap on this page's view.
		imageLoader.displayImage(Utils.getUserInfoPreference(context).getString("productImgPath", "")+images.get(position), iv, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					iv.setImageBitmap(loadedImage);
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		
		// The image view fills the pager in both directions.
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so identity between them decides the match.
		return view.equals(object);
	}
	
	public void showUpdateDialog(final String url){
		// The dialog is reused across calls. Its listener is replaced on each call, so confirming
		// acts on the latest url.
		if(deleteDialog ==null){
			deleteDialog =new TipMessageDialog(context);
		}
		deleteDialog.setTipMessage("此文件已经存在,是否重新下载此文件");
		deleteDialog.setOnConfirmListener(new TipMessageDialog.OnConfirmListener() {
			@Override
			public void confirm() {
				// Deletes the file that downloadFile last set, then downloads into the same path
				// again.
				file.delete();
				deleteDialog.dismiss();
				downFile(url);
			}
		});
		deleteDialog.show();
	}
	
	public void showDownDialog(final String url){
		if(downDialog ==null){
			downDialog =new TipMessageDialog(context);
		}
		downDialog.setTipMessage("是否保存此图片至相册？");
		downDialog.setOnConfirmListener(new TipMessageDialog.OnConfirmListener() {
			@Override
			public void confirm() {
				downDialog.dismiss();
				downloadFile(url);
			}
		});
		downDialog.show();
	}
	
	public void downloadFile(String url) {
		// The target name is the last "/" segment of the URL, so two URLs with the same last
		// segment share one file.
		file = new File("/sdcard/DCIM/Camera/" + getImgName(url));
		if(file.exists()){
			showUpdateDialog(url);
		}else{
			downFile(url);
		}
	}
	
	
	private void downFile(String url) {
		HttpUtils http = new HttpUtils();
		// Only success gives feedback, as a toast; the other callbacks do nothing.
		http.download(url, "/sdcard/DCIM/Camera/" + getImgName(url), true, true, new RequestCallBack<File>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 显示dialog
	protected void showProgressDialog() {
		getLoading().show();
	}
	
	protected LoadingDialog getLoading() {

		// Creates the dialog on first use and returns the same instance afterwards, so show and
		// hide act on one dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		return loadingDialog;

	}
	
	// 隐藏dialog
	protected void hideProgressDialog() {

		// Dismisses only when the dialog is showing.
		if (getLoading().isShowing()) {
			getLoading().dismiss();
		}
	}
	
	public static String getImgName(String imgUrl) {
		if(imgUrl == null){
			return null;
		}
		// split drops trailing empty strings, so "img/x/p.png" gives "p.png", "img/x/" gives "x",
		// and text without "/" is returned whole.
		String[] strs = imgUrl.split("/");
		return strs[strs.length - 1];

	}
}
