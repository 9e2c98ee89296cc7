package com.evritor.touchs;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line through the first two pointers and reports its turn on each ACTION_MOVE while
 * two pointers are down.
 */
public class RotateGestureControl {
	private SimpleOnRotateGestureListener listener;
	private float angle;
	private float rotationDelta;
	// Pointers down after the last event, 0 when none
	private int lastCount;

	public RotateGestureControl(Context context, SimpleOnRotateGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A pointer going up is still in its own event: leave it out
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int first = -1, second = -1, count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				if (first < 0) {
					first = i;
				} else if (second < 0) {
					second = i;
				}
				count++;
			}
		}
		rotationDelta = 0;
		if (second < 0 || action == MotionEvent.ACTION_CANCEL) {
			lastCount = 0;
			return true;
		}
		// Screen y grows downwards, so the angle grows as the line turns clockwise
		float newAngle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
				event.getX(second) - event.getX(first)));
		// When the pointers changed the angle is taken anew, so the delta never jumps
		if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
			rotationDelta = angle - newAngle;
			if (rotationDelta > 180) {
				rotationDelta -= 360;
			} else if (rotationDelta <= -180) {
				rotationDelta += 360;
			}
		}
		angle = newAngle;
		lastCount = count;
		if (action == MotionEvent.ACTION_MOVE) {
			listener.onRotate(this);
		}
		return true;
	}

	// The turn since the last event in degrees, positive when the line turns anticlockwise on screen
	public float getRotationDegreesDelta() {
		return rotationDelta;
	}

	public interface OnRotateGestureListener {
		boolean onRotate(RotateGestureControl detector);
	}

	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotate(RotateGestureControl detector) {
			return false;
		}
	}
}
