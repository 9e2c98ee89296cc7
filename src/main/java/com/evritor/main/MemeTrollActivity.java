/*
 * A meme editor screen that builds a picture from stacked layers and saves it to storage. The base
 * picture goes into a single frame layer, taken from a shared image, a URL extra or a bundled
 * asset, and two caption views take text from their edit boxes and styles from a text editor
 * dialog. Further picture layers come from the gallery, the camera, sticker lists, message cards
 * and a painting dialog, and go into listItem, whose order the drag-sort layer list keeps in step
 * with the panel's children. Touches on the selected PhotoView feed the scale, rotate and move
 * detectors; their listeners update that view's stored scale, angle and focus, and onTouch
 * rebuilds its matrix from them. Saving draws mainpanel into a bitmap on the UI thread from a
 * background task, writes it out and opens a result screen, while isSave and the tvwIsSave marker
 * track unsaved changes.
 */
package com.evritor.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evritor.adapters.AdapterFuns;
import com.evritor.adapters.AdapterObj;
import com.evritor.ads.MobicoreControl;
import com.evritor.appstore.AppCommon;
import com.evritor.bean.ObjHLFuns;
import com.evritor.bean.ObjPhoto;
import com.evritor.bean.ObjSMS;
import com.evritor.data.ConfigApp;
import com.evritor.data.DataEnimo;
import com.evritor.data.DataMes;
import com.evritor.data.DataSticker;
import com.evritor.data.DataStyle;
import com.evritor.dialog.Dialog_Confirm;
import com.evritor.dialog.Dialog_Message;
import com.evritor.dialog.Dialog_Painting;
import com.evritor.dialog.Dialog_PicImgBorder;
import com.evritor.dialog.Dialog_PickPhoto;
import com.evritor.dialog.Dialog_Processing;
import com.evritor.dialog.Dialog_TextEditor;
import com.evritor.dialog.MemeTextSize;
import com.evritor.funtion.ConvestUnity;
import com.evritor.funtion.FileControl;
import com.evritor.funtion.PhotoCollageFuns;
import com.evritor.funtion.SharePref;
import com.evritor.funtion.ViewFliperEffects;
import com.evritor.memecreator.R;
import com.evritor.quickaction.ActionItem;
import com.evritor.quickaction.ActionItemFont;
import com.evritor.quickaction.QuickAction;
import com.evritor.quickaction.QuickActionFont;
import com.evritor.touchs.MoveGestureControl;
import com.evritor.touchs.RotateGestureControl;
import com.evritor.view.MemeTextView;
import com.evritor.view.PhotoView;
import com.evritor.view.ProgressWheel;
import com.evritor.view.ScaleImageView;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MemeTrollActivity extends Activity implements OnTouchListener, OnClickListener {

	/**
	 * Intent extra that getExtra reads for the frame image URL when no image was shared into the
	 * screen.
	 */
	public static final String KEY_URL_FRAME = "KEY_URL_FRAME";
	/**
	 * Request codes for onActivityResult. The camera flow sends PICK_FROM_CAMERA + 1 (1001), and
	 * pickFromFileClick sends PICK_FROM_FILE + 1 when adding a photo, which equals
	 * PICK_FROM_FILE_ONLY (2001).
	 */
	public static final int PICK_FROM_CAMERA = 1000;
	public static final int PICK_FROM_FILE = 2000;
	public static final int PICK_FROM_FILE_ONLY = 2001;

	/**
	 * Storage paths copied from ConfigApp by initOnCreate; FOLDERSDCARDIMAGE + fileName is the
	 * path the save prompts test for an existing file.
	 */
	public String FOLDERSDCARD;
	public String FOLDERSDCARDIMAGE;
	public String PATHSHORT;
	/**
	 * Renders listItem as the layer list. It must be notified after listItem changes so rows,
	 * thumbnails and the selection highlight follow the layers.
	 */
	public LayerAdapter adapterLayer;

	public Button btnSave;
	/**
	 * The three gesture detectors are created at the end of onCreate, and onTouch passes every
	 * event on a touchable layer to all three.
	 */
	public MoveGestureControl mMoveDetector;
	public RotateGestureControl mRotateDetector;
	public ScaleGestureDetector mScaleDetector;
	/**
	 * The selected picture layer; the scale, rotate and move listeners read and write its stored
	 * scale, rotation and focus, and onTouch builds its matrix from them.
	 */
	public PhotoView curentImg;

	/**
	 * Source of the next image to decode. getExtra, the camera launcher and the gallery results
	 * set it, and ImageFileAsync reads it on its background thread.
	 */
	public Uri mImageCaptureUri;

	/**
	 * Layers in drawing order, index 0 at the bottom. The drop listener re-adds the panel's
	 * children in this order, and LayerAdapter shows one row per entry at the same index.
	 */
	public List<View> listItem = new ArrayList<View>();

	public TextView tvwIsSave;
	public ContactsContract.CommonDataKinds.Photo thisPhoto;

	public Dialog_Processing mProgressDialog;

	public DragSortListView lvLayers;
	/**
	 * True while nothing has changed since the last successful save; setIsSave keeps the tvwIsSave
	 * marker's visibility matching it.
	 */
	public boolean isSave = true;

	/**
	 * File name under FOLDERSDCARDIMAGE that SaveFileAsync writes. The "new photo" paths replace
	 * it with a fresh PhotoCollageFuns.getfileName() before saving.
	 */
	public String fileName = "";

	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built with this activity as context while the object is constructed, before onCreate runs.
	 */
	public SharePref pref = new SharePref(this);
	/**
	 * The base layer. setFrames or getExtra creates it at most once, and its width and height set
	 * the size of the panel and of the layers added later.
	 */
	private ScaleImageView frame;
	public FrameLayout panel;
	public FrameLayout mainpanel;
	public PhotoView thisIMG;
	private ProgressWheel prbLoader;
	QuickActionFont qaTextFont;
	SeekBar sbAlpha;
	Typeface typeface;

	/**
	 * Stays 500 until onCreate reads the display width. URL layers are loaded into a square of a
	 * third of it, e.g. a 1080 px screen gives 360 by 360.
	 */
	int screen_width = 500;
	public boolean isFirst = false;

	/**
	 * Index in listItem of a selected layer that is not a PhotoView, or -1; LayerAdapter
	 * highlights that row's drag handle.
	 */
	int isFrameSelected = -1;

	private HListView hlFuntion;
	private HListView hlObject;
	public List<ObjHLFuns> listFuntions = new ArrayList<ObjHLFuns>();
	private AdapterObj adapterObject;
	private ViewFliperEffects vfeManager;
	int bgcolor = Color.WHITE;
	String keyBG = "BG";
	/**
	 * False until the first btnSave press, which always saves under a fresh name and sets it;
	 * later presses ask about replacing. setFrames sets it back to false.
	 */
	boolean isReplace = false;
	/**
	 * Created on the first paint tap and reused afterwards, so the dialog object persists between
	 * uses.
	 */
	Dialog_Painting dialogPainting;

	/**
	 * The call order matters: init binds panel and the caption views, initLayoutView creates
	 * adapterLayer before getExtra calls setFrames (which notifies it), and getListFuntion fills
	 * listFuntions before initBottom builds the adapter over it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meme);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Real screen width in pixels, used to size URL layers.
		screen_width = metrics.widthPixels;
		imageloader_Creator();
		initOnCreate();
		init();

		getListFuntion();
		initBottom();
		initLayoutView();
		getExtra();

		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		mRotateDetector = new RotateGestureControl(getApplicationContext(), new RotateListener());
		mMoveDetector = new MoveGestureControl(getApplicationContext(), new MoveListener());

		// Ads
		initAds();
	}

	/**
	 * Sets up the shared ImageLoader singleton and the display options used for the frame:
	 * power-of-two downsampling and RGB_565 (2 bytes per pixel) keep decoded frames small, and
	 * memory plus disk caching lets the same frame URL reload quickly.
	 */
	private void imageloader_Creator() {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.drawable.none).showImageForEmptyUri(R.drawable.bgimgloaderor)
				.showImageOnFail(R.drawable.bgimgloaderor).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Loads url into the frame layer asynchronously and shows prbLoader with percent progress
	 * while it runs. displayImage returns at once; the callbacks below run as the load proceeds.
	 * When loading completes, the panel and every other layer are resized to the frame's measured
	 * size.
	 */
	private void setFrames(String url) {
		// A new frame means a new picture, so the next btnSave press writes a new file instead of
		// offering to replace.
		isReplace = false;
		// Only one frame view is created; later calls load the new URL into the same view, keeping
		// its position in listItem.
		if (frame == null) {
			frame = new ScaleImageView(getBaseContext());
			LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frame.setLayoutParams(viewParams);
			panel.addView(frame);
			// The frame joins listItem so it appears as a row in the layer list and can be
			// reordered or flipped like other layers.
			listItem.add(frame);
			adapterLayer.notifyDataSetChanged();
		}
		try {
			imageLoader.displayImage(url, frame, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Resets the wheel to 0 at the start of each load so a previous load's percent
					// is not shown.
					prbLoader.setText(String.valueOf(0));
					prbLoader.setProgress(0);
					prbLoader.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					prbLoader.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					prbLoader.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(MemeTrollActivity.this, R.anim.fadeout);
					frame.startAnimation(anim);
					// Removes any colour filter so the frame is drawn with its own colours.
					frame.setColorFilter(null);

					// Resize the panel and the other layers to the frame once it has been laid out
					TimerTask tt = new TimerTask() {
						@Override
						public void run() {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// At this point frame.getWidth() and getHeight() are the
									// laid-out size of the loaded image, so the panel takes
									// exactly the frame's size and stays centred horizontally in
									// mainpanel.
									FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(frame.getWidth(), frame.getHeight());
									viewParams.gravity = Gravity.CENTER_HORIZONTAL;
									panel.setLayoutParams(viewParams);

									for (View img : listItem) {
										// The frame keeps its WRAP_CONTENT params because its own
										// size is the reference for the others.
										if (!img.equals(frame)) {
											FrameLayout.LayoutParams viewParams2 = new FrameLayout.LayoutParams(frame.getWidth(), frame.getHeight());
											img.setLayoutParams(viewParams2);
										}
									}
									adapterLayer.notifyDataSetChanged();
								}
							});

						}
					};
					// TimerTask runs on the Timer's own thread, which is why the view changes
					// above go through runOnUiThread; the 300 ms delay gives the frame time to be
					// laid out.
					new Timer(false).schedule(tt, 300);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Percent of bytes loaded, e.g. 512 of 2048 gives Math.round(25.0) = 25.
					int p = Math.round(100.0f * current / total);
					prbLoader.setText(String.valueOf(p));
					prbLoader.setProgress(p);
				}
			});
		} catch (OutOfMemoryError e) {
			listItem.remove(frame);
			panel.removeView(frame);
			adapterLayer.notifyDataSetChanged();
			frame = null;

			Toast.makeText(getBaseContext(), "Sorry! Out Of Memory Error.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the system chooser for any image with ACTION_GET_CONTENT. isAddnewPhoto adds 1 to the
	 * request code, so the result arrives as PICK_FROM_FILE_ONLY (2001) instead of PICK_FROM_FILE
	 * (2000); onActivityResult handles both by decoding the chosen image.
	 */
	public void pickFromFileClick(View view, boolean isAddnewPhoto) {
		int ispickFile = 0;
		if (isAddnewPhoto)
			ispickFile = 1;
		try {
			Intent intent = new Intent();

			// call android default gallery
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);

			startActivityForResult(Intent.createChooser(intent, "Pick photo using"), PICK_FROM_FILE + ispickFile);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the image loader's pending loads for every ImageView layer before the views are
		// dropped, so no load finishes into a view of the closing screen.
		if (listItem != null && listItem.size() > 0) {

			for (View s : listItem) {
				if (s instanceof ImageView) {
					imageLoader.cancelDisplayTask((ImageView) s);
				}
			}
		}

		listItem.clear();
		thisPhoto = null;
		curentImg = null;
		// Frees decoded bitmaps held by the shared loader's memory cache.
		imageLoader.clearMemoryCache();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Walks a view tree, detaching background drawable callbacks and removing children from each
	 * ViewGroup. AdapterView is excluded because AdapterView does not support removeAllViews and
	 * throws on it.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	public void getExtra() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Bundle bundle = intent.getExtras();
		if (action != null && action.equals(Intent.ACTION_SEND) && type != null) {
			if (type.startsWith("image/")) {
				mImageCaptureUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			}
		} else if (action != null && action.equals(Intent.ACTION_SEND) && type == null) {
			mImageCaptureUri = intent.getData();
		}

		if (mImageCaptureUri == null) {

			String url = "assets://meme/a1.jpg";
			if (bundle != null) {
				// Any extras bundle replaces the default, so a bundle without KEY_URL_FRAME yields
				// null, which the options map to the showImageForEmptyUri drawable.
				url = bundle.getString(KEY_URL_FRAME);
			}

			setFrames(url);
		} else {
			// The shared image is decoded here on the UI thread; a null bitmap leaves the frame
			// empty but the animation and resize below still run.
			Bitmap bf = new PhotoCollageFuns().getPhotoFromURI(this, mImageCaptureUri, false);

			// Same lazy creation as in setFrames, so only one frame layer exists.
			if (frame == null) {
				frame = new ScaleImageView(getBaseContext());
				LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				frame.setLayoutParams(viewParams);
				panel.addView(frame);
				listItem.add(frame);
				adapterLayer.notifyDataSetChanged();
			}
			if (bf != null) {
				frame.setImageBitmap(bf);
			}
			Animation anim = AnimationUtils.loadAnimation(MemeTrollActivity.this, R.anim.fadeout);
			frame.startAnimation(anim);
			frame.setColorFilter(null);
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Here the panel copies the frame's layout params, which are
							// WRAP_CONTENT in both directions, while the other layers get the
							// frame's measured width and height.
							FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(frame.getLayoutParams().width, frame
									.getLayoutParams().height);
							panel.setLayoutParams(viewParams);

							for (View img : listItem) {
								if (!img.equals(frame)) {
									FrameLayout.LayoutParams viewParams2 = new FrameLayout.LayoutParams(frame.getWidth(), frame.getHeight());
									img.setLayoutParams(viewParams2);
								}
							}
							adapterLayer.notifyDataSetChanged();
							// Removes the temporary camera file once the shared image is already
							// decoded into the frame, 300 ms after the load began.
							File f = new File(Environment.getExternalStorageDirectory(), "Android/temp/temp.jpg");
							if (f.exists()) {
								f.delete();
							}
						}
					});
				}
			};
			new Timer(false).schedule(tt, 300);
		}

	}

	/**
	 * Copies the storage paths from ConfigApp; PATHSHORT is the readable path passed to
	 * saveToSdCard alongside the real folder.
	 */
	public void initOnCreate() {
		FOLDERSDCARDIMAGE = ConfigApp.FOLDERSDCARDIMAGE;
		PATHSHORT = "SD Card/Pictures/Sample Studio Photos";
		FOLDERSDCARD = ConfigApp.FOLDERSDCARD;
	}

	/**
	 * Checks the radio button and plays the press animation on it.
	 */
	public void animRdiSwith(RadioButton rdi) {
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_press);
		rdi.setChecked(true);
		rdi.startAnimation(anim);
	}

	public void initAds() {
	}

	@Override
	protected void onResume() {
		MobicoreControl.showSticker(this, false);
		super.onResume();
	}

	/**
	 * Binds the panels, save button and caption views, picks the initial file name and styles both
	 * captions. Each caption's text size comes from MemeTextSize.cv for its type converted to dp,
	 * and its outline width is MemeTextSize.getTS / 14 in dp, e.g. 42 gives 3 before conversion.
	 */
	public void init() {

		// Clears cached bitmaps left by an earlier screen before new layers are loaded.
		imageLoader.clearMemoryCache();
		btnSave = (Button) findViewById(R.id.btnSave);
		tvwIsSave = (TextView) findViewById(R.id.tvwIsSave);
		panel = (FrameLayout) findViewById(R.id.panel);
		mainpanel = (FrameLayout) findViewById(R.id.mainpanel);
		prbLoader = (ProgressWheel) findViewById(R.id.progress);

		btnSave.setOnClickListener(this);
		// A first name is chosen now so the save prompts have a path to test before any save
		// happens.
		fileName = PhotoCollageFuns.getfileName();

		EditText edt1 = (EditText) findViewById(R.id.edt1);
		EditText edt2 = (EditText) findViewById(R.id.edt2);

		Button btnF1 = (Button) findViewById(R.id.btnF1);
		Button btnF2 = (Button) findViewById(R.id.btnF2);

		final MemeTextView tvw1 = (MemeTextView) findViewById(R.id.textView1);
		final MemeTextView tvw2 = (MemeTextView) findViewById(R.id.textView2);

		tvw1.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(this, tvw1.getType())));
		tvw2.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(this, tvw2.getType())));

		float w1 = MemeTextSize.getTS(this) / 14;
		w1 = ConvestUnity.getDP(this, w1);
		// The stroke is set both as a truncated int and as the exact float.
		tvw1.setStrokeWidthInt((int) w1);
		tvw1.setStroke(w1);
		tvw2.setStrokeWidthInt((int) w1);
		tvw2.setStroke(w1);

		// Loaded from assets and applied bold to both captions; this local shadows the typeface
		// field used by onTextFontChange.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/impact2.otf");

		tvw1.setTypeface(typeface, Typeface.BOLD);
		tvw2.setTypeface(typeface, Typeface.BOLD);

		btnF1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the text editor on the top caption. onOk copies type, outline, colour,
				// typeface, size, case, text and font names from the returned view; size is
				// recomputed after setType because MemeTextSize.cv depends on the type.
				new Dialog_TextEditor(MemeTrollActivity.this, tvw1, new Dialog_TextEditor.ReadyListener() {

					@Override
					public void onOk(MemeTextView tvw) {
						tvw1.setType(tvw.getType());
						float w1 = MemeTextSize.getTS(MemeTrollActivity.this) / 14;
						w1 = ConvestUnity.getDP(MemeTrollActivity.this, w1);
						tvw1.setStrokeWidthInt((int) w1);
						tvw1.setStroke(w1);

						tvw1.setTextColor(tvw.getTextColors());

						tvw1.setTypeface(tvw.getTypeface());

						tvw1.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(MemeTrollActivity.this, tvw1.getType())));

						tvw1.setUpcase(tvw.isUpcase());
						tvw1.setText(tvw.getText());
						tvw1.setNameFonts(tvw.getNameFonts());
						tvw1.setFonts(tvw.getFonts());

						// When the "apply to all" preference is on, the bottom caption takes the
						// same style but keeps its own words, only re-cased.
						boolean isAll = new SharePref(getBaseContext()).getBoolean(ConfigApp.KEY_APPLYALLTEXT, false);

						if (isAll) {
							tvw2.setType(tvw.getType());
							float w2 = MemeTextSize.getTS(MemeTrollActivity.this) / 14;
							w2 = ConvestUnity.getDP(MemeTrollActivity.this, w2);
							tvw2.setStrokeWidthInt((int) w2);
							tvw2.setStroke(w2);

							tvw2.setTextColor(tvw.getTextColors());
							tvw2.setTypeface(tvw.getTypeface());
							tvw2.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(MemeTrollActivity.this, tvw2.getType())));
							tvw2.setUpcase(tvw.isUpcase());

							// Re-cases the other caption's existing text to match, e.g. "hello"
							// becomes "HELLO" when upper case is chosen and back to lower case
							// otherwise.
							if (tvw.isUpcase()) {
								tvw2.setText(tvw2.getText().toString().toUpperCase());
							} else {
								tvw2.setText(tvw2.getText().toString().toLowerCase());
							}

							tvw2.setNameFonts(tvw.getNameFonts());
							tvw2.setFonts(tvw.getFonts());
						}
						// Any accepted edit counts as an unsaved change.
						setIsSave(false);

					}
				}).show();

			}
		});

		btnF2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the top caption's handler: styles the bottom caption from the editor
				// result and, with "apply to all" on, restyles the top caption while keeping its
				// text.
				new Dialog_TextEditor(MemeTrollActivity.this, tvw2, new Dialog_TextEditor.ReadyListener() {

					@Override
					public void onOk(MemeTextView tvw) {
						tvw2.setType(tvw.getType());
						float w2 = MemeTextSize.getTS(MemeTrollActivity.this) / 14;
						w2 = ConvestUnity.getDP(MemeTrollActivity.this, w2);
						tvw2.setStrokeWidthInt((int) w2);
						tvw2.setStroke(w2);
						tvw2.setTextColor(tvw.getTextColors());
						tvw2.setTypeface(tvw.getTypeface());
						tvw2.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(MemeTrollActivity.this, tvw2.getType())));
						tvw2.setUpcase(tvw.isUpcase());
						tvw2.setText(tvw.getText());
						tvw2.setNameFonts(tvw.getNameFonts());
						tvw2.setFonts(tvw.getFonts());
						boolean isAll = new SharePref(getBaseContext()).getBoolean(ConfigApp.KEY_APPLYALLTEXT, false);
						if (isAll) {
							tvw1.setType(tvw.getType());
							float w1 = MemeTextSize.getTS(MemeTrollActivity.this) / 14;
							w1 = ConvestUnity.getDP(MemeTrollActivity.this, w1);
							tvw1.setStrokeWidthInt((int) w1);
							tvw1.setStroke(w1);
							tvw1.setTextColor(tvw.getTextColors());
							tvw1.setTypeface(tvw.getTypeface());
							tvw1.setTextSize(ConvestUnity.getDP(getBaseContext(), MemeTextSize.cv(MemeTrollActivity.this, tvw1.getType())));
							tvw1.setUpcase(tvw.isUpcase());

							// The top caption keeps its words but follows the chosen case.
							if (tvw.isUpcase()) {
								tvw1.setText(tvw1.getText().toString().toUpperCase());
							} else {
								tvw1.setText(tvw1.getText().toString().toLowerCase());
							}
							tvw1.setNameFonts(tvw.getNameFonts());
							tvw1.setFonts(tvw.getFonts());
						}
						setIsSave(false);
					}
				}).show();
			}
		});

		// Copies each edit of the first box into the top caption after the change, upper-casing it
		// when the caption's upcase flag is set; the edit box keeps what the user typed.
		edt1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (tvw1 != null && tvw1.isUpcase()) {

					tvw1.setText(s.toString().toUpperCase());
				} else {
					tvw1.setText(s.toString());
				}
				setIsSave(false);
			}
		});

		// Same live copy for the second box into the bottom caption.
		edt2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (tvw2 != null && tvw2.isUpcase()) {

					tvw2.setText(s.toString().toUpperCase());
				} else {
					tvw2.setText(s.toString());
				}
				setIsSave(false);
			}
		});

	}

	public void setTbHideVisiable() {
	}

	/**
	 * Stores the flag and shows tvwIsSave while there are unsaved changes, hiding it after a save;
	 * visibility is changed only when it differs.
	 */
	public void setIsSave(boolean is) {
		isSave = is;
		if (!is) {
			if (tvwIsSave.getVisibility() == View.GONE) {
				tvwIsSave.setVisibility(View.VISIBLE);
			}
		} else {
			if (tvwIsSave.getVisibility() == View.VISIBLE) {
				tvwIsSave.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds a bitmap (from the message, painting or border dialogs) as a new top layer. A null
	 * bitmap only shows the failure toast. The new PhotoView gets touch handling, a starting
	 * matrix from its stored scale and focus, the frame's size if a frame exists, and becomes the
	 * selected layer.
	 */
	public void addImageBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();
		} else {

			try {
				PhotoView img = new PhotoView(getBaseContext());
				img.setImageBitmap(bitmap);
				img.setScaleType(ScaleType.MATRIX);
				img.setOnTouchListener(this);
				// The starting matrix scales by the stored factor and then moves the top-left
				// corner to the stored focus point, the same place onTouch's rebuild puts it at
				// scale 1.
				img.getmMatrix().postScale(img.getmScaleFactor(), img.getmScaleFactor());
				img.getmMatrix().postTranslate(img.getmFocusX(), img.getmFocusY());
				img.setImageMatrix(img.getmMatrix());
				if (frame != null) {
					// frame.getWidth() and getHeight() are the measured size, which is 0 before
					// the frame's first layout.
					LayoutParams viewParams = new LayoutParams(frame.getWidth(), frame.getHeight());
					img.setLayoutParams(viewParams);
				} else {
					LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					img.setLayoutParams(viewParams);
				}
				curentImg = img;
				adapterLayer.notifyDataSetChanged();
				listItem.add(img);
				panel.addView(img);
				setIsSave(false);
				setTbHideVisiable();
			} catch (NullPointerException e) {
				Toast.makeText(getBaseContext(), "NullPointerException", Toast.LENGTH_LONG).show();
			} catch (OutOfMemoryError e) {
				Toast.makeText(getBaseContext(), R.string.OutOfMemoryError, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Resource-based version of addImageBitmap: the layer is added to listItem and the panel
	 * before its size is set, and there is no error handling.
	 */
	public void addImageRes(int res) {
		PhotoView img = new PhotoView(getBaseContext());
		img.setImageResource(res);
		img.setScaleType(ScaleType.MATRIX);
		img.setOnTouchListener(this);
		img.getmMatrix().postScale(img.getmScaleFactor(), img.getmScaleFactor());
		img.getmMatrix().postTranslate(img.getmFocusX(), img.getmFocusY());
		img.setImageMatrix(img.getmMatrix());
		listItem.add(img);
		panel.addView(img);
		if (frame != null) {
			LayoutParams viewParams = new LayoutParams(frame.getWidth(), frame.getHeight());
			img.setLayoutParams(viewParams);
		} else {
			LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			img.setLayoutParams(viewParams);
		}
		curentImg = img;
		adapterLayer.notifyDataSetChanged();
		setIsSave(false);
		setTbHideVisiable();
	}

	/**
	 * Adds a layer at once and fills it from the photo's full URL with Picasso, fitted into a
	 * square of a third of the screen width. If the full image fails, the thumbnail URL is tried;
	 * if that also fails the empty layer stays. Only a thumbnail success selects the layer and
	 * marks the picture unsaved.
	 */
	public void addImageURLPHOTO(final ObjPhoto photo) {
		final PhotoView img = new PhotoView(getBaseContext());
		try {

			img.setScaleType(ScaleType.MATRIX);
			img.setOnTouchListener(this);
			img.getmMatrix().postScale(img.getmScaleFactor(), img.getmScaleFactor());
			img.getmMatrix().postTranslate(img.getmFocusX(), img.getmFocusY());
			img.setImageMatrix(img.getmMatrix());
			if (frame != null) {
				LayoutParams viewParams = new LayoutParams(frame.getWidth(), frame.getHeight());
				img.setLayoutParams(viewParams);
			} else {
				LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				img.setLayoutParams(viewParams);
			}

			listItem.add(img);
			panel.addView(img);
			setTbHideVisiable();

			Picasso.with(getBaseContext()).load(photo.getUrlFull()).placeholder(R.drawable.progress_animation2)
					.resize(screen_width / 3, screen_width / 3).centerInside().into(img, new Callback() {

						@Override
						public void onSuccess() {
							// Refreshes the layer list so the row thumbnail shows the loaded
							// bitmap.
							if (adapterLayer != null) {
								adapterLayer.notifyDataSetChanged();
							}
							img.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_in2));
						}

						// Fall back to the thumbnail when the full image cannot be loaded
						@Override
						public void onError() {

							Picasso.with(getBaseContext()).load(photo.getUrlThumlAT()).placeholder(R.drawable.progress_animation2)
									.resize(screen_width / 3, screen_width / 3).centerInside().into(img, new Callback() {
										@Override
										public void onSuccess() {
											if (adapterLayer != null) {
												adapterLayer.notifyDataSetChanged();
											}
											img.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_in2));
											curentImg = img;
											setIsSave(false);
										}

										@Override
										public void onError() {

										}
									});
						}
					});

		} catch (OutOfMemoryError e1) {
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();
			if (img != null) {
				listItem.remove(img);
				panel.removeView(img);
			}
		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();
			if (img != null) {
				listItem.remove(img);
				panel.removeView(img);
			}
		}
	}

	/**
	 * Adds a layer for a sticker or style URL and selects it at once. The picture is marked
	 * unsaved as soon as the load starts, not when it finishes, and a failed load leaves the empty
	 * layer in place.
	 */
	public void addImageURL(String url) {
		final PhotoView img = new PhotoView(getBaseContext());
		try {
			img.setScaleType(ScaleType.MATRIX);
			img.setOnTouchListener(this);
			img.getmMatrix().postScale(img.getmScaleFactor(), img.getmScaleFactor());
			img.getmMatrix().postTranslate(img.getmFocusX(), img.getmFocusY());
			img.setImageMatrix(img.getmMatrix());

			if (frame != null) {
				LayoutParams viewParams = new LayoutParams(frame.getWidth(), frame.getHeight());
				img.setLayoutParams(viewParams);
			} else {
				LayoutParams viewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				img.setLayoutParams(viewParams);
			}

			curentImg = img;
			listItem.add(img);
			panel.addView(img);

			Picasso.with(getBaseContext()).load(url).placeholder(R.drawable.progress_animation2)
					.noFade().resize(screen_width / 3, screen_width / 3).centerInside().into(img, new Callback() {

						@Override
						public void onSuccess() {
							if (adapterLayer != null) {
								adapterLayer.notifyDataSetChanged();
							}
							img.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_in2));
						}

						@Override
						public void onError() {
						}
					});

			setIsSave(false);
			setTbHideVisiable();

		} catch (OutOfMemoryError e1) {
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();
			if (img != null) {
				listItem.remove(img);
				panel.removeView(img);
			}
		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), R.string.getphotofail, Toast.LENGTH_LONG).show();
			if (img != null) {
				listItem.remove(img);
				panel.removeView(img);
			}
		}
	}

	/**
	 * Every event goes to all three detectors first, which update the stored transform of
	 * curentImg; then the touched PhotoView becomes curentImg and its matrix is rebuilt. Returning
	 * true consumes the event so the rest of the gesture keeps coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mRotateDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		if (v instanceof PhotoView) {
			curentImg = (PhotoView) v;
		}
		// Rebuild the image matrix from the current scale, rotation and focus
		if (curentImg != null) {
			Drawable d = curentImg.getDrawable();
			if (d != null) {
				// The pivot is the centre of the scaled image.
				float scaledImageCenterX = (d.getIntrinsicWidth() * curentImg.getmScaleFactor()) / 2;
				float scaledImageCenterY = (d.getIntrinsicHeight() * curentImg.getmScaleFactor()) / 2;

				// The matrix is rebuilt from scratch on every event, so the scale, rotation and
				// focus fields on the PhotoView are the only source of truth. The order is scale,
				// then rotate about the pivot, then translate so the pivot lands half the picture
				// from the focus point: the focus point is where the starting matrix of a new layer
				// puts its top-left corner, so the first touch does not move it.
				curentImg.getmMatrix().reset();
				curentImg.getmMatrix().postScale(curentImg.getmScaleFactor(), curentImg.getmScaleFactor());
				curentImg.getmMatrix().postRotate(curentImg.getmRotationDegrees(), scaledImageCenterX, scaledImageCenterY);
				curentImg.getmMatrix().postTranslate(curentImg.getmFocusX() - scaledImageCenterX, curentImg.getmFocusY() - scaledImageCenterY);
				// Worked case: a 200 by 100 drawable at scale 1 with focus (10, 20) puts the
				// top-left at (10, 20); at scale 2 the pivot is (200, 100) and the same steps put
				// the top-left at (-90, -30), so the picture grows about its centre.
				curentImg.getmMatrix().postTranslate(d.getIntrinsicWidth() / 2f, d.getIntrinsicHeight() / 2f);
				curentImg.setImageMatrix(curentImg.getmMatrix());
				// Any event that reaches here, even a tap without movement, marks the picture
				// unsaved.
				setIsSave(false);
			}
		}
		return true;
	}

	/**
	 * Sets up the drag-sort layer list over listItem. A drop moves one entry from one index to
	 * another, shifting the entries between, then rebuilds the panel's children in the new order
	 * so drawing order follows the list.
	 */
	public void initLayoutView() {
		lvLayers = (DragSortListView) findViewById(R.id.lv);
		adapterLayer = new LayerAdapter(getBaseContext());
		lvLayers.setAdapter(adapterLayer);
		lvLayers.setDropListener(new DragSortListView.DropListener() {

			@Override
			public void drop(int from, int to) {

				// Moving down, e.g. [A, B, C, D] from 3 to 1: D is held, C and B shift up one
				// place and D is written at 1, giving [A, D, B, C].
				if (from > to) {

					View f = listItem.get(from);
					for (int i = from - 1; i >= to; i--) {
						View v = listItem.get(i);
						listItem.set(i + 1, v);
					}
					listItem.set(to, f);

					// A moved PhotoView becomes the only touchable layer and the selection; a
					// moved frame leaves touch handling as it was.
					if (f instanceof PhotoView) {
						for (View v : listItem) {
							v.setClickable(false);
							v.setOnTouchListener(null);
						}
						try {
							curentImg = (PhotoView) f;
							f.setClickable(true);
							f.setOnTouchListener(MemeTrollActivity.this);
							isFrameSelected = -1;
						} catch (ClassCastException e) {
							curentImg = null;
						}
					}
					adapterLayer.notifyDataSetChanged();
				} else if (from < to) {
					View f = listItem.get(from);
					for (int i = from; i < to; i++) {
						View v = listItem.get(i + 1);
						listItem.set(i, v);
					}
					listItem.set(to, f);
					if (f instanceof PhotoView) {
						for (View v : listItem) {
							v.setClickable(false);
							v.setOnTouchListener(null);
						}

						try {
							curentImg = (PhotoView) f;
							f.setClickable(true);
							f.setOnTouchListener(MemeTrollActivity.this);
							isFrameSelected = -1;
						} catch (ClassCastException e) {
							curentImg = null;
						}
					}
					adapterLayer.notifyDataSetChanged();
				}

				// Runs for every drop, including from == to, so the panel's children always match
				// listItem's order afterwards.
				panel.removeAllViews();
				for (View v : listItem) {
					panel.addView(v);
				}
				// Any frame selection is cleared after a drop.
				if (isFrameSelected != -1) {
					isFrameSelected = -1;
				}
			}
		});
	}

	public void onRateClick(View view) {
		AppCommon.gotoDetailApp(this);
	}

	/**
	 * With unsaved changes, asks whether to save or go back to the main board. Choosing save
	 * checks for an existing file and, if there is one, asks again whether to write a new file or
	 * replace it; without changes the screen closes at once.
	 */
	public void onBackClick(View v) {
		if (!isSave) {
			Dialog_Confirm dialog_Confirm = new Dialog_Confirm(this, new Dialog_Confirm.ReadyListener() {

				@Override
				public void onOk() {

					if (FileControl.isExistingFile(FOLDERSDCARDIMAGE + fileName)) {

						Dialog_Confirm dialog_Confirm = new Dialog_Confirm(MemeTrollActivity.this, new Dialog_Confirm.ReadyListener() {

							// Save to a new file
							@Override
							public void onOk() {
								fileName = PhotoCollageFuns.getfileName();
								save(fileName, true);
							}

							// Replace the existing file
							@Override
							public void onNo() {
								save(fileName, false);
							}

						}, getString(R.string.Confirm), getString(R.string.ConfirmSave2), getString(R.string.Savetonewphoto), getString(R.string.Replace));
						dialog_Confirm.show();
					} else {
						save(fileName, false);
					}

				}

				@Override
				public void onNo() {
					finish();
				}
			}, getString(R.string.Confirm), getString(R.string.ConfirmSave1), getString(R.string.Save), getString(R.string.Backtomainboard));
			dialog_Confirm.show();
		} else {
			finish();
		}
	}

	/**
	 * Creates the progress dialog once and reuses it. A BadTokenException from showing it on a
	 * window that is gone is ignored.
	 */
	public void showDialogProgress() {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new Dialog_Processing(this);
			}
			mProgressDialog.setText(R.string.PleaseWait);
			mProgressDialog.show();
		} catch (NullPointerException e) {
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * If a file with the current name exists, asks whether to save to a new name or replace it;
	 * otherwise saves under the current name.
	 */
	public void onSaveClick(View view) {
		if (FileControl.isExistingFile(FOLDERSDCARDIMAGE + fileName)) {

			Dialog_Confirm dialog_Confirm = new Dialog_Confirm(MemeTrollActivity.this, new Dialog_Confirm.ReadyListener() {

				// Save to a new file
				@Override
				public void onOk() {
					fileName = PhotoCollageFuns.getfileName();
					save(fileName, true);
				}

				// Replace the existing file
				@Override
				public void onNo() {
					save(fileName, false);
				}

			}, getString(R.string.Confirm), getString(R.string.ConfirmSave2), getString(R.string.Savetonewphoto), getString(R.string.Replace));
			dialog_Confirm.show();
		} else {
			save(fileName, true);
		}

	}

	/**
	 * SaveFileAsync writes under the fileName field, so callers set that field before calling
	 * here. On API 23 and later, missing write permission is requested with code 1, and
	 * onRequestPermissionsResult starts the save once it is granted; earlier versions save at
	 * once.
	 */
	@SuppressLint("NewApi")
	public void save(String fileName, boolean isMC) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasWriteExternalStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
				new SaveFileAsync().execute(0);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		} else {
			new SaveFileAsync().execute(0);
		}

	}

	/**
	 * Resumes the flow that asked for permission: code 1 saves, 3 opens the gallery, 5 opens the
	 * camera. A denial or an empty result array does nothing.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new SaveFileAsync().execute(0);
			}
		}

		if (requestCode == 3) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				haveGrand_PickPhotoMini();
			}
		}
		if (requestCode == 5) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				haveGrand_CameraMini();
			}
		}

	}

	/**
	 * Saves the picture off the UI thread. onPreExecute stops the frame's animation and shows the
	 * progress dialog; doInBackground waits 600 ms, captures mainpanel on the UI thread and writes
	 * it; onPostExecute hides the dialog and either opens the result screen or reports failure.
	 */
	class SaveFileAsync extends AsyncTask<Integer, Integer, Uri> {

		@Override
		protected void onPreExecute() {
			if (frame != null) {
				frame.clearAnimation();
			}
			showDialogProgress();
		}

		@Override
		protected Uri doInBackground(Integer... id) {
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// mainpanel's views are drawn and laid out on the UI thread alone, so the capture runs
			// there while this thread waits for it.
			FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
				@Override
				public Bitmap call() {
					return combinProgress();
				}
			});
			runOnUiThread(capture);
			Bitmap bitmap = null;
			try {
				// An exception thrown inside the capture leaves bitmap null, which ends in the
				// save-failed path.
				bitmap = capture.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Uri uriImage = null;
			if (bitmap != null) {

				PhotoCollageFuns fuctionPhoto = new PhotoCollageFuns();

				// saveToSdCard returns the saved file's Uri, or null, which onPostExecute treats
				// as failure.
				uriImage = fuctionPhoto.saveToSdCard(MemeTrollActivity.this, FOLDERSDCARDIMAGE, PATHSHORT, fileName, bitmap, null);
			}
			return uriImage;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Uri uri) {
			try {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} catch (WindowManager.BadTokenException e) {
			} catch (Exception e) {
			}

			if (uri != null) {
				// Only a non-null Uri clears the unsaved marker; its path is handed to the result
				// screen.
				setIsSave(true);
				ResuiltPhotoSaveActivity.start(MemeTrollActivity.this, uri.getPath());
			} else {
				setIsSave(false);
				Toast.makeText(getBaseContext(), R.string.savefail, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Requests storage permission before picking a photo from the gallery
	 */
	@SuppressLint("NewApi")
	public void onCheckPermission_ReadPhotoMini() {
		// Gallery access is gated on write-external-storage permission, requested with code 3 and
		// resumed in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasWriteExternalStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
				haveGrand_PickPhotoMini();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
			}
		} else {
			haveGrand_PickPhotoMini();
		}
	}

	private void haveGrand_PickPhotoMini() {
		// isAddnewPhoto true sends the pick with request code 2001.
		pickFromFileClick(null, true);
	}

	/**
	 * Draws mainpanel into a bitmap, trying three ways in turn until one gives a bitmap: a direct
	 * draw at the panel's size, a copy of its drawing cache, and a draw after forcing layout at
	 * the frame's size. It must run on the UI thread; SaveFileAsync arranges that. The result can
	 * be null.
	 */
	public Bitmap combinProgress() {
		if (mainpanel == null) {
			mainpanel = (FrameLayout) findViewById(R.id.mainpanel);
		}
		Bitmap bitmap = null;

		try {
			// ARGB_8888 uses 4 bytes per pixel, e.g. 1080 by 1200 takes 5,184,000 bytes. A
			// zero-sized panel makes createBitmap throw, caught below.
			bitmap = Bitmap.createBitmap(mainpanel.getWidth(), mainpanel.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			mainpanel.draw(canvas);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fall back to the drawing cache
		if (bitmap == null) {
			try {
				mainpanel.setDrawingCacheEnabled(true);
				mainpanel.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				// Copied because disabling the drawing cache right after releases the cache
				// bitmap.
				bitmap = Bitmap.createBitmap(mainpanel.getDrawingCache());
				mainpanel.setDrawingCacheEnabled(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Last resort: lay out the panel at the frame size and draw it
		if (bitmap == null) {
			try {
				int width;
				int height;
				// The frame's size is preferred since the panel is sized to it; without a frame
				// the last measured size is used.
				if (frame != null) {
					width = frame.getWidth();
					height = frame.getHeight();
				} else {
					width = mainpanel.getMeasuredWidth();
					height = mainpanel.getMeasuredHeight();
				}

				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(bitmap);

				// Forces mainpanel's bounds to the chosen size before drawing; they stay so until
				// the next layout pass.
				mainpanel.layout(0, 0, width, height);
				mainpanel.draw(c);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Multiplies the selected layer's scale by the gesture's step and clamps it to 0.1 to 10, e.g.
	 * 8 times 1.5 gives 12, stored as 10.
	 */
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float mScaleFactor = curentImg.getmScaleFactor();
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
			curentImg.setmScaleFactor(mScaleFactor);
			return true;
		}
	}

	/**
	 * Accumulates the negated per-event angle change into the selected layer's rotation.
	 */
	public class RotateListener extends RotateGestureControl.SimpleOnRotateGestureListener {

		@Override
		public boolean onRotate(RotateGestureControl detector) {
			float mRotationDegrees = curentImg.getmRotationDegrees();

			mRotationDegrees -= detector.getRotationDegreesDelta();
			curentImg.setmRotationDegrees(mRotationDegrees);
			return true;
		}
	}

	/**
	 * Adds the focus movement since the last event to the selected layer's stored focus, so the
	 * layer follows the finger.
	 */
	public class MoveListener extends MoveGestureControl.SimpleOnMoveGestureListener {

		public boolean onMove(MoveGestureControl detector) {
			PointF d = detector.getFocusDelta();
			float mFocusX = curentImg.getmFocusX();
			mFocusX += d.x;

			float mFocusY = curentImg.getmFocusY();
			mFocusY += d.y;

			curentImg.setmFocusX(mFocusX);
			curentImg.setmFocusY(mFocusY);
			return true;
		}
	}

	/**
	 * Shows one row per listItem entry with a 70 by 70 thumbnail, a drag handle highlighted for
	 * the selected layer, and an edit button. Row position equals the layer's index, which the
	 * drop listener and click handlers rely on.
	 */
	public class LayerAdapter extends BaseAdapter {

		public LayoutInflater mInflater = null;
		/**
		 * Shared holder that each getView call replaces with the holder of the row being bound.
		 */
		public ViewHolder mViewHolder;

		public LayerAdapter(Context mContext) {
			mInflater = LayoutInflater.from(mContext);

		}

		class ViewHolder {
			ImageView imgImage;
			ImageView imgEdit;
			ImageView drag_handle;

		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up in listItem by position, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_gv_layer, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imgImage = (ImageView) convertView.findViewById(R.id.img);
				mViewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.btnEdit);
				mViewHolder.drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final View v = listItem.get(position);

			// Caption layers have no bitmap, so their thumbnail is hidden.
			if (v instanceof TextView) {
				mViewHolder.imgImage.setVisibility(View.INVISIBLE);
			}

			else if (v instanceof ImageView) {
				try {
					// Scales the layer's bitmap to exactly 70 by 70 without keeping aspect ratio.
					// A missing drawable or one that is not a BitmapDrawable, such as a loading
					// placeholder, skips the thumbnail update.
					Bitmap newBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(), 70, 70, false);
					mViewHolder.imgImage.setImageBitmap(newBitmap);
					mViewHolder.imgImage.setVisibility(View.VISIBLE);

				} catch (NullPointerException e) {
				} catch (ClassCastException e) {

				}

			}

			// The handle is highlighted for a selected non-PhotoView layer or for the current
			// PhotoView.
			if (isFrameSelected == position) {
				mViewHolder.drag_handle.setBackgroundResource(R.drawable.ico_hand_pes);
			} else if (v == curentImg) {
				mViewHolder.drag_handle.setBackgroundResource(R.drawable.ico_hand_pes);
			} else {
				mViewHolder.drag_handle.setBackgroundResource(R.drawable.ico_hand_def);
			}

			// Tapping a thumbnail makes that layer the only touchable one. A layer that is not a
			// PhotoView, such as the frame, gets selected by index instead, with no gesture
			// target.
			mViewHolder.imgImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v1) {
					// Make only the selected layer touchable
					for (View v : listItem) {
						v.setClickable(false);
						v.setOnTouchListener(null);
					}
					try {
						curentImg = (PhotoView) listItem.get(position);
						listItem.get(position).setClickable(true);
						listItem.get(position).setOnTouchListener(MemeTrollActivity.this);
						isFrameSelected = -1;
					} catch (ClassCastException e) {
						curentImg = null;
						isFrameSelected = position;
					}
					adapterLayer.notifyDataSetChanged();
				}
			});

			// Long press and the edit button both open the same layer menu for this row's layer.
			mViewHolder.imgImage.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v1) {
					setQaMenu(v1, v);
					return false;
				}
			});

			mViewHolder.imgEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v1) {
					setQaMenu(v1, v);
				}
			});

			return convertView;
		}

		/**
		 * Builds the layer menu with rotate, flip vertical, flip horizontal and delete, using
		 * action ids 5, 4, 3 and 2, and applies the chosen action to viewItem.
		 */
		public void setQaMenu(View view, final View viewItem) {
			QuickAction qaLayer = new QuickAction(MemeTrollActivity.this, 1);

			ActionItem itemFlipVertical = new ActionItem(4, R.string.FlipVertical, R.drawable.ico_flip_vertical);
			ActionItem itemFlipHorizontal = new ActionItem(3, R.string.FlipHorizontal, R.drawable.ico_flip_horizontal);

			ActionItem itemDelete = new ActionItem(2, R.string.Delete, R.drawable.ico_delete);
			ActionItem itemRotate = new ActionItem(5, R.string.Rotate, R.drawable.ico_rotate);
			qaLayer.addActionItem(itemRotate);
			qaLayer.addActionItem(itemFlipVertical);
			qaLayer.addActionItem(itemFlipHorizontal);
			qaLayer.addActionItem(itemDelete);

			itemRotate.setSticky(true);
			itemFlipVertical.setSticky(true);
			itemFlipHorizontal.setSticky(true);

			qaLayer.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {
					Bitmap newBitmap;
					// Delete takes the layer out of both listItem and the panel.
					if (actionId == 2) {
						listItem.remove(viewItem);
						panel.removeView(viewItem);
						adapterLayer.notifyDataSetChanged();
						setIsSave(false);
					}

					else if (actionId == 3 || actionId == 4) {

						// Horizontal flip (id 3) calls PhotoCollageFuns.flip with type 2 and
						// vertical flip (id 4) with type 1.
						int type = 2;
						if (actionId == 4) {
							type = 1;
						}

						Bitmap b;
						// Any failure, such as a layer whose drawable is not a BitmapDrawable,
						// leaves the layer unchanged.
						try {
							if (viewItem instanceof ScaleImageView) {

								b = ((BitmapDrawable) ((ScaleImageView) viewItem).getDrawable()).getBitmap();
							} else {
								b = ((BitmapDrawable) ((ImageView) viewItem).getDrawable()).getBitmap();
							}
							newBitmap = PhotoCollageFuns.flip(b, type);
							if (b != null) {
								if (viewItem instanceof ScaleImageView) {
									((ScaleImageView) viewItem).setImageBitmap(newBitmap);
								} else if (viewItem instanceof ImageView) {
									((ImageView) viewItem).setImageBitmap(newBitmap);
								}
							}
						} catch (Exception e) {
						}

						setIsSave(false);
						adapterLayer.notifyDataSetChanged();
					}

					else if (actionId == 5) {
						Bitmap b;
						// A layer with no bitmap (the frame's placeholder while it loads, or a
						// picture that failed to load) is left unchanged, as the flips leave it.
						if (!(((ImageView) viewItem).getDrawable() instanceof BitmapDrawable)) {
							// Returns before touching the unsaved flag or the list, since nothing
							// changed.
							return;
						}
						if (viewItem instanceof ScaleImageView) {

							b = ((BitmapDrawable) ((ScaleImageView) viewItem).getDrawable()).getBitmap();
						} else {
							b = ((BitmapDrawable) ((ImageView) viewItem).getDrawable()).getBitmap();
						}

						// The layer's bitmap is replaced by the rotated copy from
						// PhotoCollageFuns.rotate.
						newBitmap = PhotoCollageFuns.rotate(b);
						if (b != null) {
							if (viewItem instanceof ScaleImageView) {
								((ScaleImageView) viewItem).setImageBitmap(newBitmap);
							} else if (viewItem instanceof ImageView) {
								((ImageView) viewItem).setImageBitmap(newBitmap);
							}
						}
						setIsSave(false);
						adapterLayer.notifyDataSetChanged();
					}
				}
			});

			qaLayer.show(view);
		}
	}

	/**
	 * Back on the object page returns to the function page and hides the alpha bar; back on the
	 * function page runs the same save prompt as the back button. Either way the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (vfeManager.getDisplayChild() != 0) {
				vfeManager.previousView(0);
				if (sbAlpha != null) {
					sbAlpha.setVisibility(View.GONE);
				}
			} else {
				onBackClick(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills the function bar in display order: tool entries (text, add photo, paint), then style,
	 * sticker, face and seasonal sets, then review and more-apps entries. initFunsPainting appends
	 * the paint entry right after add photo.
	 */
	public void getListFuntion() {
		listFuntions.add(new ObjHLFuns(-1));

		listFuntions.add(new ObjHLFuns(R.drawable.hl_tools));
		listFuntions.add(new ObjHLFuns(getString(R.string.Text), R.drawable.f_sms, null, null, DataMes.listMessage()));
		listFuntions.add(new ObjHLFuns(getString(R.string.AddPhoto), R.drawable.f_addphoto, 5));
		initFunsPainting();

		listFuntions.add(new ObjHLFuns(R.drawable.hl_styles));
		listFuntions.add(new ObjHLFuns(getString(R.string.Hat), R.drawable.f_hat, DataStyle.listStyleMu(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Hair), R.drawable.f_toc, DataStyle.listStyleToc(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Glasses), R.drawable.f_glass, DataStyle.listStyleGlass(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Beard), R.drawable.f_rau, DataStyle.listStyleRau(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Tattoo), R.drawable.f_tattoo, DataStyle.listTattoo(), 10));

		listFuntions.add(new ObjHLFuns(R.drawable.hl_sticker));
		listFuntions.add(new ObjHLFuns("Chat", R.drawable.f_chat, DataSticker.listStickerChat(), 10));
		listFuntions.add(new ObjHLFuns("Cute", R.drawable.f_cute, DataSticker.listStickyCute(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Trace), R.drawable.f_trace, DataSticker.listStickyTrace(), 10));
		listFuntions.add(new ObjHLFuns("Valentine", R.drawable.f_valentin, DataSticker.listStickyValentine(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Love), R.drawable.f_love1, DataSticker.listStickyLove(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Flower), R.drawable.f_fllower, DataSticker.listStickyFlower(), 10));

		listFuntions.add(new ObjHLFuns(getString(R.string.TrollFace), R.drawable.f_mene, DataEnimo.listEnimoMeme(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Smileys), R.drawable.f_smileyden, DataEnimo.listVangDen(), 10));

		listFuntions.add(new ObjHLFuns(getString(R.string.Beach), R.drawable.f_sea, DataSticker.listStickySea(), 10));
		listFuntions.add(new ObjHLFuns("XMas", R.drawable.f_noen, DataSticker.listXmasAll(), 10));
		listFuntions.add(new ObjHLFuns(getString(R.string.Tree), R.drawable.f_tree, DataSticker.listStickyTree(), 10));
		listFuntions.add(new ObjHLFuns("Halloween", R.drawable.f_halloween, DataEnimo.listHalloFull(), 10));

		listFuntions.add(new ObjHLFuns(R.drawable.hl_other));
		listFuntions.add(new ObjHLFuns(getString(R.string.Review), R.drawable.f_review, 3));
		listFuntions.add(new ObjHLFuns(getString(R.string.MoreApp), R.drawable.ico_gift, 4));
	}

	/**
	 * The bottom flipper has two pages: page 0 holds the function list and page 1 the object list
	 * for the chosen function. Function taps dispatch on the item's type: 9 is ignored, 3 opens
	 * the store page, 4 the app list, 5 the photo source dialog, 6 runs the item's listener, 8
	 * runs it and opens the object page, and any other type opens the object page with that item's
	 * list.
	 */
	public void initBottom() {
		vfeManager = new ViewFliperEffects(this, R.id.vflBottom);

		hlFuntion = (HListView) findViewById(R.id.listFuntion);
		hlObject = (HListView) findViewById(R.id.listObject);
		hlFuntion.setAdapter(new AdapterFuns(this, listFuntions));
		hlFuntion.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
				ObjHLFuns funItem = listFuntions.get(position);
				if (funItem.getType() != 9) {
					if (funItem.getType() == 3) {
						AppCommon.gotoDetailApp(MemeTrollActivity.this);
					}

					else if (funItem.getType() == 4) {
						Intent myIntent = new Intent(MemeTrollActivity.this, AppStoActivity.class);
						startActivity(myIntent);
					}

					else if (funItem.getType() == 5) {
						showQaPickImage(view);
					}

					else if (funItem.getType() == 6) {
						funItem.getReadyListener().onClick(view);
					} else if (funItem.getType() == 8) {
						funItem.getReadyListener().onClick(view);
						vfeManager.nextView(1);
						// The object adapter is created on first use and then only given a new
						// list.
						if (adapterObject == null) {
							adapterObject = new AdapterObj(MemeTrollActivity.this);
							hlObject.setAdapter(adapterObject);
							adapterObject.setList(funItem);
						} else {
							adapterObject.setList(funItem);
						}
						// Each newly shown list starts at its first item.
						hlObject.smoothScrollToPosition(0);
					}

					else {
						vfeManager.nextView(1);
						if (adapterObject == null) {
							adapterObject = new AdapterObj(MemeTrollActivity.this);
							hlObject.setAdapter(adapterObject);
							adapterObject.setList(funItem);
						} else {
							adapterObject.setList(funItem);
						}
						hlObject.smoothScrollToPosition(0);
					}
				}
			}
		});

		// Object taps dispatch on the list type: 7 and 8 pass the index to the function's
		// listener, 10 and 1 add a URL layer, and 2 opens the message dialog whose bitmap becomes
		// a layer.
		hlObject.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
				if (adapterObject.getType() == 7) {
					adapterObject.getObjHLFuns().getReadyListener().onItemClick(view, position);
				}

				else if (adapterObject.getType() == 10) {
					ObjPhoto p = adapterObject.getItemPhoto(position);
					addImageURL(p.getUrlFull());
				}

				else if (adapterObject.getType() == 8) {
					adapterObject.getObjHLFuns().getReadyListener().onItemClick(view, position);
				}

				else if (adapterObject.getType() == 1) {
					String s = adapterObject.getItemStr(position);
					addImageURL(s);
				}

				else if (adapterObject.getType() == 2) {
					ObjSMS sms = adapterObject.getItemSms(position);
					new Dialog_Message(MemeTrollActivity.this, new Dialog_Message.ReadyListener() {

						@Override
						public void onOk(Bitmap bitmap) {
							addImageBitmap(bitmap);
						}
					}, sms, adapterObject.getListSms()).show();
				}

			}
		});
	}

	/**
	 * Appends the paint function, whose tap opens the painting dialog, creating it on first use;
	 * each finished painting is added as a bitmap layer.
	 */
	public void initFunsPainting() {
		if (listFuntions != null) {
			listFuntions.add(new ObjHLFuns(getString(R.string.paint), R.drawable.f_paint, new ObjHLFuns.ReadyListener() {

				@Override
				public void onItemClick(View view, int index) {

				}

				@Override
				public void onClick(View view) {
					if (dialogPainting == null) {
						dialogPainting = new Dialog_Painting(MemeTrollActivity.this, new Dialog_Painting.ReadyListener() {

							@Override
							public void onOk(Bitmap b) {
								addImageBitmap(b);
							}
						});
					}
					dialogPainting.show();
				}
			}));
		}
	}

	/**
	 * The first btnSave press always saves under a fresh name. Later presses, if the current file
	 * exists, offer Replace as the positive button and a new photo as the negative one, the
	 * reverse of the Dialog_Confirm order used elsewhere.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSave:
				if (!isReplace) {
					fileName = PhotoCollageFuns.getfileName();
					save(fileName, true);
					isReplace = true;
				} else {
					if (FileControl.isExistingFile(FOLDERSDCARDIMAGE + fileName)) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(this);
						dialog.setTitle(R.string.Confirm);
						dialog.setMessage(R.string.ConfirmSave2);
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setPositiveButton(R.string.Replace, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								save(fileName, false);
							}
						});
						dialog.setNegativeButton(R.string.Savetonewphoto, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								fileName = PhotoCollageFuns.getfileName();
								save(fileName, true);
							}
						});

						dialog.show();
					} else {
						save(fileName, true);
					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Asks a camera app to write its picture to Android/temp/temp.jpg on external storage,
	 * creating the folders first. This path sends request code 1000.
	 */
	private void pickFromCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/");
		dir.mkdirs();
		final File dir2 = new File(Environment.getExternalStorageDirectory().toString() + "/Android/temp/");
		dir2.mkdirs();
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Android/temp/temp.jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", true);

			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system chooser for ACTION_PICK on images with request code 2000.
	 */
	private void pickFromFile() {

		Intent intent = new Intent();
		// call android default gallery
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(Intent.createChooser(intent, "Pick photo using"), PICK_FROM_FILE);
	}

	/**
	 * Offers gallery or camera; each choice goes through its own permission check before
	 * launching.
	 */
	public void showQaPickImage(View view) {
		new Dialog_PickPhoto(this, new Dialog_PickPhoto.ReadyListener() {
			public void onBtnFile() {
				onCheckPermission_ReadPhotoMini();
			}

			public void onBtnCamera() {
				onCheckPermission_CameraMini();
			}

			public void onBtnAfter() {
			}
		}, true).show();
	}

	/**
	 * The camera launch needs CAMERA permission on API 23 and later, requested with code 5 and
	 * resumed in onRequestPermissionsResult.
	 */
	@SuppressLint("NewApi")
	public void onCheckPermission_CameraMini() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasCameraPermission = checkSelfPermission(android.Manifest.permission.CAMERA);
			if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
				haveGrand_CameraMini();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.CAMERA }, 5);
			}
		} else {
			haveGrand_CameraMini();
		}
	}

	/**
	 * Launches the camera with request code 1001 and EXTRA_OUTPUT pointing at the temp file, so
	 * the result is read from mImageCaptureUri rather than from the returned intent.
	 */
	private void haveGrand_CameraMini() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/");
		dir.mkdirs();
		final File dir2 = new File(Environment.getExternalStorageDirectory().toString() + "/Android/temp/");
		dir2.mkdirs();
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Android/temp/temp.jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", true);

			startActivityForResult(intent, PICK_FROM_CAMERA + 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes 1001, 2000 and 2001 each decode mImageCaptureUri with ImageFileAsync in mode 1, which
	 * shows the border dialog. The gallery codes first take the chosen Uri from the result and
	 * show a toast when no data came back. Other codes and result codes do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED returns without touching anything.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PICK_FROM_CAMERA + 1:
					new ImageFileAsync(1).execute(0);
					break;
				case PICK_FROM_FILE:
					if (data != null) {
						mImageCaptureUri = data.getData();
						new ImageFileAsync(1).execute(0);
					} else
						Toast.makeText(getBaseContext(), "Cannot use this image, Please try agian.", Toast.LENGTH_LONG).show();
					break;
				case PICK_FROM_FILE_ONLY:
					if (data != null) {
						mImageCaptureUri = data.getData();
						new ImageFileAsync(1).execute(0);
					} else
						Toast.makeText(getBaseContext(), "Cannot use this image, Please try agian.", Toast.LENGTH_LONG).show();
					break;
			}
		}
	}

	/**
	 * Puts a bitmap into the thisIMG layer with its transform reset to focus (0, 0), scale 1 and
	 * no rotation, selects it and adds it to listItem once. A null bitmap only shows a toast; a
	 * null thisIMG lands in the NullPointerException branch.
	 */
	public void addThisIMG(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(getBaseContext(), "Cannot use this image, Please try agian.", Toast.LENGTH_LONG).show();
		} else {
			try {

				if (thisIMG.getVisibility() != View.VISIBLE) {
					thisIMG.setVisibility(View.VISIBLE);
				}
				thisIMG.setImageBitmap(bitmap);
				thisIMG.setImageMatrix(thisIMG.getmMatrix());
				thisIMG.setmFocusX(0);
				thisIMG.setmFocusY(0);
				thisIMG.setmScaleFactor(1.0f);
				thisIMG.setmRotationDegrees(0.f);
				thisIMG.setImageMatrix(null);
				curentImg = thisIMG;
				adapterLayer.notifyDataSetChanged();

				if (!listItem.contains(thisIMG)) {
					listItem.add(thisIMG);
				}

				// Replays the frame's fade animation when a new picture arrives.
				if (frame != null) {
					Animation anim = AnimationUtils.loadAnimation(MemeTrollActivity.this, R.anim.fadeout);
					frame.startAnimation(anim);
				}

				setIsSave(false);
			} catch (NullPointerException e) {
				Toast.makeText(getBaseContext(), "Null Pointer Exception", Toast.LENGTH_LONG).show();
			} catch (OutOfMemoryError e) {
				Toast.makeText(getBaseContext(), "Sorry! Out Of Memory Error.", Toast.LENGTH_LONG).show();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds a 17-font menu on first use, each item carrying an asset path. The click listener is
	 * set again on every call, so a choice applies the font to the edit box and text view passed
	 * in that call.
	 */
	public void onTextFontChange(View v, final EditText edt, final TextView tvw) {
		if (qaTextFont == null) {
			qaTextFont = new QuickActionFont(this, 1);
			ActionItemFont itemF1 = new ActionItemFont(1, R.string.app_name, R.drawable.ico_edit, "fonts/impact2.otf");
			ActionItemFont itemF2 = new ActionItemFont(2, R.string.app_name, R.drawable.ico_edit, "fonts/Amatic-Bold.ttf");
			ActionItemFont itemF3 = new ActionItemFont(3, R.string.app_name, R.drawable.ico_edit, "fonts/armalite_rifle.ttf");

			ActionItemFont itemF4 = new ActionItemFont(4, R.string.app_name, R.drawable.ico_edit, "fonts/black_jack.ttf");
			ActionItemFont itemF5 = new ActionItemFont(5, R.string.app_name, R.drawable.ico_edit, "fonts/Capture_it.ttf");
			ActionItemFont itemF6 = new ActionItemFont(6, R.string.app_name, R.drawable.ico_edit, "fonts/CODE Bold.otf");

			ActionItemFont itemF7 = new ActionItemFont(7, R.string.app_name, R.drawable.ico_edit, "fonts/EraserRegular.ttf");
			ActionItemFont itemF8 = new ActionItemFont(8, R.string.app_name, R.drawable.ico_edit, "fonts/GrandHotel-Regular.otf");
			ActionItemFont itemF9 = new ActionItemFont(9, R.string.app_name, R.drawable.ico_edit, "fonts/KaushanScript-Regular.otf");

			ActionItemFont itemF10 = new ActionItemFont(10, R.string.app_name, R.drawable.ico_edit, "fonts/LDFComicSans.ttf");
			ActionItemFont itemF11 = new ActionItemFont(11, R.string.app_name, R.drawable.ico_edit, "fonts/Lobster_1.3.otf");
			ActionItemFont itemF12 = new ActionItemFont(12, R.string.app_name, R.drawable.ico_edit, "fonts/LobsterTwo-Bold.otf");

			ActionItemFont itemF13 = new ActionItemFont(13, R.string.app_name, R.drawable.ico_edit, "fonts/Pacifico.ttf");
			ActionItemFont itemF14 = new ActionItemFont(14, R.string.app_name, R.drawable.ico_edit, "fonts/quick_end_jerk.ttf");
			ActionItemFont itemF15 = new ActionItemFont(15, R.string.app_name, R.drawable.ico_edit, "fonts/Top_Secret.ttf");

			ActionItemFont itemF16 = new ActionItemFont(16, R.string.app_name, R.drawable.ico_edit, "fonts/TrashHand.ttf");
			ActionItemFont itemF17 = new ActionItemFont(17, R.string.app_name, R.drawable.ico_edit, "fonts/troika.otf");

			qaTextFont.addActionItemFont(itemF1);
			qaTextFont.addActionItemFont(itemF2);
			qaTextFont.addActionItemFont(itemF3);

			qaTextFont.addActionItemFont(itemF4);
			qaTextFont.addActionItemFont(itemF5);
			qaTextFont.addActionItemFont(itemF6);

			qaTextFont.addActionItemFont(itemF7);
			qaTextFont.addActionItemFont(itemF8);
			qaTextFont.addActionItemFont(itemF9);

			qaTextFont.addActionItemFont(itemF10);
			qaTextFont.addActionItemFont(itemF11);
			qaTextFont.addActionItemFont(itemF12);

			qaTextFont.addActionItemFont(itemF13);
			qaTextFont.addActionItemFont(itemF14);
			qaTextFont.addActionItemFont(itemF15);

			qaTextFont.addActionItemFont(itemF16);
			qaTextFont.addActionItemFont(itemF17);
		}
		qaTextFont.setOnActionItemFontClickListener(new QuickActionFont.OnActionItemFontClickListener() {

			@Override
			public void onItemClick(QuickActionFont source, int pos, int actionId) {

				// Loads the chosen font from its asset path and keeps it in the typeface field.
				typeface = Typeface.createFromAsset(getAssets(), qaTextFont.getActionItemFont(pos).getFont());
				edt.setTypeface(typeface);
				tvw.setTypeface(typeface);
			}
		});
		qaTextFont.show(v);
	}

	/**
	 * Decodes mImageCaptureUri in the background and then routes the bitmap by mode: 0 puts it
	 * into thisIMG, 1 lets the border dialog frame it and adds the result as a layer, and 2 puts
	 * it into thisIMG and saves.
	 */
	class ImageFileAsync extends AsyncTask<Integer, Integer, Bitmap> {

		private int mode = 0;

		public ImageFileAsync(int mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			// Shows the progress dialog; onPostExecute dismisses the same instance.
			showDialogProgress();
		}

		@Override
		protected Bitmap doInBackground(Integer... id) {
			return new PhotoCollageFuns().getPhotoFromURI(MemeTrollActivity.this, mImageCaptureUri, true);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Bitmap bm) {

			if (mode == 0) {
				addThisIMG(bm);
			} else if (mode == 1) {
				new Dialog_PicImgBorder(MemeTrollActivity.this, bm, new Dialog_PicImgBorder.ReadyListener() {

					@Override
					public void onOk(Bitmap bm) {
						addImageBitmap(bm);
					}

				}).show();
			} else if (mode == 2) {
				addThisIMG(bm);
				save(fileName, true);
			}

			// Deletes the camera temp file and rescans its path so the media library drops it;
			// this also runs after gallery picks.
			FileControl.deleteFile(ConfigApp.SDCARD_TEMP_FILE + "temp.jpg");
			FileControl.scanFile(MemeTrollActivity.this, ConfigApp.SDCARD_TEMP_FILE + "temp.jpg");
			mProgressDialog.dismiss();
		}
	}
}
