package com.android.webping.lib;

import android.app.Application;

/**
 * The application: keeps itself for static access and catches uncaught exceptions with UnCeHandler.
 */
public class AppMain extends Application {
	private static AppMain sApplication;

	public static Application getApplication() {
		return sApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line runs, getApplication returns null, and DeviceUtil depends on it.
		sApplication = this;
		Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
	}
}
