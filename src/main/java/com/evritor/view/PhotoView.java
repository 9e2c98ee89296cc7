package com.evritor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * An image layer of the meme. It keeps its own matrix and the scale, turn and position the
 * gestures give it; MemeTrollActivity builds the matrix from them.
 */
public class PhotoView extends ImageView {
	private Matrix mMatrix = new Matrix();
	private float mScaleFactor = 1f;
	private float mRotationDegrees = 0f;
	private float mFocusX = 0f;
	private float mFocusY = 0f;

	public PhotoView(Context context) {
		super(context);
	}

	public Matrix getmMatrix() {
		return mMatrix;
	}

	public float getmScaleFactor() {
		return mScaleFactor;
	}

	public void setmScaleFactor(float mScaleFactor) {
		this.mScaleFactor = mScaleFactor;
	}

	public float getmRotationDegrees() {
		return mRotationDegrees;
	}

	public void setmRotationDegrees(float mRotationDegrees) {
		this.mRotationDegrees = mRotationDegrees;
	}

	public float getmFocusX() {
		return mFocusX;
	}

	public void setmFocusX(float mFocusX) {
		this.mFocusX = mFocusX;
	}

	public float getmFocusY() {
		return mFocusY;
	}

	public void setmFocusY(float mFocusY) {
		this.mFocusY = mFocusY;
	}
}
