package com.android.webping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.webping.data.TiantainDB;

import examservice.ExamService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Test support: the exam service stand-in, started once and pointed at by the app's setting;
 * waiting for worker threads; a fresh question bank for each test.
 */
final class ServiceHelper {
	static ExamService service;

	static synchronized void startService() throws Exception {
		if (service == null) {
			service = new ExamService();
			System.setProperty("webping.service.url", service.start(0));
		}
	}

	/** Runs the main looper until the condition holds, as worker threads post their results. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Waits, without running it, until a worker thread has posted its result to the main looper.
	 */
	static void waitForAPost() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}

	/** Points the app at a port where nothing listens, as when the service can't be reached. */
	static void serviceDown() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		WebServiceRequest.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/?wsdl";
		socket.close();
	}

	/** Forgets the database object of an earlier test, whose application is gone. */
	static void freshBank() throws Exception {
		Field field = TiantainDB.class.getDeclaredField("TiantainDB");
		field.setAccessible(true);
		field.set(null, null);
	}
}
