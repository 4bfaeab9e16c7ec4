/*
 * Handles uncaught exceptions. It saves the default handler that is installed when it is built.
 * For any non-null throwable it shows a short toast on its own thread, waits two seconds and ends
 * the process. A null throwable goes to the saved handler if one exists.
 */
package com.android.webping.lib;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 处理系统异常
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CatchExcep";
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	Application application;

	public UnCeHandler(Application app) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = app;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException is false only for null; with no saved handler even that case goes to the
		// exit branch.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The wait leaves time for the toast, whose short duration is shown on its own
				// thread, before the process ends.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, "error : ", e);
			}
			System.exit(0); // 如果自己处理成功，则自己清理
		}

	}

	/**
	 * 自定义错误处理,提示用户程序即将退出
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the thread that shows it; loop() keeps this thread
				// serving it until the process exits.
				Looper.prepare();
				Toast.makeText(AppMain.getApplication(),
						"很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		return true;
	}

}
