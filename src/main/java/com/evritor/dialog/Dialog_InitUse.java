/*
 * A dialog that shows up to three promoted-app tiles and an OK button, and runs a timed progress
 * phase when OK is tapped. The first tap flips the ViewFlipper to its progress page and starts
 * DownloadFileAsync, which moves the bar from 1 to 100. When the task finishes, the flipper
 * returns to page 0 and the OK button is relabelled with strLoaddone and rewired to close the
 * dialog. ReadyListener hears each stage, and cancel() stops a running task before notifying it.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evritor.appstore.AInstall;
import com.evritor.appstore.AppCommon;
import com.evritor.appstore.AppConfig;
import com.evritor.appstore.ObjApps;
import com.evritor.collagelibs.R;
import com.evritor.funtion.RandomControl;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class Dialog_InitUse extends Dialog {
	Activity mActivity;
	private ReadyListener readyListener;
	DownloadFileAsync async;
	ViewFlipper  vf;
	/**
	 * Set through setTextMessLoadDone; it must be set before the task finishes, because
	 * onPostExecute reads it to relabel the OK button and fill tvwMess.
	 */
	String strLoaddone;
	public Dialog_InitUse(Activity macti,ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
	}

	public Dialog_InitUse(Activity macti) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
	}
	
	/**
	 * max is the list size capped at 3, so 5 apps give 3 tiles and 2 apps give 2; the returned
	 * values index listItem, one per fixed tile. With no appCenter every tile shows the fallback
	 * app, and with a null or empty list no tile is filled.
	 */
	private void loadCAD() {
		if (AppCommon.appCenter != null) {
			List<ObjApps> listItem = AppCommon.appCenter.getListAdsApp(mActivity);
			if (listItem != null && listItem.size() > 0) {
				int max = 3;
				if (listItem.size() == 1) {
					max = 1;
				}
				if (listItem.size() == 2) {
					max = 2;
				}
				List<Integer> indices = new RandomControl().getRamdomNotDupcati(max, listItem.size());

				if (indices.size() > 0) {
					fillAds(R.id.adsframes1,R.id.imgad1,R.id.name1, listItem.get(indices.get(0)));
				}

				if (indices.size() > 1) {
					fillAds(R.id.adsframes2,R.id.imgad2,R.id.name2, listItem.get(indices.get(1)));
				}

				if (indices.size() > 2) {
					fillAds(R.id.adsframes3,R.id.imgad3,R.id.name3, listItem.get(indices.get(2)));
				}
			}
		} else {
			fillAds(R.id.adsframes1,R.id.imgad1, R.id.name1, null);
			fillAds(R.id.adsframes2,R.id.imgad2, R.id.name2, null);
			fillAds(R.id.adsframes3,R.id.imgad3,R.id.name3, null);

		}
	}
	
	/**
	 * The frame is made visible first; if it is missing, setVisibility throws a
	 * NullPointerException that is caught and the tile stays unbound. A non-null app shows its
	 * icon (ico_gift while loading) and name, and null shows the fallback app from AppConfig.
	 */
	private void fillAds(int idadsframes,int idimg, int idname,final ObjApps app) {
		ImageView img = null;
		TextView name = null;
		LinearLayout adsframes = null;
		boolean isValid = false;
		try {
			img = (ImageView) findViewById(idimg);
				
			name = (TextView) findViewById(idname);
			adsframes = (LinearLayout) findViewById(idadsframes);
			adsframes.setVisibility(View.VISIBLE);
			isValid = true;
		} catch (NullPointerException e) {
			e.printStackTrace();
			isValid = false;
		}

		if (isValid) {
			if (app != null) {
				if (img != null)
					Picasso.with(mActivity).load(app.getIconUrl())
							.placeholder(R.drawable.ico_gift)
							.into(img);
				if (name != null)
					name.setText(app.getName1());
				if (adsframes != null) {
					adsframes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new AInstall(mActivity).goTOAppGP(app.getPackageName(),app.getPackageId());
						}
					});
				}
			} else {
				if (img != null)
					img.setImageResource(R.drawable.icon_z_camera);
				if (name != null)
					name.setText(AppConfig.getHDPhotoEditorName());
				if (adsframes != null) {
					adsframes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new AInstall(mActivity).goTOAppGP(AppConfig.getHDPhotoEditorPackage(),AppConfig.getHDPhotoEditorPackage());
						}
					});
				}
			}
		}
	}

	public void setReadyListener(ReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_inituse);
		setCanceledOnTouchOutside(true);
		init();
		
		loadCAD();
	}

	private void init() {
		Button btnOk = (Button) findViewById(R.id.dialog_positive);
		// Locale.US keeps the upper-casing independent of the device locale.
		btnOk.setText(btnOk.getText().toString().toUpperCase(Locale.US));
		vf=(ViewFlipper)findViewById(R.id.viewFlipper1);
		vf.setDisplayedChild(0);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Notifies onActive, shows page 1 and starts a new task bound to the progress bar;
				// onPostExecute later replaces this listener.
				if (readyListener != null) {
					readyListener.onActive();
				}
				vf.setDisplayedChild(1);
				ProgressBar  prdLoader=(ProgressBar)findViewById(R.id.prbLoader);
				async=new DownloadFileAsync(prdLoader);
				async.setCancel(false);
				async.execute(0);
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void cancel() {
		// cancel(false) marks the task cancelled without interrupting its sleep, and the flag
		// stops the loop at its next check; onCancel then fires before the dialog closes.
		if(async!=null){
			async.cancel(false);
			async.setCancel(true);
			async=null;
		}
		if (readyListener != null) {
			readyListener.onCancel();
		}
		super.cancel();
	}

	@Override
	public void show() {
		super.show();
		// Each show returns the flipper to its first page; vf stays null until onCreate has run.
		if(vf!=null){
			vf.setDisplayedChild(0);
		}
	}
	
	/**
	 * These setters look the view up on each call and do nothing if it is not found; otherwise
	 * they make it visible before setting the text.
	 */
	public void setTextLoad(int text){
		TextView tvw=(TextView)findViewById(R.id.tvwLoader);
		if(tvw!=null){
			tvw.setVisibility(View.VISIBLE);
			tvw.setText(text);
		}
	}
	public void setTextMess(int text){
		TextView tvw=(TextView)findViewById(R.id.tvwMess);
		if(tvw!=null){
			tvw.setVisibility(View.VISIBLE);
			tvw.setText(text);
		}
	}
	
	public void setTextMess(String text){
		TextView tvw=(TextView)findViewById(R.id.tvwMess);
		if(tvw!=null){
			tvw.setVisibility(View.VISIBLE);
			tvw.setText(text);
		}
	}
	
	public void setTextMessLoadDone(String text){
		strLoaddone=text;
	}
	
	class DownloadFileAsync extends AsyncTask<Integer, Integer, Integer> {
		ProgressBar prdLoader;
		boolean isCancel=false;
		public DownloadFileAsync(ProgressBar prdLoader) {
			this.prdLoader=prdLoader;
		}
		
		@Override
		protected void onPreExecute() {

		}

		public void setCancel(boolean b) {
			this.isCancel=b;
			
		}

		public boolean isCancel() {
		
			return isCancel;
		}

		@Override
		protected Integer doInBackground(Integer... id) {

			int upto=100;
			// 100 steps of 40 ms, about 4 seconds in total; progress i is published before the
			// flag is checked, so a stop takes effect within one step.
			for(int i=1;i<=upto;i++){

				try {
					Thread.sleep(40);
					publishProgress(i);
					if(isCancel){
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
					}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if(prdLoader!=null){
				prdLoader.setProgress(progress[0]);
			}
		}
		
		@Override
		protected void onPostExecute(Integer unused) {
			if(prdLoader!=null){
				prdLoader.setProgress(100);
			}
			
			// Only an unflagged task switches the dialog to its finished state, where OK calls
			// onClose and dismisses.
			if(!isCancel){
				vf.setDisplayedChild(0);
				Button btnOk = (Button) findViewById(R.id.dialog_positive);
				btnOk.setText(strLoaddone);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (readyListener != null) {
							readyListener.onClose();
							}
						dismiss();
					}
				});
			}
			
			
			// onLoadDone is called whether or not the flag was set.
			if (readyListener != null) {
				readyListener.onLoadDone();
				}
			
			if(strLoaddone!=null && !strLoaddone.equals("")){
				TextView tvw=(TextView)findViewById(R.id.tvwMess);
				if(tvw!=null){
					tvw.setVisibility(View.VISIBLE);
					tvw.setText(strLoaddone);
				}
			}
			
		}

	}
	
	
	// readylistener
	public interface ReadyListener {
		/**
		 * On the normal path the order is onActive on the first OK tap, onLoadDone when progress
		 * ends, and onClose on the second OK tap; onCancel comes from cancel().
		 */
		void onCancel();
		void onActive();
		void onLoadDone();
		void onClose();
		
	}
}
