/*
 * Drives the home grid of meme frames: thumbnails loaded with FrameServer running, and opening the
 * editor on a frame. It also drives cell 0's photo dialog, which asks for permissions, routes the
 * picked or captured photo through a temp file and opens the editor on it with a send intent.
 * Further tests cover the saved-photos list, the More, editor and menu actions, and the
 * double-back exit. Started activities are read through next(), and buttons are found by their
 * text through click.
 */
package com.evritor.main;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evritor.FrameServer;
import com.evritor.appstore.AppCommon;
import com.evritor.appstore.AppConfig;
import com.evritor.appstore.ObjAppControler;
import com.evritor.appstore.ObjAppMenu;
import com.evritor.bean.ObjPhoto;
import com.evritor.data.ConfigApp;
import com.evritor.frames.Data_Meme;
import com.evritor.memecreator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeTrollGridActiviryTest {
	MemeTrollGridActiviry activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		FrameServer.start();
		// External storage is reported as mounted for the temp file and the saved folder used
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(MemeTrollGridActiviry.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.lvItem);
	}

	@After
	public void tearDown() {
		// appCenter is static and some tests set it, so it is reset to null after each test.
		AppCommon.appCenter = null;
	}

	@Test
	public void gridShowsTheFramesWithTheirThumbnails() throws Exception {
		List<ObjPhoto> frames = Data_Meme.init();
		// The grid shows every frame from Data_Meme.init(), 608 of them.
		assertEquals(608, grid.getAdapter().getCount());
		assertEquals(frames.size(), grid.getAdapter().getCount());
		idleUntilShown();
		for (int i = 0; i < grid.getChildCount(); i++)
			assertNotNull("cell " + i, picture(grid.getChildAt(i).findViewById(R.id.img)));
		// cell 11's thumbnail fails on the server: the cell shows its second address
		grid.setSelection(11);
		idleUntilShown();
		assertNotNull(picture(grid.getChildAt(11 - grid.getFirstVisiblePosition()).findViewById(R.id.img)));
	}

	@Test
	public void tappingAFrameOpensTheEditorOnItsFullPicture() {
		// Position 3 opens the editor with that frame's full-size URL.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent next = next();
		assertEquals(MemeTrollActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Data_Meme.init().get(3).getUrlFull(), next.getStringExtra(MemeTrollActivity.KEY_URL_FRAME));
	}

	/** Taps cell 0 and, in the photo dialog it shows, the given button. */
	private void choose(int button) {
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(View.GONE, d.findViewById(R.id.btn3).getVisibility());
		d.findViewById(button).performClick();
	}

	@Test
	public void cell0AsksForStorageAndGoesOnOnlyWhenGranted() {
		shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
		// With storage denied, the request is recorded as a started activity and read off. An
		// empty result or a denial starts nothing, and only a grant starts the picker.
		choose(R.id.btn2);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, asked.requestedPermissions);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(next());
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_PICK, next().getAction());
	}

	@Test
	public void cell0CropsAPickedPhotoIntoTheTempFileAndOpensItInTheEditor() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		choose(R.id.btn2);
		// The pick is started for a result under CROP_FILE. It asks for cropping and names the
		// temp file as output, and that file already exists when the pick starts.
		assertEquals(MemeTrollGridActiviry.CROP_FILE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("true", pick.getStringExtra("crop"));
		assertEquals(temp(), pick.getParcelableExtra("output"));
		assertTrue(new File(temp().getPath()).exists());
		// Cancelling starts nothing.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(next());
		assertTheResultOpensTheEditorOnTheTempFile(pick);
	}

	@Test
	public void cell0CameraAsksForTheCameraThenOpensTheCaptureInTheEditor() throws Exception {
		shadowOf(activity.getApplication()).denyPermissions(CAMERA);
		// The camera follows the same flow: a denial starts nothing, and a grant starts a capture
		// that writes to the temp file.
		choose(R.id.btn1);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { CAMERA }, asked.requestedPermissions);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(next());
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent capture = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(temp(), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTheResultOpensTheEditorOnTheTempFile(capture);
	}

	private static Uri temp() {
		// Fixed temp path under external storage, shared by the crop and capture flows.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Android/temp/temp.jpg"));
	}

	/** The photo app writes the temp file and answers OK: the editor opens on that picture. */
	private void assertTheResultOpensTheEditorOnTheTempFile(Intent request) throws Exception {
		// The test writes the asset a1.jpg to the temp file as the photo app's output. An OK
		// result then starts a send intent with the temp URI, and an editor built from it shows a
		// bitmap in the panel's first child.
		new File(temp().getPath()).getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/assets/meme/a1.jpg"), Paths.get(temp().getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
		Intent send = next();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(temp(), send.getData());
		Activity editor = Robolectric.buildActivity(MemeTrollActivity.class, send).setup().get();
		assertNotNull(picture(((ViewGroup) editor.findViewById(R.id.panel)).getChildAt(0)));
	}

	@Test
	public void savedPhotosListsTheFolderNewestFirstAndOpensOne() throws Exception {
		File folder = new File(ConfigApp.FOLDERSDCARDIMAGE);
		// Starts with no saved folder, so the list opens empty.
		for (File f : folder.exists() ? folder.listFiles() : new File[0])
			f.delete();
		folder.delete();
		click(R.string.main_saved);
		ActivityController<SavedPhotoActivity> saved = Robolectric.buildActivity(SavedPhotoActivity.class, next()).setup();
		GridView list = (GridView) saved.get().findViewById(R.id.lvItem);
		assertEquals(0, list.getCount());
		folder.mkdirs();
		// Two files get modification times of 1000000 and 2000000 ms. Pause and resume reload the
		// list, which must put the newer file first.
		File older = save(folder, "a.jpg", "memepic/picphoto.jpg", 1000000);
		File newer = save(folder, "b.jpg", "meme/a1.jpg", 2000000);
		saved.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(newer.getPath(), list.getAdapter().getItem(0));
		assertEquals(older.getPath(), list.getAdapter().getItem(1));
		// Row 1 is the older file, and it opens in the result screen at the expected width of 220.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(saved.get()).getNextStartedActivity();
		Activity result = Robolectric.buildActivity(ResuiltPhotoSaveActivity.class, open).setup().get();
		assertEquals(220, picture(result.findViewById(R.id.img)).getWidth());
	}

	@Test
	public void moreOpensTheAppCenterMemeAppOrTheDefaultStorePage() {
		// With no app center, or one with no menu, More opens the store page of APP_MEME; with a
		// menu, it opens the page of the menu's package.
		click(R.string.MoreApp);
		assertStorePage(AppConfig.APP_MEME);
		AppCommon.appCenter = new ObjAppControler(null, null, null);
		click(R.string.MoreApp);
		assertStorePage(AppConfig.APP_MEME);
		AppCommon.appCenter = new ObjAppControler(null, null, new ObjAppMenu("com.example.memes"));
		click(R.string.MoreApp);
		assertStorePage("com.example.memes");
	}

	@Test
	public void editorSendsAPickedPhotoToTheHDEditorOrOpensItsStorePage() {
		String pkg = AppConfig.getHDPhotoEditorPackage();
		// Until the HD editor package is installed, the editor action opens its store page. After
		// that, it starts a pick under code 305 and forwards the picked path in the "patch" extra
		// under the editor's own action.
		click(R.string.main_editor);
		assertStorePage(pkg);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
		click(R.string.main_editor);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(305, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/x.jpg"))));
		Intent send = next();
		assertEquals("go.com.atsdev.hdphotoeditor", send.getAction());
		assertEquals("/sdcard/x.jpg", send.getStringExtra("patch"));
	}

	@Test
	public void menuPopupRatesThisAppOrOpensMoreApps() {
		// Review closes the popup and opens this app's store page; More apps in a new popup opens
		// AppStoActivity.
		click(R.string.main_menu);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		click(popup.getContentView(), R.string.Review);
		assertFalse(popup.isShowing());
		assertStorePage(activity.getPackageName());
		click(R.string.main_menu);
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), R.string.MoreApp);
		assertEquals(AppStoActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void backAsksAgainWithin1200msThenCallsTheExitPopupThenCloses() {
		// The first back shows a toast, and after 1300 ms, past the window, a second back shows it
		// again. A third back inside the window shows no toast and keeps the activity open, and a
		// fourth finishes it.
		back();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		back();
		assertEquals(2, ShadowToast.shownToastCount());
		back();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void click(int text) {
		click(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Clicks the first view under root whose text matches the string; get(0) throws if nothing
	 * matches.
	 */
	private void click(View root, int text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private void assertStorePage(String pkg) {
		// Store pages are compared only by the id query at the end of their data string.
		assertTrue(next().getDataString().endsWith("id=" + pkg));
	}

	/** Runs the main looper until every shown cell has a picture, for 15 s at the most. */
	private void idleUntilShown() throws InterruptedException {
		// i counts the leading cells already showing a bitmap, and each pass resumes at the first
		// cell that was not. The loop ends when all cells are counted or 15 s of idling have
		// passed.
		for (int t = 0, i = 0; t < 15000 && i < grid.getChildCount(); t += 250) {
			FrameServer.idle(250);
			while (i < grid.getChildCount() && ((ImageView) grid.getChildAt(i).findViewById(R.id.img))
					.getDrawable().getCurrent() instanceof BitmapDrawable)
				i++;
		}
	}

	private static Bitmap picture(View img) {
		// getCurrent reads through a drawable container to the drawable it is showing.
		return ((BitmapDrawable) ((ImageView) img).getDrawable().getCurrent()).getBitmap();
	}

	private static File save(File folder, String name, String asset, long time) throws Exception {
		File f = new File(folder, name);
		// Files.copy without options fails if the name already exists, so the folder must not
		// already hold it. The set time decides the order of the saved list.
		Files.copy(Paths.get("src/main/assets", asset), f.toPath());
		f.setLastModified(time);
		return f;
	}
}
