/*
 * Shows the photo and keeps result as the bitmap OK will hand on. Each radio change rebuilds
 * result from the original bitmap, never from the last result, so borders do not stack; choosing
 * white and then black gives a single black frame. Close dismisses without calling the listener.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evritor.memecreator.R;

/**
 * Shows the picked photo with a choice of border. OK hands on the photo with the chosen border
 * (the original when none).
 */
public class Dialog_PicImgBorder extends Dialog {
	private ReadyListener readyListener;
	private Bitmap bitmap;
	private Bitmap result;
	private ImageView imgPhoto;

	public Dialog_PicImgBorder(Activity macti, Bitmap bitmap, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		this.bitmap = bitmap;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picimgborder);
		init();
	}

	private void init() {
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		// Starting from the original means OK before any choice hands the photo on unchanged.
		result = bitmap;
		imgPhoto.setImageBitmap(result);

		RadioGroup rgBorder = (RadioGroup) findViewById(R.id.rgBorder);
		rgBorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbWhite) {
					result = addBorder(Color.WHITE);
				} else if (checkedId == R.id.rbBlack) {
					result = addBorder(Color.BLACK);
				} else {
					// Any other id, including -1 when the group's check is cleared, goes back to
					// the original.
					result = bitmap;
				}
				imgPhoto.setImageBitmap(result);
			}
		});

		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readyListener.onOk(result);
				dismiss();
			}
		});
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// A new bitmap: the photo inside a frame of the colour, 1/25 of its longer side wide.
	private Bitmap addBorder(int color) {
		// With no photo, result becomes null and OK hands null to onOk.
		if (bitmap == null) {
			return null;
		}
		// For example, a 1000x800 photo gives a 40 px border and a 1080x880 bitmap. A 20x10 photo
		// gives 20/25 = 0, which is raised to 1, so a frame always shows.
		int b = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 25);
		Bitmap bm = Bitmap.createBitmap(bitmap.getWidth() + 2 * b, bitmap.getHeight() + 2 * b,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// The whole bitmap is filled with the colour first. Drawing the photo at (b, b) then
		// covers the middle and leaves a b px frame on every side.
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, b, b, null);
		return bm;
	}

	public interface ReadyListener {
		void onOk(Bitmap bitmap);
	}
}
