/*
 * Lists apps in a grid: onCreate shows a progress bar and starts a background task that fetches an
 * ObjAppControler, and onPostExecute stores it and calls init, which pulls the app list from it
 * and attaches the grid adapter. The list field is shared by init, the click handler and
 * LEAdapter, which reads it on every call. Tapping an item either starts a download of an APK or
 * passes the app's package name and id to AInstall.
 */
package com.evritor.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evritor.appstore.AInstall;
import com.evritor.appstore.AppCommon;
import com.evritor.appstore.ObjAppControler;
import com.evritor.appstore.ObjApps;
import com.evritor.collagelibs.R;
import com.evritor.download.StartDownload;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCancelTimer;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public class AppStoActivity extends Activity {
	private List<ObjApps> list;
	private GridView lv;
	private LEAdapter adapter;
	private ProgressBar prbLoad;
	private ObjAppControler appCenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		prbLoad = (ProgressBar) findViewById(R.id.progressBar1);
		prbLoad.setVisibility(View.VISIBLE);
		// Runs on AdvancedAsyncTask's thread pool with a cancel timer built from two 5000 ms
		// values; doInBackground ignores the string argument.
		new AdvandAsync(this, new AdvancedAsyncTaskCancelTimer(5 * 1000L,
				5 * 1000L)).executeOnExecutor(
				AdvancedAsyncTask.getThreadPoolExecutor(),
				new String[] { "" });

	}

	@Override
	protected void onResume() {
		// The adapter exists only once a non-empty list has arrived; refreshing on return redraws
		// rows, and getView rechecks install state each time.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void init() {
		// Without a controller, list keeps its earlier value, null on first load, and no adapter
		// is attached.
		if (appCenter != null)
			list = appCenter.getListAdsAppFull(this);
		lv = (GridView) findViewById(R.id.lvItem);
		if (list != null && list.size() != 0) {
			adapter = new LEAdapter(this);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ObjApps a = list.get(position);
					// A package id containing .apk is downloaded into Android/files under external
					// storage; any other id goes to AInstall with the package name.
					if (a.getPackageId().contains(".apk")) {
						String path = Environment.getExternalStorageDirectory()
								+ "/Android/files/";
						new StartDownload().startDownload(AppStoActivity.this,
								a.getPackageId(), path,
								AppStoActivity.class.getCanonicalName());
					} else {
						new AInstall(AppStoActivity.this).goTOAppGP(
								a.getPackageName(), a.getPackageId());
					}
				}

			});
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	public class AdvandAsync extends
			AdvancedAsyncTask<String, ObjAppControler, ObjAppControler> {
		Activity mActivity;

		public AdvandAsync(Activity mActivity,
				AdvancedAsyncTaskCancelTimer timer) {
			super(QueuePriority.HIGH, ThreadPriority.HIGH, timer);
			this.mActivity = mActivity;

		}

		@Override
		protected ObjAppControler doInBackground(String... params) {
			// Runs off the main thread, so it must not touch views.
			return new AppCommon().getMenuAppCenter(mActivity);
		}

		@Override
		protected void onCancelled() {
			// Past the cancel timer the list is not coming: stop showing the load
			prbLoad.setVisibility(View.GONE);
			super.onCancelled();
		}

		@Override
		protected void onCancelled(ObjAppControler result) {

			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(ObjAppControler objAppMain) {
			// Runs on the main thread, so init may touch views; a null result leaves list unset
			// and the grid empty.
			appCenter = objAppMain;
			init();
			prbLoad.setVisibility(View.GONE);
		}
	}

	/**
	 * Orders file paths by last-modified time, newest first, because it compares the second date
	 * with the first; null or empty paths or any exception give 0, and a missing file counts as
	 * time 0.
	 */
	public class CustomComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			int x = 0;
			if (o1 != null && o2 != null && !o1.equals("") && !o2.equals("")) {
				try {
					File file = new File(o1);
					Date lastModDate = new Date(file.lastModified());
					File file2 = new File(o2);
					Date lastModDate2 = new Date(file2.lastModified());

					x = lastModDate2.compareTo(lastModDate);
				} catch (Exception e) {
				}
			}
			return x;
		}
	}

	public class LEAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ViewHolder mViewHolder;

		public LEAdapter(Context mContext) {
			super();
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (list == null || list.size() == 0)
				return 0;
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and looks up the child views once per row view, then reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_appstore, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imgIcon = (ImageView) convertView
						.findViewById(R.id.img);
				mViewHolder.imgSTT = (ImageView) convertView
						.findViewById(R.id.imageView1);
				mViewHolder.tvwName = (TextView) convertView
						.findViewById(R.id.name);
				mViewHolder.view = convertView.findViewById(R.id.view1);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			ObjApps item = list.get(position);
			// Picasso fills the icon asynchronously, showing the grey colour until it loads.
			Picasso.with(getBaseContext()).load(item.getIconUrl())
					.placeholder(R.color.greywhite).into(mViewHolder.imgIcon);
			mViewHolder.tvwName.setText(item.getName1());
			boolean isInstall = AInstall.isInstalled(AppStoActivity.this,
					item.getPackageName());
			// Priority 2 or higher and not installed marks the row with view1, blue text and the
			// hot icon; both branches set all three so a recycled row keeps none of its earlier
			// state.
			if (item.getPriority() >= 2 && !isInstall) {
				mViewHolder.view.setVisibility(View.VISIBLE);
				mViewHolder.tvwName.setTextColor(Color.parseColor("#3060b3"));
				mViewHolder.imgSTT.setBackgroundResource(R.drawable.ico_hot);
			} else {
				mViewHolder.view.setVisibility(View.INVISIBLE);
				mViewHolder.tvwName.setTextColor(getResources().getColor(
						R.color.black2));
				mViewHolder.imgSTT.setBackgroundResource(R.drawable.none);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imgIcon;
			ImageView imgSTT;
			TextView tvwName;
			View view;
		}
	}
}
