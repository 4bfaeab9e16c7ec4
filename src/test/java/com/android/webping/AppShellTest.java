/*
 * Checks two parts of the app shell under Robolectric. Starting WebActivity through starWeb must
 * load the given URL. The default uncaught-exception handler set at application start must be an
 * UnCeHandler whose handleException returns true and posts a crash toast.
 */
package com.android.webping;

import static com.android.webping.ServiceHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.webping.lib.UnCeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

	@Test
	public void videoPageLoadsItsUrl() {
		Activity from = Robolectric.setupActivity(Activity.class);
		WebActivity.starWeb(from, "https://video.example.com/caozuo/2_1.mp4");
		// The intent that starWeb fired from the plain activity is taken from its shadow and used
		// to build the page, so the URL travels through the same extra a real launch uses.
		WebActivity page = Robolectric.buildActivity(WebActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://video.example.com/caozuo/2_1.mp4", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The handler that AppMain registers shows the notice; its exit of the process is left out,
	 * since it would end this test run.
	 */
	@Test
	public void crashNoticeIsShownByTheRegisteredHandler() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof UnCeHandler);
		// handleException can't be called directly from here, so it is looked up by reflection and
		// opened with setAccessible.
		Method handle = UnCeHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		assertEquals(true, handle.invoke(handler, new RuntimeException("crash")));
		// The toast may not be posted by the time handleException returns, so the test waits for
		// one to exist before reading its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
	}
}
