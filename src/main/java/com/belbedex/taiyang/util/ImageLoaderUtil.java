/*
 * Sets up the Universal Image Loader singleton and builds DisplayImageOptions presets for it. init
 * creates one ImageLoaderUtil, whose constructor runs initImageLoader to set the caches, thread
 * pool and downloader and to store a default placeholder drawable. The option builders differ in
 * where the placeholder comes from, plain or rounded display, and disk caching. getDefOptions()
 * and getNoCacheDefOptions() read DEFAULT_PIC, so init or initImageLoader must run before them.
 */
package com.belbedex.taiyang.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载器实用类
 */
public class ImageLoaderUtil {
	/**
	 * Set on the first init; later init calls return it and ignore their arguments.
	 */
	private static ImageLoaderUtil imageLoaderUtil;
	/**
	 * Overwritten by every getter except buildOption; each call builds and returns a new object
	 * anyway.
	 */
	private static DisplayImageOptions options;
	/**
	 * Placeholder resource id stored by initImageLoader; it stays 0 until that runs.
	 */
	private static int DEFAULT_PIC;
	/**
	 * Calling this directly skips init's null check and runs initImageLoader again.
	 */
	public ImageLoaderUtil(Context context,int defaultpic) {
		initImageLoader(context,defaultpic);
	}

	/**
	 * synchronized, so two threads can't both see null and create two instances.
	 */
	public synchronized static ImageLoaderUtil init(Context mContext,int defaultpic) {
		if (imageLoaderUtil == null) {
			imageLoaderUtil = new ImageLoaderUtil(mContext,defaultpic);
		}
		return imageLoaderUtil;
	}

	/**
	 * universalimageloader的初始化
	 * @param context
	 */
	public static void initImageLoader(Context context,int defaultpic) {
		// The subfolder imageloader/Cache is resolved by StorageUtils under the app's own cache
		// directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		// The memory cache holds 2 * 1024 * 1024 = 2097152 bytes; LIFO loads the most recently
		// queued image first, for example the rows just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.threadPoolSize(3)
				// default
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// default
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You
																				// can
																				// pass
																				// your
																				// own
																				// memory
																				// cache
																				// implementation/你可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout
																				// (5
																				// s),
																				// readTimeout
																				// (30
																				// s)超时时间
				.writeDebugLogs() // Remove for release app
				.build();// 开始构建
		// ImageLoader.getInstance() is process-wide, so this configuration applies to every
		// display call in the app.
		ImageLoader.getInstance().init(config);
		// Stored after the loader is configured; the no-argument getters read it.
		DEFAULT_PIC=defaultpic;
	}

	/**
	 * 默认图片 图片格式：ARGB_8888(默认)、ARGB_4444、RGB_565、ALPHA_8
	 * 
	 * @return
	 */
	public static DisplayImageOptions buildOption(int resId) {
		// Shows resId for an empty URI or a failure and fades in over 300 ms, but unlike the
		// two-argument form it sets no loading image.
		return getBuilder().showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}
	/**
	 * 圆角图片 图片格式：ARGB_8888(默认)、ARGB_4444、RGB_565、ALPHA_8
	 * 
	 * @return
	 */
	public static DisplayImageOptions buildOption(int resId, int istance) {
		// istance goes to RoundedBitmapDisplayer as the corner radius, the same role
		// cornerRadiusPixels has in getRoundOptions.
		return getBuilder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.displayer(new RoundedBitmapDisplayer(istance))
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Shared base for both buildOption forms: RGB_565 uses 2 bytes per pixel instead of 4, so a
	 * 480x800 bitmap takes 768000 bytes instead of 1536000.
	 */
	private static DisplayImageOptions.Builder getBuilder() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.imageScaleType(ImageScaleType.EXACTLY);
		return builder;
	}
	public static DisplayImageOptions getDefOptions() {
		// Plain display with disk caching on and memory caching off, using DEFAULT_PIC for
		// loading, empty URI and failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(DEFAULT_PIC) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(DEFAULT_PIC) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(DEFAULT_PIC) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)// 设置是否要缓存在磁盘
				.cacheInMemory(false)
				// 设置是否使用内存缓存
				.displayer(new SimpleBitmapDisplayer())
				.build();

		return options;
	}
	
	/**
	 * 获取没有缓存机制的DisplayImageOptions
	 * @return
	 */
	public static DisplayImageOptions getNoCacheDefOptions(){
		
		
		// Same as getDefOptions() except that cacheOnDisk is not called, leaving disk caching at
		// the builder default.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(DEFAULT_PIC) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(DEFAULT_PIC) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(DEFAULT_PIC) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		return options;
	}
	
	/**
	 * 获取配置参数
	 * @param drawableID 默认图片 id
	 * @return
	 */
	public static DisplayImageOptions getDefOptions(int drawableID) {
		// Same as getDefOptions() but with the caller's drawable instead of DEFAULT_PIC, so it
		// does not depend on init.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableID) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(drawableID) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(drawableID) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.cacheInMemory(false)
				.cacheOnDisk(true)// 设置是否要缓存在磁盘
				.displayer(new SimpleBitmapDisplayer())
				.build();
		
		return options;
	}
	/**
	 * 获取没有缓存机制的DisplayImageOptions
	 * @param drawableID 默认图片id
	 * @return
	 */
	public static DisplayImageOptions getNoCacheDefOptions(int drawableID){
		
		
		// Turns disk caching off explicitly, whereas getNoCacheDefOptions() only leaves it out.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableID) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(drawableID) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(drawableID) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		
		return options;
	}

	
	/**
	 * 获取配置参数
	 * @param cornerRadiusPixels  圆角弧度
	 * @param drawableID 默认图片id
	 * @return
	 */
	public static DisplayImageOptions getRoundOptions(int cornerRadiusPixels,
			int drawableID) {
		// No loading image is set, so drawableID appears only for an empty URI or a failure;
		// corners are rounded by cornerRadiusPixels.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(drawableID) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(drawableID) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.cacheInMemory(false)
				.cacheOnDisk(true)// 设置是否要缓存在磁盘
				.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))// 设置将要显示在imageview中图片的圆角弧度
				.build();
		return options;
	}
	/**
	 * 获取没有缓存机制的DisplayImageOptions
	 * @param cornerRadiusPixels 圆角弧度
	 * @param drawableID 默认图片id
	 * @return
	 */
	public static DisplayImageOptions getNoCacheRoundOptions(int cornerRadiusPixels,int drawableID){


		// Same as getRoundOptions except that cacheOnDisk is not called.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(drawableID) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(drawableID) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片生成的规范（尺寸类型）
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片格式
				.cacheInMemory(false)
				.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))// 设置将要显示在imageview中图片的圆角弧度
				.build();

		return options;
	}
}
