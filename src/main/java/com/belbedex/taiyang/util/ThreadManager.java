/*
 * Holds one shared fixed pool of five threads for long tasks, created lazily on the first
 * createLongPool call.
 */
package com.belbedex.taiyang.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadManager {
	private static final ThreadManager instance = new ThreadManager();
	private ExecutorService longPool;

	public static ThreadManager getInstance() {
		return instance;
	}

	/** 执行耗时任务（如网络请求）的线程池 */
	public synchronized ExecutorService createLongPool() {
		// synchronized so two threads calling at once cannot each create a pool.
		if (longPool == null) {
			longPool = Executors.newFixedThreadPool(5);
		}
		return longPool;
	}
}
