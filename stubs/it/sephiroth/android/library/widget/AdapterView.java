// Stand-in for the hlistview library's AdapterView, which no registry serves: a horizontally
// scrolling row of an adapter's views that reports taps on them.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	protected final LinearLayout row;
	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context) {
		this(context, null);
	}

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Puts the item's view at the end of the row; a tap on it goes to the listener. */
	protected void addItemView(final View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(AdapterView.this, view, position, position);
				}
			}
		});
		row.addView(view);
	}
}
