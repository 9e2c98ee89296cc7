/*
 * Feeds the object bar from one ObjHLFuns entry, which setList replaces before asking for a
 * redraw. getCount and getView choose which of the entry's three lists drives the bar in the same
 * order: messages first, then strings, then photos, and the first non-null list wins. Messages
 * show as text. The other two lists give an image URL that Picasso loads into the cell.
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
import com.evritor.bean.ObjPhoto;
import com.evritor.bean.ObjSMS;
import com.evritor.memecreator.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * The cells of the object bar: the list of the function entry set with setList, as thumbnails
 * (photos, picture URLs) or as texts (messages).
 */
public class AdapterObj extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Stays null until setList runs. getCount and getType allow for that, but the typed item
	 * getters and getListSms expect setList to have run first.
	 */
	private ObjHLFuns objHLFuns;

	public AdapterObj(Activity mActivity) {
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
	}

	class ViewHolder {
		ImageView img;
		TextView tvwText;
	}

	public void setList(ObjHLFuns objHLFuns) {
		this.objHLFuns = objHLFuns;
		notifyDataSetChanged();
	}

	public ObjHLFuns getObjHLFuns() {
		return objHLFuns;
	}

	// The object type of the current list: 10 photos, 2 messages, 1 picture URLs.
	public int getType() {
		if (objHLFuns == null) {
			return 0;
		}
		return objHLFuns.getType();
	}

	public ObjPhoto getItemPhoto(int position) {
		return objHLFuns.getListPhoto().get(position);
	}

	public String getItemStr(int position) {
		return objHLFuns.getListStr().get(position);
	}

	public ObjSMS getItemSms(int position) {
		return objHLFuns.getListSms().get(position);
	}

	public List<ObjSMS> getListSms() {
		return objHLFuns.getListSms();
	}

	@Override
	public int getCount() {
		if (objHLFuns == null) {
			return 0;
		}
		// The first non-null list decides the count, in the same order getView uses. For example,
		// an entry with both listStr and listSms set counts its messages, and getView shows those
		// messages, so the two stay in step.
		if (objHLFuns.getListSms() != null) {
			return objHLFuns.getListSms().size();
		}
		if (objHLFuns.getListStr() != null) {
			return objHLFuns.getListStr().size();
		}
		if (objHLFuns.getListPhoto() != null) {
			return objHLFuns.getListPhoto().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position. Items are reached through getItemPhoto, getItemStr or
		// getItemSms instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_obj, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tvwText = (TextView) convertView.findViewById(R.id.tvwText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// No null check is needed here: getView is only asked for positions below getCount, which
		// is 0 until setList has given an entry.
		if (objHLFuns.getListSms() != null) {
			// Both visibilities are set on each call, because a recycled cell may come from the
			// other kind of list.
			holder.img.setVisibility(View.GONE);
			holder.tvwText.setVisibility(View.VISIBLE);
			holder.tvwText.setText(objHLFuns.getListSms().get(position).getText());
		} else {
			String url;
			if (objHLFuns.getListStr() != null) {
				url = objHLFuns.getListStr().get(position);
			} else {
				// Photo entries show their thumbnail URL, while a string list is used directly as
				// URLs.
				url = objHLFuns.getListPhoto().get(position).getUrlThuml();
			}
			holder.tvwText.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);
			// fit() waits until the ImageView has been measured and scales the image to it, and
			// centerInside keeps the whole picture visible. Picasso drops an earlier request aimed
			// at the same ImageView, so a recycled cell does not end up with the old picture's
			// late result.
			Picasso.with(mActivity).load(url).placeholder(R.color.grey).fit().centerInside().into(holder.img);
		}
		return convertView;
	}
}
