package com.evritor.touchs;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus (the average of the pointers) and reports its move on each ACTION_MOVE.
 */
public class MoveGestureControl {
	private SimpleOnMoveGestureListener listener;
	private PointF focus = new PointF();
	private PointF focusDelta = new PointF();
	// Pointers down after the last event, 0 when none
	private int lastCount;

	public MoveGestureControl(Context context, SimpleOnMoveGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A pointer going up is still in its own event: leave it out, so the focus kept is the
		// one the next move starts from
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		x /= count;
		y /= count;
		// When the pointers changed the focus is taken anew, so the delta never jumps
		if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
			focusDelta.set(x - focus.x, y - focus.y);
		} else {
			focusDelta.set(0, 0);
		}
		focus.set(x, y);
		lastCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : count;
		if (action == MotionEvent.ACTION_MOVE) {
			listener.onMove(this);
		}
		return true;
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}

	public interface OnMoveGestureListener {
		boolean onMove(MoveGestureControl detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		public boolean onMove(MoveGestureControl detector) {
			return false;
		}
	}
}
