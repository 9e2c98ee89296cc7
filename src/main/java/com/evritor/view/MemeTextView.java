package com.evritor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A meme caption: the text drawn with a black outline under its fill. It also keeps the caption's
 * settings the editor reads back: size type, upper case, and font name and asset.
 */
public class MemeTextView extends TextView {
	private int type = 3;
	private float stroke = 0;
	private boolean upcase = false;
	private String nameFonts = "impact2";
	private String fonts = "fonts/impact2.otf";
	// set while onDraw swaps the text colour, so that swap does not ask for another draw
	private boolean drawing = false;

	public MemeTextView(Context context) {
		super(context);
	}

	public MemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ColorStateList fill = getTextColors();
		TextPaint paint = getPaint();
		drawing = true;

		// outline
		setTextColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(stroke);
		super.onDraw(canvas);

		// fill
		setTextColor(fill);
		paint.setStyle(Paint.Style.FILL);
		super.onDraw(canvas);

		drawing = false;
	}

	@Override
	public void invalidate() {
		if (!drawing) {
			super.invalidate();
		}
	}

	/** Size type 1 to 5 (see MemeTextSize.cv); 3 is the normal size. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** Keeps that many pixels free on every side, so the outline is not cut off at the edges. */
	public void setStrokeWidthInt(int width) {
		setPadding(width, width, width, width);
	}

	/** The outline's width in pixels. */
	public void setStroke(float width) {
		stroke = width;
		invalidate();
	}

	/** Whether the caption is kept in upper case (the callers change the text). */
	public boolean isUpcase() {
		return upcase;
	}

	public void setUpcase(boolean upcase) {
		this.upcase = upcase;
	}

	/** The font's name, as shown on the font button. */
	public String getNameFonts() {
		return nameFonts;
	}

	public void setNameFonts(String nameFonts) {
		this.nameFonts = nameFonts;
	}

	/** The font's asset path. */
	public String getFonts() {
		return fonts;
	}

	public void setFonts(String fonts) {
		this.fonts = fonts;
	}
}
