/*
 * Builds the function bar's cells from a list of ObjHLFuns entries. A cell is inflated from
 * item_funs only when no recycled view is offered, and its child views are then reached through a
 * ViewHolder kept as the view's tag. getView reads each entry's icon and type: an icon of -1
 * clears the image, and type 9 hides the title. The list is held as given, not copied.
 */
package com.evritor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritor.bean.ObjHLFuns;
import com.evritor.memecreator.R;

import java.util.List;

/**
 * The cells of the editor's function bar: a section header shows its icon only (icon -1 is a
 * blank cell), any other entry its icon and title.
 */
public class AdapterFuns extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ObjHLFuns> listItem;

	public AdapterFuns(Activity mActivity, List<ObjHLFuns> listItem) {
		mInflater = LayoutInflater.from(mActivity);
		this.listItem = listItem;
	}

	/**
	 * Caches the two child views, so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		ImageView img;
		TextView tvwTitle;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_funs, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tvwTitle = (TextView) convertView.findViewById(R.id.tvwTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ObjHLFuns item = listItem.get(position);
		if (item.getIcon() == -1) {
			// Clearing matters because a recycled cell may still hold the previous entry's icon.
			holder.img.setImageDrawable(null);
		} else {
			holder.img.setImageResource(item.getIcon());
		}
		if (item.getType() == 9) {
			holder.tvwTitle.setVisibility(View.GONE);
		} else {
			holder.tvwTitle.setText(item.getTitle());
			// VISIBLE is set again because a cell recycled from a type 9 entry comes back with its
			// title GONE.
			holder.tvwTitle.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
