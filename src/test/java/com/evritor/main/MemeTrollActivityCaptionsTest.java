/*
 * Tests the meme editor screen: where its frame picture comes from, how typed captions reach the
 * two caption views, and how the text style dialog changes them. Frames load through the image
 * loader, from the local picture server, the assets or a shared file, and are checked against the
 * loader's memory cache. Style dialogs are found with ShadowDialog.getLatestDialog. Their apply,
 * clear and back paths are compared on the top and bottom captions, including the apply-to-all
 * flag stored in SharePref.
 */
package com.evritor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritor.FrameServer;
import com.evritor.data.ConfigApp;
import com.evritor.funtion.SharePref;
import com.evritor.memecreator.R;
import com.evritor.view.MemeTextView;
import com.evritor.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeTrollActivityCaptionsTest {
	MemeTrollActivity activity;
	/**
	 * Visibility of the progress wheel right after onCreate, before the rest of the lifecycle
	 * runs.
	 */
	int wheelAtCreate;
	MemeTextView top, bottom;

	@Before
	public void setUp() throws Exception {
		FrameServer.start();
	}

	private void open(Intent intent) {
		// The activity is created first so the wheel can be read before start, postCreate, resume
		// and visible follow in launch order.
		ActivityController<MemeTrollActivity> c = Robolectric.buildActivity(MemeTrollActivity.class, intent).create();
		activity = c.get();
		wheelAtCreate = activity.findViewById(R.id.progress).getVisibility();
		c.start().postCreate(null).resume().visible();
		top = (MemeTextView) activity.findViewById(R.id.textView1);
		bottom = (MemeTextView) activity.findViewById(R.id.textView2);
	}

	private Bitmap frame() {
		assertTrue(activity.panel.getChildAt(0) instanceof ScaleImageView);
		return ((BitmapDrawable) ((ImageView) activity.panel.getChildAt(0)).getDrawable()).getBitmap();
	}

	private Bitmap cached(String uri) {
		// First memory-cache bitmap for the URI; tests compare it by identity with the frame on
		// screen.
		return MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).get(0);
	}

	private void assertLayerListShowsTheFrame() {
		ViewGroup lv = (ViewGroup) activity.findViewById(R.id.lv);
		assertEquals(1, lv.getChildCount());
		ImageView img = (ImageView) lv.getChildAt(0).findViewById(R.id.img);
		// The layer list has one row, and its thumbnail is 70 px wide.
		assertEquals(70, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}

	private void type(int edt, String s) {
		((EditText) activity.findViewById(edt)).setText(s);
	}

	private Dialog style(int btn) {
		activity.findViewById(btn).performClick();
		// Each style button opens a dialog, so the newest dialog is the one just shown.
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	private static MemeTextView preview(Dialog d) {
		return (MemeTextView) d.findViewById(R.id.textView2);
	}

	private static String text(Object v) {
		return ((TextView) v).getText().toString();
	}

	private boolean applyAll() {
		// Stored apply-to-all flag, false when unset.
		return new SharePref(activity).getBoolean(ConfigApp.KEY_APPLYALLTEXT, false);
	}

	@Test
	public void frameFromTheServerLoadsIntoTheLayerList() throws Exception {
		String url = ConfigApp.BASE_URL + "MemeFrames/z%2060_zpsxydfzk5b.jpg~original";
		open(new Intent().putExtra(MemeTrollActivity.KEY_URL_FRAME, url));
		// The wheel shows from creation until the frame arrives.
		assertEquals(View.VISIBLE, wheelAtCreate);
		FrameServer.idle(2000);
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		// The shown bitmap is the same object as the cache entry.
		assertSame(cached(url), frame());
		assertLayerListShowsTheFrame();
	}

	@Test
	public void frameComesFromTheAssetsOrASharedPicture() throws Exception {
		// With no extras, the frame comes from the assets.
		open(new Intent());
		FrameServer.idle(2000);
		assertSame(cached("assets://meme/a1.jpg"), frame());

		File f = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
		FileOutputStream out = new FileOutputStream(f);
		// A 64 by 48 picture written to external storage so it can be shared.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri uri = Uri.fromFile(f);
		// Shared first as EXTRA_STREAM with a type, then as the intent's data. Both are expected
		// to show at 64 px wide with no idle in between.
		open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri));
		assertEquals(64, frame().getWidth());
		open(new Intent(Intent.ACTION_SEND).setData(uri));
		assertEquals(64, frame().getWidth());
		// The layer list thumbnail needs time to appear.
		FrameServer.idle(1000);
		assertLayerListShowsTheFrame();
	}

	@Test
	public void typingSetsTheCaptionsAndMarksUnsaved() {
		open(new Intent());
		// The unsaved marker stays hidden until something is typed.
		assertEquals(View.GONE, activity.tvwIsSave.getVisibility());
		type(R.id.edt1, "Top line");
		type(R.id.edt2, "Bottom");
		assertEquals("Top line", text(top));
		assertEquals("Bottom", text(bottom));
		assertEquals(View.VISIBLE, activity.tvwIsSave.getVisibility());
	}

	@Test
	public void textEditorStylesTheCaption() {
		open(new Intent());
		type(R.id.edt1, "Top");
		// btnF1 styles the top caption; btnF2 styles the bottom one.
		Dialog d = style(R.id.btnF1);
		MemeTextView preview = preview(d);
		assertEquals("Top", text(preview));
		assertEquals(Color.WHITE, preview.getCurrentTextColor());
		// Defaults: white text and the font label impact2.
		assertEquals("impact2", text(d.findViewById(R.id.btnF)));

		click(d, R.id.btnsize5);
		assertEquals(5, preview.getType());
		click(d, R.id.btnColor);
		// The colour dialog is the newest dialog, and its third swatch gives red.
		Dialog colors = ShadowDialog.getLatestDialog();
		((ViewGroup) colors.findViewById(R.id.llColors)).getChildAt(2).performClick();
		click(colors, R.id.btnOk);
		assertEquals(Color.RED, preview.getCurrentTextColor());
		click(d, R.id.btnF);
		// The font popup's content holds the font list as its first child, and entry 1 is
		// Amatic-Bold.
		ViewGroup fonts = (ViewGroup) ((ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		fonts.getChildAt(1).performClick();
		assertEquals("Amatic-Bold", text(d.findViewById(R.id.btnF)));
		assertEquals("Amatic-Bold", preview.getNameFonts());

		// Applying closes the dialog and copies the text, size type, size, colour and typeface to
		// the top caption, which stores the font as its asset path.
		click(d, R.id.btnSetWallpaper);
		assertFalse(d.isShowing());
		assertEquals("Top", text(top));
		assertEquals(5, top.getType());
		assertEquals(preview.getTextSize(), top.getTextSize(), 0.01);
		assertEquals(Color.RED, top.getCurrentTextColor());
		assertSame(preview.getTypeface(), top.getTypeface());
		assertEquals("fonts/Amatic-Bold.ttf", top.getFonts());

		// Reopening starts from the caption's saved style.
		preview = preview(style(R.id.btnF1));
		assertEquals(5, preview.getType());
		assertEquals(Color.RED, preview.getCurrentTextColor());
		assertEquals("Amatic-Bold", preview.getNameFonts());
	}

	@Test
	public void upperCaseCaptionUpperCasesItsText() {
		open(new Intent());
		type(R.id.edt1, "Hello");
		Dialog d = style(R.id.btnF1);
		// checkBox1 upper-cases the preview at once.
		click(d, R.id.checkBox1);
		assertEquals("HELLO", text(preview(d)));
		click(d, R.id.btnSetWallpaper);
		assertTrue(top.isUpcase());
		assertEquals("HELLO", text(top));
		// Later typing into the upper-cased caption stays upper case, while the bottom caption is
		// untouched.
		type(R.id.edt1, "Hello you");
		type(R.id.edt2, "Mixed");
		assertEquals("HELLO YOU", text(top));
		assertEquals("Mixed", text(bottom));
	}

	@Test
	public void applyToAllStylesTheOtherCaptionOnlyWhenOn() {
		open(new Intent());
		type(R.id.edt1, "Top");
		type(R.id.edt2, "Bottom");
		Dialog d = style(R.id.btnF1);
		// checkBox2 is apply-to-all and is written to preferences right away.
		click(d, R.id.checkBox2);
		assertTrue(applyAll());
		click(d, R.id.checkBox1);
		click(d, R.id.btnsize1);
		click(d, R.id.btnSetWallpaper);
		// Apply-to-all copies upper case and size to the bottom caption too.
		assertEquals("BOTTOM", text(bottom));
		assertTrue(bottom.isUpcase());
		assertEquals(1, bottom.getType());
		assertEquals(top.getTextSize(), bottom.getTextSize(), 0.01);

		d = style(R.id.btnF2);
		// The dialog for the other caption starts with the saved flag checked.
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox2)).isChecked());
		click(d, R.id.checkBox1);
		// With apply-to-all on, unticking upper case also reaches the top caption, which is
		// expected as lower-case top rather than the typed Top.
		click(d, R.id.btnSetWallpaper);
		assertEquals("top", text(top));
		assertFalse(top.isUpcase());

		float size = top.getTextSize();
		d = style(R.id.btnF2);
		// Turning apply-to-all off limits size 5 to the bottom caption, so the top caption's size
		// stays.
		click(d, R.id.checkBox2);
		assertFalse(applyAll());
		click(d, R.id.btnsize5);
		click(d, R.id.btnSetWallpaper);
		assertEquals(5, bottom.getType());
		assertEquals(size, top.getTextSize(), 0.01);
	}

	@Test
	public void noColourClearAndCancelChangeNothing() {
		open(new Intent());
		type(R.id.edt1, "Top");
		Dialog d = style(R.id.btnF1);
		click(d, R.id.btnColor);
		// OK without picking a colour keeps white.
		click(ShadowDialog.getLatestDialog(), R.id.btnOk);
		assertEquals(Color.WHITE, preview(d).getCurrentTextColor());
		click(d, R.id.btnSetWallpaper);
		assertEquals(Color.WHITE, top.getCurrentTextColor());

		float size = top.getTextSize();
		// Pass 0 leaves with Clear and pass 1 with back; both are expected to drop the size 5 and
		// upper-case changes.
		for (int i = 0; i < 2; i++) {
			d = style(R.id.btnF1);
			click(d, R.id.btnsize5);
			click(d, R.id.checkBox1);
			if (i == 0)
				click(d, R.id.btnClear);
			else
				d.onBackPressed();
			assertFalse(d.isShowing());
			// Type 3 is the caption's starting size type.
			assertEquals(3, top.getType());
			assertEquals(size, top.getTextSize(), 0.01);
			assertFalse(top.isUpcase());
			assertEquals("Top", text(top));
		}
	}
}
