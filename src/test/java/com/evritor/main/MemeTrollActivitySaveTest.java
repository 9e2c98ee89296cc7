/*
 * Drives saving in the meme editor. The panel is written as a JPEG under
 * ConfigApp.FOLDERSDCARDIMAGE, and ResuiltPhotoSaveActivity is started with its path. Later saves
 * ask whether to replace the file or write a new one, and the failure and permission paths are
 * checked too. Other tests cover back handling and the rate, review and more-apps entries. setUp
 * grants storage and builds the activity, saved() is the shared check after each successful save,
 * and tearDown removes what the saves wrote.
 */
package com.evritor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.evritor.FrameServer;
import com.evritor.data.ConfigApp;
import com.evritor.memecreator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeTrollActivitySaveTest {
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	ShadowApplication app;
	MemeTrollActivity a;

	@Before
	public void setUp() throws Exception {
		app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(WRITE);
		a = Robolectric.buildActivity(MemeTrollActivity.class).setup().get();
		FrameServer.idle(1000);
	}

	@After
	public void tearDown() {
		// Deletes the folder's files, then the folder and up to three of its parents, stopping at
		// the first one that cannot be deleted, such as a non-empty one. If a plain file sits at
		// the folder path, listFiles gives null and the file itself is deleted.
		File dir = new File(ConfigApp.FOLDERSDCARDIMAGE);
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		for (int up = 0; up < 4 && dir.delete(); up++)
			dir = dir.getParentFile();
	}

	void caption(String text) {
		((EditText) a.findViewById(R.id.edt1)).setText(text);
	}

	void saveClick() {
		a.findViewById(R.id.btnSave).performClick();
	}

	void answer(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	void alert(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/**
	 * Each call consumes one started activity, so every save in a test must be matched by one
	 * call. It also expects the unsaved marker to be hidden.
	 */
	Intent saved() throws Exception {
		FrameServer.idle(2000);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ResuiltPhotoSaveActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isSave);
		assertEquals(View.GONE, a.tvwIsSave.getVisibility());
		assertEquals(ConfigApp.FOLDERSDCARDIMAGE + a.fileName, next.getStringExtra("KEY_PATH"));
		return next;
	}

	/**
	 * True when some pixel in rows from to to - 1 has red below 150 and blue less than 40 above
	 * its red; the tests use this to find the caption's outline.
	 */
	boolean outlineIn(Bitmap b, int from, int to) {
		for (int y = from; y < to; y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				if (Color.red(p) < 150 && Color.blue(p) < Color.red(p) + 40)
					return true;
			}
		return false;
	}

	@Test
	public void saveWritesThePanelAsAJpegAndShowsIt() throws Exception {
		final List<Boolean> onMainThread = new ArrayList<Boolean>();
		// A 1 x 1 child records which thread each draw runs on, so the save is expected to draw
		// the panel only on the main thread.
		a.mainpanel.addView(new View(a) {
			@Override
			public void draw(Canvas canvas) {
				onMainThread.add(Looper.getMainLooper().isCurrentThread());
			}
		}, 1, 1);
		caption("TOP TEXT");
		assertEquals(View.VISIBLE, a.tvwIsSave.getVisibility());
		saveClick();
		Intent shown = saved();
		assertTrue(onMainThread.contains(true));
		assertFalse(onMainThread.contains(false));
		Bitmap b = BitmapFactory.decodeFile(ConfigApp.FOLDERSDCARDIMAGE + a.fileName);
		// The JPEG has the panel's size, a bluish centre, and outline pixels only in its top
		// sixth, where the caption sits.
		assertEquals(a.panel.getWidth(), b.getWidth());
		assertEquals(a.panel.getHeight(), b.getHeight());
		int centre = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		assertTrue(Color.blue(centre) > Color.red(centre) + 80);
		assertTrue(outlineIn(b, 0, b.getHeight() / 6));
		assertFalse(outlineIn(b, b.getHeight() / 6, b.getHeight()));
		// Built from the started intent, the result screen shows a picture of the same width.
		View img = Robolectric.buildActivity(ResuiltPhotoSaveActivity.class, shown).setup().get().findViewById(R.id.img);
		assertEquals(b.getWidth(), ((BitmapDrawable) ((ImageView) img).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void laterSaveAsksReplaceOrSaveToNewPhoto() throws Exception {
		// After the first save, the alert's positive button keeps the file name and the negative
		// button picks a new one, leaving two files in the folder.
		saveClick();
		saved();
		String first = a.fileName;
		saveClick();
		alert(AlertDialog.BUTTON_POSITIVE);
		saved();
		assertEquals(first, a.fileName);
		saveClick();
		alert(AlertDialog.BUTTON_NEGATIVE);
		saved();
		assertNotEquals(first, a.fileName);
		assertEquals(2, new File(ConfigApp.FOLDERSDCARDIMAGE).list().length);
	}

	@Test
	public void onSaveClickSavesThenAsksThroughConfirm() throws Exception {
		a.onSaveClick(null);
		saved();
		String first = a.fileName;
		// Through onSaveClick, No in the confirm dialog keeps the name and OK picks a new one.
		a.onSaveClick(null);
		answer(R.id.btnNo);
		saved();
		assertEquals(first, a.fileName);
		a.onSaveClick(null);
		answer(R.id.btnOk);
		saved();
		assertNotEquals(first, a.fileName);
	}

	@Test
	public void failedWriteShowsSaveFailAndStaysUnsaved() throws Exception {
		// A plain file at the folder path leaves nowhere to write the JPEG.
		File dir = new File(ConfigApp.FOLDERSDCARDIMAGE);
		dir.getParentFile().mkdirs();
		assertTrue(dir.createNewFile());
		caption("X");
		saveClick();
		FrameServer.idle(2000);
		assertEquals(a.getString(R.string.savefail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isSave);
		assertEquals(View.VISIBLE, a.tvwIsSave.getVisibility());
	}

	@Test
	public void saveAsksForStorageFirstAndGoesOnWhenGranted() throws Exception {
		// With storage denied, nothing is written and request code 1 is asked. Its recorded start
		// is read off, and the granted callback carries the save through.
		app.denyPermissions(WRITE);
		saveClick();
		FrameServer.idle(1000);
		assertFalse(new File(ConfigApp.FOLDERSDCARDIMAGE + a.fileName).exists());
		assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
		assertEquals(WRITE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(a).getNextStartedActivity();
		app.grantPermissions(WRITE);
		a.onRequestPermissionsResult(1, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		saved();
	}

	@Test
	public void backLeavesTheObjectListThenClosesWhenSaved() {
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.listFuntion)).getChildAt(0);
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.vflBottom);
		// The entry of type 10 opens the object list. The first back closes it, and only the
		// second finishes the activity.
		bar.getChildAt(entry(10)).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		back();
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unsavedBackAsksToSaveOrGoBackToMainBoard() throws Exception {
		// An unsaved back asks first, and OK saves without finishing. With a file already saved, a
		// second OK in the next dialog writes a new file. No finishes the activity.
		caption("X");
		a.onBackClick(null);
		answer(R.id.btnOk);
		saved();
		assertFalse(a.isFinishing());
		String first = a.fileName;
		caption("Y");
		a.onBackClick(null);
		answer(R.id.btnOk);
		answer(R.id.btnOk);
		saved();
		assertNotEquals(first, a.fileName);
		caption("Z");
		back();
		answer(R.id.btnNo);
		assertTrue(a.isFinishing());
	}

	@Test
	public void rateAndReviewOpenTheStorePageAndMoreAppOpensAppStore() {
		ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.listFuntion)).getChildAt(0);
		// The rate action and the entry of type 3 each start a store view whose id query is the
		// app's package. The entry of type 4 opens AppStoActivity.
		a.onRateClick(null);
		bar.getChildAt(entry(3)).performClick();
		for (int i = 0; i < 2; i++) {
			Intent store = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("com.evritor.memecreator", store.getData().getQueryParameter("id"));
		}
		bar.getChildAt(entry(4)).performClick();
		assertEquals(AppStoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * There is no end check: the loop only returns when some entry has the type.
	 */
	int entry(int type) {
		for (int i = 0;; i++)
			if (a.listFuntions.get(i).getType() == type)
				return i;
	}

	void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
