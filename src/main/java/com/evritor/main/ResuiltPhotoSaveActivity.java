package com.evritor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evritor.memecreator.R;

/**
 * Shows one saved meme, scaled to fit the screen.
 */
public class ResuiltPhotoSaveActivity extends Activity {
	private static final String KEY_PATH = "KEY_PATH";

	public static void start(Activity activity, String path) {
		Intent intent = new Intent(activity, ResuiltPhotoSaveActivity.class);
		intent.putExtra(KEY_PATH, path);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resultphoto);
		ImageView img = (ImageView) findViewById(R.id.img);
		String path = getIntent().getStringExtra(KEY_PATH);
		if (path != null) {
			// null when the file is missing or unreadable: the view stays empty
			img.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	public void onBackClick(View view) {
		finish();
	}
}
