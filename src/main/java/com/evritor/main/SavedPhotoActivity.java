/*
 * Shows the files of the saved memes folder in a grid, newest first, and opens
 * ResuiltPhotoSaveActivity with the tapped file's path. onResume rebuilds the list from the folder
 * each time and then tells the adapter to redraw, so the grid matches the folder after every
 * return. The adapter reads that same list, and each cell loads its thumbnail through Picasso.
 */
package com.evritor.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evritor.data.ConfigApp;
import com.evritor.memecreator.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the memes saved in ConfigApp.FOLDERSDCARDIMAGE, newest first. Tapping one opens it.
 */
public class SavedPhotoActivity extends Activity {
	/**
	 * Absolute paths in grid order; a grid position indexes this list directly.
	 */
	private List<String> list = new ArrayList<String>();
	private PhotoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savedphoto);
		GridView lv = (GridView) findViewById(R.id.lvItem);
		adapter = new PhotoAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ResuiltPhotoSaveActivity.start(SavedPhotoActivity.this,
						list.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A meme saved or replaced meanwhile shows up on return
		loadList();
		adapter.notifyDataSetChanged();
	}

	private void loadList() {
		list.clear();
		File[] files = new File(ConfigApp.FOLDERSDCARDIMAGE).listFiles();
		// listFiles gives null when the folder is missing or unreadable, and the list then stays
		// empty.
		if (files == null)
			return;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// The arguments are swapped, so the later lastModified sorts first: a file at 2000
				// comes before one at 1000.
				return Long.compare(f2.lastModified(), f1.lastModified());
			}
		});
		for (File f : files) {
			// Folders are dropped after sorting, so positions count files only.
			if (f.isFile())
				list.add(f.getAbsolutePath());
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	public class PhotoAdapter extends BaseAdapter {
		/**
		 * The thumbnail side in pixels. It is read once, when onCreate builds the adapter, after
		 * the activity has its resources.
		 */
		int w_item = getResources().getDimensionPixelOffset(R.dimen.whitemmeme);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_meme,
						parent, false);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// Picasso decodes off the UI thread, crops the centre to a w_item square and shows
			// grey until then; a recycled view is given its new file.
			Picasso.with(SavedPhotoActivity.this)
					.load(new File(list.get(position)))
					.placeholder(R.color.grey).resize(w_item, w_item)
					.centerCrop().into(img);
			return convertView;
		}
	}
}
