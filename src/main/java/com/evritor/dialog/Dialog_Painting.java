/*
 * Puts a PaintView over the whole of panelPaint. The view records each stroke as a path paired
 * with its own paint and redraws them all on every invalidate. The colour button opens
 * Dialog_Color, and a non-zero choice sets the colour for later strokes only. Clear empties the
 * strokes. OK renders the strokes into a bitmap for onOk if there are any, and close just
 * dismisses. paintView is created in init during onCreate, so it is null before the first show.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evritor.memecreator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger painting on a clear canvas. OK hands the drawing on as a bitmap. The drawing stays in the
 * dialog, so showing the same dialog again continues it.
 */
public class Dialog_Painting extends Dialog {
	private ReadyListener readyListener;
	private Activity mActivity;
	private PaintView paintView;

	public Dialog_Painting(Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_painting);
		init();
	}

	private void init() {
		paintView = new PaintView(mActivity);
		FrameLayout panelPaint = (FrameLayout) findViewById(R.id.panelPaint);
		panelPaint.addView(paintView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Button btnColor = (Button) findViewById(R.id.btnColor);
		btnColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog_Color(mActivity, new Dialog_Color.ReadyListener() {
					@Override
					public void onOk(int color) {
						if (color != 0) {
							// 0 is Dialog_Color's value for no swatch tapped, so the current
							// colour stays.
							paintView.color = color;
						}
					}

					@Override
					public void onCancel() {
					}
				}).show();
			}
		});
		Button btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paintView.clear();
			}
		});
		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing drawn, nothing handed on.
				if (!paintView.paths.isEmpty()) {
					readyListener.onOk(paintView.getBitmap());
				}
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

	/** Keeps every stroke as a path with its own paint. */
	static class PaintView extends View {
		/**
		 * These are parallel lists, where paints.get(i) draws paths.get(i). A stroke adds one item
		 * to each at ACTION_DOWN, and clear empties both together, so their sizes always match.
		 */
		List<Path> paths = new ArrayList<Path>();
		List<Paint> paints = new ArrayList<Paint>();
		/**
		 * Read only at ACTION_DOWN, so a change takes effect from the next stroke. Strokes already
		 * drawn keep the colour copied into their own paint.
		 */
		int color = Color.RED;
		private Path path;
		private float strokeWidth;

		PaintView(Context context) {
			super(context);
			// Converts 6 dp to pixels. For example, density 2 gives a 12 px stroke.
			strokeWidth = 6 * context.getResources().getDisplayMetrics().density;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(color);
				path = new Path();
				path.moveTo(x, y);
				// A tap leaves a dot.
				path.lineTo(x + 0.1f, y);
				paths.add(path);
				paints.add(paint);
				break;
			case MotionEvent.ACTION_MOVE:
				// Here path is the stroke begun at this gesture's ACTION_DOWN, which always comes
				// first. UP and other actions change nothing but still redraw.
				path.lineTo(x, y);
				break;
			}
			invalidate();
			// Returning true claims the gesture, so the later MOVE events keep arriving.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			drawPaths(canvas);
		}

		private void drawPaths(Canvas canvas) {
			for (int i = 0; i < paths.size(); i++) {
				canvas.drawPath(paths.get(i), paints.get(i));
			}
		}

		void clear() {
			paths.clear();
			paints.clear();
			invalidate();
		}

		// The strokes alone, on a transparent bitmap the size of the canvas.
		Bitmap getBitmap() {
			// Uses the view's current size, so the strokes land at the same coordinates as on
			// screen. It is called only from OK, after the view has been laid out.
			Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			// Reuses onDraw's loop, so the bitmap holds exactly the visible strokes on a
			// transparent background.
			drawPaths(new Canvas(bm));
			return bm;
		}
	}

	public interface ReadyListener {
		void onOk(Bitmap bitmap);
	}
}
