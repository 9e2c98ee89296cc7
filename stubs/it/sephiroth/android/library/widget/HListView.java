// Stand-in for the hlistview library's HListView, which no registry serves: a horizontal list,
// rebuilt whenever its adapter's data changes.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context) {
		super(context);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			addItemView(adapter.getView(i, null, row), i);
		}
	}

	/** Scrolls so the item at position starts at the left edge, once the row is laid out. */
	public void smoothScrollToPosition(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				View child = row.getChildAt(position);
				if (child != null) {
					smoothScrollTo(child.getLeft(), 0);
				}
			}
		});
	}
}
