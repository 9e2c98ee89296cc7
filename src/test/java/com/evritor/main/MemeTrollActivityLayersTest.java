/*
 * Drives the meme editor activity under Robolectric through its function bar, layer list and touch
 * gestures, and checks the layers it adds and how they are drawn. Each test starts from a freshly
 * built activity and reaches into it through view ids, its fields and synthetic touch events built
 * by gesture, send and pinch. Pictures are checked pixel by pixel through the bitmaps held by the
 * layer image views. Dialogs, popups, permission requests and started activities are checked
 * through Robolectric shadows. FrameServer is started before the activity is built, and tests call
 * FrameServer.idle with a time in milliseconds before asserting on what was added.
 */
package com.evritor.main;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evritor.FrameServer;
import com.evritor.data.DataMes;
import com.evritor.data.DataStyle;
import com.evritor.memecreator.R;
import com.evritor.view.PhotoView;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeTrollActivityLayersTest {
	MemeTrollActivity a;
	/**
	 * Event clock for send: each synthetic event is stamped 20 ms after the previous one, so event
	 * times within a test keep rising.
	 */
	long t;

	@Before
	public void setUp() throws Exception {
		FrameServer.start();
		// setup() takes the activity through create, start and resume, so its views and lists are
		// in place before each test.
		a = Robolectric.buildActivity(MemeTrollActivity.class).setup().get();
		FrameServer.idle(1000);
	}

	/**
	 * First child of the container with this id; for the function and object bars, its children
	 * are the tappable entries.
	 */
	private ViewGroup row(int id) {
		return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
	}

	private void tap(int id, int pos) {
		row(id).getChildAt(pos).performClick();
	}

	/**
	 * Newest layer: the tests expect each added layer to be appended at the end of listItem.
	 */
	private View last() {
		return a.listItem.get(a.listItem.size() - 1);
	}

	private static Bitmap bitmapOf(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	private int shown() {
		return ((ViewFlipper) a.findViewById(R.id.vflBottom)).getDisplayedChild();
	}

	private static Bitmap solid(int w, int h, int colour) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private void add(Bitmap b) throws Exception {
		a.addImageBitmap(b);
		FrameServer.idle(100);
	}

	private View layerRow(int i, int id) {
		return a.lvLayers.getChildAt(i).findViewById(id);
	}

	/** Opens the quick-action menu of layer row i: its items. */
	private ViewGroup layerMenu(int i) {
		layerRow(i, R.id.btnEdit).performClick();
		return (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
	}

	/** n fingers; each frame gives their x, y: the first goes down, the middle ones move, the last goes up. */
	private void gesture(View v, int n, float... f) {
		// A frame is k floats (an x and a y per finger), and end is the offset of the last frame.
		// For gesture(p, 1, 10, 10, 60, 40), k = 2 and end = 2, giving a down at (10, 10) and then
		// a move and an up at (60, 40). A single frame gives a plain tap with no move.
		int k = 2 * n, end = f.length - k;
		send(v, MotionEvent.ACTION_DOWN, 1, f, 0);
		// The OR with 256 puts pointer index 1 into the action's index bits, so the second finger
		// goes down and up on its own.
		if (n > 1)
			send(v, MotionEvent.ACTION_POINTER_DOWN | 256, 2, f, 0);
		// The loop runs up to end inclusive, so the last frame is also sent as a move before the
		// fingers lift.
		for (int o = k; o <= end; o += k)
			send(v, MotionEvent.ACTION_MOVE, n, f, o);
		if (n > 1)
			send(v, MotionEvent.ACTION_POINTER_UP | 256, 2, f, end);
		send(v, MotionEvent.ACTION_UP, 1, f, end);
	}

	private void send(View v, int action, int n, float[] f, int o) {
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new PointerCoords();
			pc[i].x = f[o + 2 * i];
			pc[i].y = f[o + 2 * i + 1];
		}
		// Pointer ids run from 0 to n-1 and the down time is 0. Coordinates are read from f
		// starting at offset o, two per finger.
		v.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/**
	 * Each span becomes one frame with two fingers on the line y = 300, centred on x = 300. A span
	 * of 300 puts them at x = 150 and x = 450.
	 */
	private void pinch(View v, float... spans) {
		float[] f = new float[spans.length * 4];
		for (int i = 0; i < spans.length; i++) {
			f[4 * i] = 300 - spans[i] / 2;
			f[4 * i + 2] = 300 + spans[i] / 2;
			f[4 * i + 1] = f[4 * i + 3] = 300;
		}
		gesture(v, 2, f);
	}

	@Test
	public void styleEntryListsItsObjectsAndAddsAServedLayer() throws Exception {
		// The function bar has one child per entry in listFuntions, and entry 6 is titled with the
		// Hat string.
		assertEquals(a.listFuntions.size(), row(R.id.listFuntion).getChildCount());
		assertEquals(a.getString(R.string.Hat), ((TextView) row(R.id.listFuntion).getChildAt(6).findViewById(R.id.tvwTitle)).getText());
		// Entry 1 keeps the flipper on its first page, while entry 6 switches it to an object list
		// filled from DataStyle.listStyleMu().
		tap(R.id.listFuntion, 1);
		assertEquals(0, shown());
		tap(R.id.listFuntion, 6);
		assertEquals(1, shown());
		assertEquals(DataStyle.listStyleMu().size(), row(R.id.listObject).getChildCount());
		// Picking an object adds a second layer above the base frame; the new layer is selected
		// and a third of the screen width wide. Back then returns the flipper to the function bar.
		tap(R.id.listObject, 2);
		FrameServer.idle(1500);
		assertEquals(2, a.listItem.size());
		assertSame(a.curentImg, last());
		assertEquals(a.screen_width / 3, bitmapOf(last()).getWidth());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, shown());
	}

	@Test
	public void textEntryMessageBecomesAPictureLayer() {
		// Entry 2 lists the DataMes messages. Picking one opens a dialog pre-filled with that
		// message, and OK turns the text into a bitmap layer holding over 100 pure white pixels.
		tap(R.id.listFuntion, 2);
		assertEquals(DataMes.listMessage().size(), row(R.id.listObject).getChildCount());
		tap(R.id.listObject, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(DataMes.listMessage().get(1).getText(), ((EditText) d.findViewById(R.id.edtMessage)).getText().toString());
		d.findViewById(R.id.btnOk).performClick();
		assertFalse(d.isShowing());
		assertEquals(2, a.listItem.size());
		assertSame(a.curentImg, last());
		Bitmap b = bitmapOf(last());
		int white = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				white += b.getPixel(x, y) == Color.WHITE ? 1 : 0;
		assertTrue(white > 100);
	}

	@Test
	public void paintingBecomesALayerAndStaysInTheDialog() throws Exception {
		// Entry 4 opens the paint dialog. A one-finger stroke from (20, 20) to (120, 20) should
		// leave red at its midpoint (70, 20) in the new layer.
		tap(R.id.listFuntion, 4);
		FrameServer.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		gesture(((ViewGroup) d.findViewById(R.id.panelPaint)).getChildAt(0), 1, 20, 20, 120, 20);
		d.findViewById(R.id.btnOk).performClick();
		assertEquals(Color.RED, bitmapOf(last()).getPixel(70, 20));
		// Opening entry 4 again reuses the same dialog with the stroke kept, so a second OK adds a
		// third layer with the same red.
		tap(R.id.listFuntion, 4);
		assertSame(d, ShadowDialog.getLatestDialog());
		assertTrue(d.isShowing());
		d.findViewById(R.id.btnOk).performClick();
		assertEquals(3, a.listItem.size());
		assertEquals(Color.RED, bitmapOf(last()).getPixel(70, 20));
	}

	/** Taps Add photo and, in the photo dialog it shows, the given button. */
	private void addPhoto(int button) {
		tap(R.id.listFuntion, 3);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The third button of the photo dialog is expected to be hidden here.
		assertEquals(View.GONE, d.findViewById(R.id.btn3).getVisibility());
		d.findViewById(button).performClick();
	}

	@Test
	public void addPhotoAsksPermissionPicksAndAddsItWithABorder() throws Exception {
		// Button 2 first asks for storage under request code 3. Robolectric also records that
		// request as an activity started for result, which is read off before the picker.
		addPhoto(R.id.btn2);
		PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertEquals(3, r.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, r.requestedPermissions);
		assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// Once permission is granted, the callback starts a chooser under PICK_FROM_FILE_ONLY
		// whose EXTRA_INTENT is a GET_CONTENT for any image type.
		shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		a.onRequestPermissionsResult(3, r.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MemeTrollActivity.PICK_FROM_FILE_ONLY, pick.requestCode);
		Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());

		File f = new File(a.getCacheDir(), "p.jpg");
		// The picker answers with the file URI in the result data.
		assertAddedWithABorder(pick.intent, f, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void addPhotoCameraAsksPermissionAndAddsTheCaptureWithABorder() throws Exception {
		// Button 1 asks for the camera. The permission record is read off first, so the next
		// started activity is the capture.
		addPhoto(R.id.btn1);
		PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertArrayEquals(new String[] { CAMERA }, r.requestedPermissions);
		shadowOf(a).getNextStartedActivityForResult();
		a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
		// The capture goes out under one past PICK_FROM_CAMERA and names its output file in
		// EXTRA_OUTPUT. The answer carries no data, so the picture has to come from that file.
		assertEquals(MemeTrollActivity.PICK_FROM_CAMERA + 1, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri temp = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertAddedWithABorder(capture.intent, new File(temp.getPath()), null);
	}

	/** The photo app writes a 50 x 30 blue picture to f and answers OK with data. */
	private void assertAddedWithABorder(Intent request, File f, Intent data) throws Exception {
		Bitmap src = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		src.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
		FrameServer.idle(1500);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.rbWhite).performClick();
		d.findViewById(R.id.btnOk).performClick();
		Bitmap b = bitmapOf(last());
		// A white border chosen in the dialog grows the 50 x 30 picture by 2 pixels on each side
		// to 54 x 34. So the corner is white, and (25, 17) still falls in the blue area.
		assertEquals(54, b.getWidth());
		assertEquals(34, b.getHeight());
		assertEquals(Color.WHITE, b.getPixel(0, 0));
		// JPEG compression shifts colours, hence the tolerance of 8 on the blue channel.
		assertEquals(255, Color.blue(b.getPixel(25, 17)), 8);
	}

	@Test
	public void cancelledPickAddsNothing() throws Exception {
		// With storage already granted, no permission request is recorded and the first started
		// activity is the picker itself.
		shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		addPhoto(R.id.btn2);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MemeTrollActivity.PICK_FROM_FILE_ONLY, pick.requestCode);
		// A cancelled result must close the photo dialog and leave only the base frame layer.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		FrameServer.idle(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, a.listItem.size());
	}

	@Test
	public void layerListShowsThumbnailsAndTapSelectsTheTouchedLayer() throws Exception {
		FrameServer.idle(1000);
		add(solid(8, 8, Color.RED));
		add(solid(8, 8, Color.GREEN));
		// There are three rows: the base frame plus the two added layers. Each row has a thumbnail
		// 70 pixels wide whose corner pixel matches its layer's corner pixel.
		assertEquals(3, a.lvLayers.getChildCount());
		for (int i = 0; i < 3; i++) {
			Bitmap thumb = bitmapOf(layerRow(i, R.id.img));
			assertEquals(70, thumb.getWidth());
			assertEquals(bitmapOf(a.listItem.get(i)).getPixel(0, 0), thumb.getPixel(0, 0));
		}
		// Tapping a row's thumbnail selects that layer. A tap sent straight to layer 2 at (5, 5)
		// is then expected to leave layer 1 selected.
		layerRow(1, R.id.img).performClick();
		assertSame(a.listItem.get(1), a.curentImg);
		gesture(a.listItem.get(2), 1, 5, 5);
		assertSame(a.listItem.get(1), a.curentImg);
	}

	@Test
	public void dropReordersLayersAndDrawingOrderBothWays() throws Exception {
		add(solid(8, 8, Color.RED));
		add(solid(8, 8, Color.GREEN));
		List<View> l = new ArrayList<View>(a.listItem);
		// The drop listener is a private field of DragSortListView, so it is read by reflection to
		// simulate a finished drag.
		Field f = DragSortListView.class.getDeclaredField("mDropListener");
		f.setAccessible(true);
		DragSortListView.DropListener drop = (DragSortListView.DropListener) f.get(a.lvLayers);
		// drop(1, 2) moves the layer at row 1 to row 2, so [l0, l1, l2] becomes [l0, l2, l1] and
		// the moved layer becomes selected. drop(2, 0) then gives [l1, l0, l2].
		drop.drop(1, 2);
		order(l.get(0), l.get(2), l.get(1));
		assertSame(l.get(1), a.curentImg);
		drop.drop(2, 0);
		order(l.get(1), l.get(0), l.get(2));
	}

	/**
	 * listItem and the panel's children must hold the same layers in the same order, so the list
	 * order and the drawing order agree.
	 */
	private void order(View... v) {
		assertEquals(Arrays.asList(v), a.listItem);
		assertEquals(v.length, a.panel.getChildCount());
		for (int i = 0; i < v.length; i++)
			assertSame(v[i], a.panel.getChildAt(i));
	}

	@Test
	public void quickActionRotatesFlipsAndDeletesALayer() throws Exception {
		// A 6 x 4 blue picture whose first three pixels in row 0 are red, so each transform can be
		// traced by where the red run lands.
		Bitmap b = solid(6, 4, Color.BLUE);
		b.setPixels(new int[] { Color.RED, Color.RED, Color.RED }, 0, 3, 0, 0, 3, 1);
		add(b);
		View layer = last();
		ViewGroup items = layerMenu(1);
		// Item 1 flips top to bottom: the red run moves from row 0 to row 3.
		items.getChildAt(1).performClick();
		assertEquals(Color.RED, bitmapOf(layer).getPixel(0, 3));
		assertEquals(Color.BLUE, bitmapOf(layer).getPixel(0, 0));
		// Item 2 flips left to right: in row 3, the run at x 0 to 2 moves to x 3 to 5.
		items.getChildAt(2).performClick();
		assertEquals(Color.RED, bitmapOf(layer).getPixel(5, 3));
		assertEquals(Color.BLUE, bitmapOf(layer).getPixel(0, 3));
		// Item 0 turns the picture a quarter turn clockwise into 4 x 6: the red pixel at (5, 3)
		// lands at (0, 5), while (0, 0) stays blue.
		items.getChildAt(0).performClick();
		assertEquals(4, bitmapOf(layer).getWidth());
		assertEquals(Color.RED, bitmapOf(layer).getPixel(0, 5));
		assertEquals(Color.BLUE, bitmapOf(layer).getPixel(0, 0));
		// Item 3 deletes the layer from both the list and the panel.
		items.getChildAt(3).performClick();
		assertEquals(1, a.listItem.size());
		assertEquals(1, a.panel.getChildCount());
	}

	@Test
	public void rotateLeavesAFrameWithNoPictureUnchanged() throws Exception {
		// A send intent naming a file that does not exist leaves the base layer with no drawable,
		// and rotate must not give it one.
		a = Robolectric.buildActivity(MemeTrollActivity.class,
				new Intent(Intent.ACTION_SEND).setData(Uri.fromFile(new File("missing.jpg")))).setup().get();
		FrameServer.idle(500);
		ViewGroup items = layerMenu(0);
		items.getChildAt(0).performClick();
		assertNull(((ImageView) a.listItem.get(0)).getDrawable());
	}

	@Test
	public void gesturesScaleTurnAboutTheCentreAndMoveTheLayer() throws Exception {
		add(solid(60, 40, Color.RED));
		PhotoView p = a.curentImg;
		// Corners of the 60 x 40 picture as currently shown; a one-finger tap must not move them.
		float[] corners = shown(p, 0, 0, 60, 40);
		gesture(p, 1, 10, 10);
		assertArrayEquals(corners, shown(p, 0, 0, 60, 40), 0.01f);
		// With spans 300, 200 and 400, the expected scale is 400 / 200 = 2. That is the ratio from
		// the second frame to the third, not 400 / 300 from the first.
		pinch(p, 300, 200, 400);
		assertEquals(2f, p.getmScaleFactor(), 0.01f);
		// The two fingers go from a horizontal line to a vertical one, a 90 degree turn.
		gesture(p, 2, 200, 300, 400, 300, 300, 200, 300, 400);
		assertEquals(90f, p.getmRotationDegrees(), 0.01f);
		// The picture centre (30, 20) stays put. The origin lies (-30, -20) from it; doubled to
		// (-60, -40) and turned to (40, -60), it lands at (70, -40).
		assertArrayEquals(new float[] { 30, 20, 70, -40 }, shown(p, 30, 20, 0, 0), 0.01f);
		// A one-finger drag by (50, 30) moves the focus to (50, 30) and shifts both mapped points
		// by that amount.
		gesture(p, 1, 10, 10, 60, 40);
		assertEquals(50f, p.getmFocusX(), 0.01f);
		assertEquals(30f, p.getmFocusY(), 0.01f);
		assertArrayEquals(new float[] { 80, 50, 120, -10 }, shown(p, 30, 20, 0, 0), 0.01f);
	}

	/** Where the layer shows these points of its picture. */
	private static float[] shown(ImageView v, float... points) {
		// mapPoints overwrites the given array, which the varargs call creates fresh each time.
		v.getImageMatrix().mapPoints(points);
		return points;
	}

	@Test
	public void pinchScaleStaysBetweenATenthAndTen() throws Exception {
		add(solid(60, 40, Color.RED));
		PhotoView p = a.curentImg;
		// Two pinches of ratio 10 would reach 100, but the scale stops at 10. Three pinches of
		// ratio 0.1 then give 1, 0.1 and 0.01, and the last stops at 0.1.
		for (int i = 0; i < 2; i++)
			pinch(p, 300, 200, 2000);
		assertEquals(10f, p.getmScaleFactor(), 0f);
		for (int i = 0; i < 3; i++)
			pinch(p, 300, 2000, 200);
		assertEquals(0.1f, p.getmScaleFactor(), 0f);
	}
}
