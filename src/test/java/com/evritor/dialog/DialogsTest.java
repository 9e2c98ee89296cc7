/*
 * Drives four dialogs of the app, and its date formatter, on a plain Activity under Robolectric.
 * Background tasks go to a paused executor, so each test decides when loading work runs, with
 * tasks.runAll, and when its results reach the main looper, with idle. Listener callbacks are
 * written into heard in the order they arrive. The static app center is cleared after each test so
 * app lists do not carry over. Store pages are checked through the next activity the Activity
 * started.
 */
package com.evritor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evritor.appstore.AppCommon;
import com.evritor.appstore.ObjAppControler;
import com.evritor.appstore.ObjApps;
import com.evritor.main.TimeConvest;
import com.evritor.memecreator.R;
import com.evritor.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Ad slots and their name labels, by position; shownNames pairs them by index.
	 */
	static final int[] SLOTS = { R.id.adsframes1, R.id.adsframes2, R.id.adsframes3 };
	static final int[] NAMES = { R.id.name1, R.id.name2, R.id.name3 };
	Activity activity;
	List<String> heard = new ArrayList<String>();
	PausedExecutorService tasks = new PausedExecutorService();
	/**
	 * Calendar handed to the time dialog's OK listener.
	 */
	Calendar picked;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// From here on, AsyncTask work waits in tasks until runAll.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void tearDown() {
		// appCenter is static; without this, a list from one test would reach the next.
		AppCommon.appCenter = null;
	}

	Dialog_InitUse initUse(int apps) {
		// Zero apps leaves the app center null. Otherwise the same list fills both list arguments.
		if (apps > 0) {
			List<ObjApps> ads = new ArrayList<ObjApps>();
			for (int i = 0; i < apps; i++)
				ads.add(new ObjApps("App" + i, "com.app" + i, "com.app" + i, null, 1));
			AppCommon.appCenter = new ObjAppControler(ads, ads, null);
		}
		Dialog_InitUse d = new Dialog_InitUse(activity, new Dialog_InitUse.ReadyListener() {
			public void onCancel() { heard.add("cancel"); }
			public void onActive() { heard.add("active"); }
			public void onLoadDone() { heard.add("done"); }
			public void onClose() { heard.add("close"); }
		});
		d.setTextMessLoadDone("Done");
		d.show();
		return d;
	}

	/**
	 * Asserts that slots below visibleSlots are VISIBLE and the rest GONE, then collects the
	 * visible names. A set merges repeats, so three slots showing one name give size 1.
	 */
	static Set<String> shownNames(Dialog d, int visibleSlots) {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			assertEquals("slot " + i, i < visibleSlots ? View.VISIBLE : View.GONE, d.findViewById(SLOTS[i]).getVisibility());
			if (i < visibleSlots)
				names.add(((TextView) d.findViewById(NAMES[i])).getText().toString());
		}
		return names;
	}

	String storePageOpened() {
		// getNextStartedActivity removes the intent it returns, so each call reads one launch.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void initUseShowsAppsThenLoadsAndCloses() {
		Dialog_InitUse d = initUse(5);
		Set<String> names = shownNames(d, 3);
		assertEquals(3, names.size());
		assertTrue(Arrays.asList("App0", "App1", "App2", "App3", "App4").containsAll(names));
		String first = ((TextView) d.findViewById(R.id.name1)).getText().toString();
		d.findViewById(R.id.adsframes1).performClick();
		// Names are App plus an index, so the text after the first three characters rebuilds the
		// package: App3 gives com.app3.
		assertEquals("market://details?id=com.app" + first.substring(3), storePageOpened());

		View ok = d.findViewById(R.id.dialog_positive);
		// OK starts the load, and the flipper moves to its second child.
		ok.performClick();
		ViewFlipper vf = (ViewFlipper) d.findViewById(R.id.viewFlipper1);
		assertEquals(1, vf.getDisplayedChild());
		// The assertion expects the queued task to take at least 3.9 s of real time.
		long start = System.nanoTime();
		tasks.runAll();
		assertTrue(System.nanoTime() - start >= 3900000000L);
		// Delivers the task's result on the main thread: the flipper goes back, the button is
		// relabelled, and the dialog stays open until a second OK.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, vf.getDisplayedChild());
		assertEquals("Done", ((TextView) ok).getText().toString());
		assertTrue(d.isShowing());
		ok.performClick();
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("active", "done", "close"), heard);
	}

	@Test
	public void oneOrTwoAppsFillOneOrTwoSlots() {
		assertEquals(new HashSet<String>(Arrays.asList("App0")), shownNames(initUse(1), 1));
		assertEquals(new HashSet<String>(Arrays.asList("App0", "App1")), shownNames(initUse(2), 2));
	}

	@Test
	public void withoutAppCenterEverySlotOffersThePhotoEditor() {
		Dialog_InitUse d = initUse(0);
		// All three slots show the same name, so the set holds one entry.
		assertEquals(new HashSet<String>(Arrays.asList("HD Photo Editor")), shownNames(d, 3));
		d.findViewById(R.id.adsframes3).performClick();
		assertEquals("market://details?id=com.evritor.hdphotoeditor", storePageOpened());
	}

	@Test
	public void cancelStopsTheLoad() {
		Dialog_InitUse d = initUse(0);
		d.findViewById(R.id.dialog_positive).performClick();
		// Cancelled while the task is still queued, so no done event follows once it runs.
		d.cancel();
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("active", "cancel"), heard);
	}

	Dialog_Time time(int y, int m, int day) {
		// The starting time is 13:45 on the given day, and OK stores the result in picked.
		Dialog_Time d = new Dialog_Time(activity, new GregorianCalendar(y, m, day, 13, 45), new Dialog_Time.ReadyListener() {
			public void onOk(Calendar calendar) { picked = calendar; }
		});
		d.show();
		// Lets the dialog's posted work finish before the wheels are read.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	static WheelView wheel(Dialog d, int id) {
		return (WheelView) d.findViewById(id);
	}

	static String current(WheelView w) {
		// Text of the current item, read through the adapter rather than from drawn rows.
		return w.getViewAdapter().getItemText(w.getCurrentItem()).toString();
	}

	/** Drags the wheel from y0 to y1 with a pause before the up, so it does not fling. */
	static void drag(View v, float y0, float y1) {
		// Down at time 0, one move at 300 ms, then the up 600 ms later with no movement. The
		// velocity tracker sees the finger at rest, so no fling starts and the release justifies.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 10, y1, 0));
	}

	/** Whether the middle row of the wheel, its band, shows text in the current item's orange. */
	static boolean bandShowsOrange(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Scans the middle third of the height, which holds the band's centre line, for a pixel
		// with red over 150 and blue under 60.
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = b.getHeight() / 3; y < b.getHeight() * 2 / 3; y++)
				if (Color.red(b.getPixel(x, y)) > 150 && Color.blue(b.getPixel(x, y)) < 60)
					return true;
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void timePickerStartsAtTheCalendarAndHandsOnTheChoice() {
		Dialog_Time d = time(2024, Calendar.MARCH, 10);
		WheelView year = wheel(d, R.id.wyear), day = wheel(d, R.id.wday), minute = wheel(d, R.id.wMinute);
		assertEquals("2004", year.getViewAdapter().getItemText(0));
		assertEquals("2074", year.getViewAdapter().getItemText(year.getViewAdapter().getItemsCount() - 1));
		// The month wheel's index equals the Calendar month constant.
		assertEquals(Calendar.MARCH, wheel(d, R.id.wmouth).getCurrentItem());
		assertEquals("2024", current(year));
		assertEquals("10", current(day));
		assertEquals("13", current(wheel(d, R.id.wHours)));
		assertEquals("45", current(minute));
		// Three wheels are moved away, and the today button is then expected to bring them all
		// back to the dialog's starting values.
		year.setCurrentItem(22);
		day.setCurrentItem(0);
		minute.setCurrentItem(5);
		d.findViewById(R.id.btnToDay).performClick();
		assertEquals("2024", current(year));
		assertEquals("10", current(day));
		assertEquals("45", current(minute));
		assertTrue(bandShowsOrange(minute));
		int row = minute.getHeight() / 3;
		// The finger moves up by three thirds of the height, from 2*row to -row, and the assertion
		// expects three steps forward, from 45 to 48.
		drag(minute, 2 * row, -row);
		assertEquals("48", current(minute));
		// The orange the band showed at the starting minute is expected to be gone at the new one.
		assertFalse(bandShowsOrange(minute));
		d.findViewById(R.id.btnOk).performClick();
		// The OK result combines all five wheels, including the dragged minute.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 10, 13, 48), picked);
		assertFalse(d.isShowing());
		d = time(2024, Calendar.MARCH, 10);
		// Close dismisses the dialog too; picked is not checked here.
		d.findViewById(R.id.btnClose).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void daysFollowTheChosenMonthAndYear() {
		Dialog_Time d = time(2023, Calendar.FEBRUARY, 10);
		WheelView day = wheel(d, R.id.wday);
		// The day count follows the length of the chosen month.
		assertEquals(28, day.getViewAdapter().getItemsCount());
		wheel(d, R.id.wyear).setCurrentItem(21);
		assertEquals(29, day.getViewAdapter().getItemsCount());
		d = time(2024, Calendar.JANUARY, 31);
		day = wheel(d, R.id.wday);
		assertEquals(31, day.getViewAdapter().getItemsCount());
		// Switching a 31-day month to April rebuilds the days with 30 items.
		wheel(d, R.id.wmouth).setCurrentItem(Calendar.APRIL);
		assertEquals(30, day.getViewAdapter().getItemsCount());
		// The 31st is expected to become the 30th, which matches WheelView.setCurrentItem clamping
		// index 30 to 29 when there are 30 items.
		assertEquals("30", current(day));
	}

	@Test
	public void pickPhotoButtonsCallTheListenerAndClose() {
		int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3 };
		// Each button gets a fresh dialog, because every click is expected to close its dialog.
		for (int b : buttons) {
			Dialog d = pickPhoto(false);
			assertEquals(View.VISIBLE, d.findViewById(R.id.btn3).getVisibility());
			d.findViewById(b).performClick();
			assertFalse(d.isShowing());
		}
		// The button order maps to camera, file, after.
		assertEquals(Arrays.asList("camera", "file", "after"), heard);
	}

	@Test
	public void hidePickAfterHidesTheThirdChoice() {
		Dialog d = pickPhoto(true);
		// Hiding the third choice also hides the or label in front of it.
		assertEquals(View.GONE, d.findViewById(R.id.btn3).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tvwOr).getVisibility());
	}

	Dialog pickPhoto(boolean hideAfter) {
		Dialog d = new Dialog_PickPhoto(activity, new Dialog_PickPhoto.ReadyListener() {
			public void onBtnFile() { heard.add("file"); }
			public void onBtnCamera() { heard.add("camera"); }
			public void onBtnAfter() { heard.add("after"); }
		}, hideAfter);
		d.show();
		return d;
	}

	@Test
	public void timeStringNamesWeekdayDayMonthAndYear() {
		// Expected form: full weekday, a comma, the day of month, the full month name and the
		// year.
		assertEquals("Wednesday, 18 June 2025", TimeConvest.getTImeString(activity, new GregorianCalendar(2025, Calendar.JUNE, 18)));
	}
}
