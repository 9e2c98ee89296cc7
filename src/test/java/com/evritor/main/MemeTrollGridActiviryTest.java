package com.evritor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.evritor.FrameServer;
import com.evritor.bean.ObjPhoto;
import com.evritor.frames.Data_Meme;
import com.evritor.memecreator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemeTrollGridActiviryTest {
	MemeTrollGridActiviry activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		FrameServer.start();
		activity = Robolectric.buildActivity(MemeTrollGridActiviry.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.lvItem);
	}

	@Test
	public void gridShowsTheFramesWithTheirThumbnails() throws Exception {
		List<ObjPhoto> frames = Data_Meme.init();
		assertEquals(608, grid.getAdapter().getCount());
		assertEquals(frames.size(), grid.getAdapter().getCount());
		FrameServer.idle(3000);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView img = (ImageView) grid.getChildAt(i).findViewById(R.id.img);
			assertNotNull("cell " + i, ((BitmapDrawable) img.getDrawable().getCurrent()).getBitmap());
		}
	}

	@Test
	public void tappingAFrameOpensTheEditorOnItsFullPicture() {
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemeTrollActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Data_Meme.init().get(3).getUrlFull(), next.getStringExtra(MemeTrollActivity.KEY_URL_FRAME));
	}
}
