/*
 * Turns touch gestures into a row offset and a current index, and draws adapter rows around a
 * central band. Drags from the GestureDetector feed doScroll directly. Flings and the final settle
 * run through the Scroller, whose y positions computeScroll turns into deltas for the same
 * doScroll. doScroll keeps scrollOffset within half a row by stepping currentItem, and each step
 * notifies listeners through changeCurrent. onMeasure sizes rows from the largest adapter row, and
 * onDraw reuses one cached row view per visible slot.
 */
package com.evritor.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evritor.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle,
 * on a band. Dragging or flinging turns it; it settles on a whole row.
 */
public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	// How far the rows are moved up from their rest place, at most half a row either way
	private float scrollOffset;
	/**
	 * Scroller y already passed on to doScroll. It is reset to 0 whenever a fling or settle starts
	 * at y 0, so computeScroll hands on only the difference.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint bandPaint = new Paint();
	private List<View> rowViews = new ArrayList<View>();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling or settle so a new touch takes the wheel where it is.
				// Returning true lets the detector go on to report scrolls and flings.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling may run the whole list's height either way, and doScroll also stops
				// the scroller at the first or last item. velocityY is negated so an upward fling
				// gives rising y and steps forward, like an upward drag.
				int range = itemHeight * adapter.getItemsCount();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -range, range);
				invalidate();
				return true;
			}
		});
		setBackgroundColor(0xfff4f4f4);
		bandPaint.setColor(0xffd6d6d6);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		// Cached row views came from the old adapter and must not be handed to the new one as
		// convertView. Setting the current item again clamps it to the new count.
		rowViews.clear();
		scroller.forceFinished(true);
		scrollOffset = 0;
		setCurrentItem(currentItem);
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	// The change is immediate, animated or not
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamp example: index 40 with 30 items becomes 29, and a negative index becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		scrollOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrent(int index) {
		// An unchanged index notifies no listener.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	// Moves the rows up by dy pixels, stepping the current item each time half a row is passed
	private void doScroll(float dy) {
		int count = adapter.getItemsCount();
		scrollOffset += dy;
		// Example with itemHeight 40: offset 0 plus dy 70 is 70, which is over 20, so it becomes
		// 30 and the item steps once. 30 is still over 20, so it becomes -10 and the item steps
		// again.
		while (scrollOffset > itemHeight / 2f && currentItem < count - 1) {
			scrollOffset -= itemHeight;
			changeCurrent(currentItem + 1);
		}
		while (scrollOffset < -itemHeight / 2f && currentItem > 0) {
			scrollOffset += itemHeight;
			changeCurrent(currentItem - 1);
		}
		// Nothing to show past the first and last items
		if ((currentItem == 0 && scrollOffset < 0) || (currentItem >= count - 1 && scrollOffset > 0)) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	// Settles the current row back onto the band
	private void justify() {
		// Under one pixel the offset just snaps to 0. Otherwise a scroll of the opposite distance
		// starts: offset 12 starts a scroll of -12, which computeScroll feeds into doScroll until
		// the offset is 0.
		if (Math.abs(scrollOffset) < 1) {
			scrollOffset = 0;
		} else {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -Math.round(scrollOffset));
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// When the scroller ends, justify settles any fraction a fling left. Otherwise
			// invalidate asks for another frame, so computeScroll runs again.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Justify runs only on release or cancel, and only when this up started no fling; a fling
		// settles itself through computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rows are as tall and the wheel as wide as the largest item
		int width = 0;
		itemHeight = 0;
		if (adapter != null) {
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// One view is reused as convertView for every item while the largest width and height
			// are kept.
			View row = null;
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				row = adapter.getItem(i, row, null);
				row.measure(unspecified, unspecified);
				width = Math.max(width, row.getMeasuredWidth());
				itemHeight = Math.max(itemHeight, row.getMeasuredHeight());
			}
		}
		// The requested height is visibleItems rows, e.g. 5 rows of 40 px gives 200, which
		// resolveSize fits to the parent's spec.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float bandTop = (getHeight() - itemHeight) / 2f;
		canvas.drawRect(0, bandTop, width, bandTop + itemHeight, bandPaint);
		if (adapter == null) {
			return;
		}
		// One row beyond each edge is drawn so rows sliding in during a scroll show. With 5
		// visible rows, half is 3 and i runs from -3 to 3, using slots 0 to 6.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			int slot = i + half;
			while (rowViews.size() <= slot) {
				rowViews.add(null);
			}
			// Each slot keeps its own view, and that view is handed back as convertView on the
			// next draw.
			View row = adapter.getItem(index, rowViews.get(slot), null);
			rowViews.set(slot, row);
			row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			row.layout(0, 0, width, itemHeight);
			canvas.save();
			// Row i sits i rows from the band, moved up by scrollOffset.
			canvas.translate(0, bandTop + i * itemHeight - scrollOffset);
			row.draw(canvas);
			canvas.restore();
		}
	}
}
