/*
 * Draws a white disc, a stroked arc that starts at the top and runs clockwise with a sweep set by
 * progress, and the text centred inside. setProgress and setText only store their value and ask
 * for a redraw.
 */
package com.evritor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: an arc that grows clockwise from the top, with a text (the percent) inside.
 */
public class ProgressWheel extends View {
	private int progress = 0;
	private String text = "";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setColor(Color.WHITE);
		barPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(5 * density);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** percent: 0 to 100. */
	public void setProgress(int percent) {
		progress = percent;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius leaves one stroke width inside the smaller half-side, so the stroke stays in
		// view: a 100 px square with a 5 px stroke gives r = 45.
		float r = Math.min(cx, cy) - barPaint.getStrokeWidth();
		// A view too small for the stroke draws nothing.
		if (r <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, r + barPaint.getStrokeWidth() / 2, rimPaint);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The sweep is 360 * progress / 100 degrees from -90, which is the top: 25 gives a quarter
		// arc of 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, barPaint);
		// centre the text's height on the middle
		float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, cx, y, textPaint);
	}
}
