/*
 * Exercises the app list screen against the local picture server, with the screen's background
 * tasks held in a paused executor until open runs them. open installs an app center whose second
 * list holds the given apps, then starts the activity. It checks that the progress bar shows until
 * the tasks and main looper have run, and is gone afterwards. Icon URLs point at the server, which
 * answers any path with a picture. Tests then check grid cells, clicks that open a store page or
 * start a download, and hidings driven by a timer or a task.
 */
package com.evritor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritor.FrameServer;
import com.evritor.appstore.AppCommon;
import com.evritor.appstore.ObjAppControler;
import com.evritor.appstore.ObjApps;
import com.evritor.data.ConfigApp;
import com.evritor.memecreator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStoActivityTest {
	PausedExecutorService tasks = new PausedExecutorService();
	AppStoActivity activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		// Does nothing after its first call, so the server is bound once for all tests.
		FrameServer.start();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		AppCommon.appCenter = null;
	}

	/**
	 * The name is App plus the package. The id is what a click acts on, either a package or an APK
	 * URL, and priority drives the hot badge.
	 */
	static ObjApps app(String pkg, String id, int priority) {
		return new ObjApps("App " + pkg, pkg, id, ConfigApp.BASE_URL + "icons/" + pkg + ".png", priority);
	}

	void open(ObjApps... full) {
		// With no apps, the app center stays null.
		if (full.length > 0)
			AppCommon.appCenter = new ObjAppControler(null, Arrays.asList(full), null);
		activity = Robolectric.buildActivity(AppStoActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.lvItem);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
		// Runs the list load, then delivers its result on the main looper.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void listsTheAppCenterAndOpensAStorePage() throws Exception {
		open(app("com.a", "com.a", 1), app("com.b", "com.b", 1));
		// Real time and looper time for icon downloads from the server.
		FrameServer.idle(2000);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getChildAt(1);
		assertEquals("App com.b", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		assertTrue(((ImageView) cell.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		// Clicking a cell opens the store page for the app's id.
		grid.performItemClick(cell, 1, 1);
		assertEquals("market://details?id=com.b", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackClick(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hotBadgeForPriorityTwoOrMoreWhenNotInstalled() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.have";
		// Marks com.have as installed in the shadow package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		open(app("com.hot", "com.hot", 2), app("com.low", "com.low", 1), app("com.have", "com.have", 3));
		int black = activity.getResources().getColor(R.color.black2);
		// Expected per cell: only the priority-2 app that is not installed gets the badge and a
		// blue name. The priority-1 app, and the priority-3 app because it is installed, stay
		// plain.
		int[] visible = { View.VISIBLE, View.INVISIBLE, View.INVISIBLE };
		int[] colour = { Color.parseColor("#3060b3"), black, black };
		for (int i = 0; i < 3; i++) {
			// Cells are built straight from the adapter, independent of the grid's layout.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals("view1 " + i, visible[i], cell.findViewById(R.id.view1).getVisibility());
			assertEquals("name " + i, colour[i], ((TextView) cell.findViewById(R.id.name)).getCurrentTextColor());
		}
	}

	@Test
	public void apkAppIsDownloaded() {
		String apk = ConfigApp.BASE_URL + "files/game.apk";
		open(app("com.game", apk, 1));
		// An id that is an APK URL is queued with DownloadManager.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(apk, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		// No store page is started for the APK.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noAppCenterGivesAnEmptyGrid() {
		open();
		// Accepts either no adapter or an empty one.
		assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
	}

	@Test
	public void appCenterPastTheCancelTimerHidesTheProgress() {
		// Tasks are never run here, so only the five-second looper wait can hide the progress bar.
		activity = Robolectric.buildActivity(AppStoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void homeScreenUpdateCheckRunsTheBanner() {
		MemeTrollGridActiviry home = Robolectric.buildActivity(MemeTrollGridActiviry.class).setup().get();
		View banner = home.findViewById(R.id.adsbanner);
		banner.setVisibility(View.VISIBLE);
		// The home screen's queued task runs and its result is delivered, after which the banner
		// is expected hidden.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
	}
}
