/*
 * A dialog that edits a copy of a meme text. init copies the color, font, size type, text,
 * upper-case flag and content description of the passed MemeTextView into the preview tvwText, and
 * the size buttons, font quick action, color dialog and upper-case box then change only the
 * preview. OK hands the preview to ReadyListener.onOk and dismisses, while Clear just dismisses,
 * so the source view is left as it was. The apply-all checkbox only stores its state in SharePref.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evritor.data.ConfigApp;
import com.evritor.funtion.ConvestUnity;
import com.evritor.funtion.SharePref;
import com.evritor.memecreator.R;
import com.evritor.quickaction.QuickActionFont;
import com.evritor.view.ButtonIcon;
import com.evritor.view.MemeTextView;
import com.evritor.view.Memefonts;

public class Dialog_TextEditor extends Dialog implements View.OnClickListener {
	private Button btnOk, btnClear, bFonts;
	private MemeTextView tvwText, tvwText2;
	private ButtonIcon bColor;
	Typeface typeface;
	private ReadyListener readyListener;
	private Activity mActivity;
	QuickActionFont qaTextFont;

	public Dialog_TextEditor(Activity macti, MemeTextView tvwText2,
			ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.tvwText2 = tvwText2;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_texteditor);
		init();

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	private void init() {
		tvwText = (MemeTextView) findViewById(R.id.textView2);
		btnOk = (Button) findViewById(R.id.btnSetWallpaper);
		btnClear = (Button) findViewById(R.id.btnClear);
		bColor = (ButtonIcon) findViewById(R.id.btnColor);
		bFonts = (Button) findViewById(R.id.btnF);
		tvwText.setTextColor(tvwText2.getTextColors());

		bFonts.setText(tvwText2.getNameFonts());
		// The source keeps its font as an asset path; its display name labels the font button, and
		// both the preview and the button use the loaded face.
		Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(),
				tvwText2.getFonts());
		tvwText.setTypeface(typeface);
		bFonts.setTypeface(typeface);
		tvwText.setTextSize(ConvestUnity.getDP(mActivity,
				MemeTextSize.cv(mActivity, tvwText2.getType())));
		tvwText.setType(tvwText2.getType());
		tvwText.setText(tvwText2.getText().toString());
		tvwText.setContentDescription(tvwText2.getContentDescription());
		// Stroke width is one fourteenth of MemeTextSize.getTS, passed through ConvestUnity.getDP;
		// a getTS of 28 gives 2 before conversion. It does not depend on the size type, so each
		// size button recomputes the same value.
		float w = MemeTextSize.getTS(mActivity) / 14;
		w = ConvestUnity.getDP(mActivity, w);
		tvwText.setStrokeWidthInt((int) w);
		tvwText.setStroke(w);

		tvwText.setNameFonts(tvwText2.getNameFonts());
		tvwText.setFonts(tvwText2.getFonts());
		btnOk.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		bFonts.setOnClickListener(this);
		bColor.setOnClickListener(this);

		// size
		Button btnsize1 = (Button) findViewById(R.id.btnsize1);
		Button btnsize2 = (Button) findViewById(R.id.btnsize2);
		Button btnsize3 = (Button) findViewById(R.id.btnsize3);
		Button btnsize4 = (Button) findViewById(R.id.btnsize4);
		Button btnsize5 = (Button) findViewById(R.id.btnsize5);
		// Buttons 1 to 5 set the preview's size from MemeTextSize.cv for that type and record the
		// type on the preview.
		btnsize1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvwText.setTextSize(ConvestUnity.getDP(mActivity,
						MemeTextSize.cv(mActivity, 1)));
				tvwText.setType(1);
				float w = MemeTextSize.getTS(mActivity) / 14;
				w = ConvestUnity.getDP(mActivity, w);
				tvwText.setStrokeWidthInt((int) w);
				tvwText.setStroke(w);
			}
		});
		btnsize2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvwText.setTextSize(ConvestUnity.getDP(mActivity,
						MemeTextSize.cv(mActivity, 2)));
				tvwText.setType(2);
				float w = MemeTextSize.getTS(mActivity) / 14;
				w = ConvestUnity.getDP(mActivity, w);
				tvwText.setStrokeWidthInt((int) w);
				tvwText.setStroke(w);
			}
		});
		btnsize3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvwText.setTextSize(ConvestUnity.getDP(mActivity,
						MemeTextSize.cv(mActivity, 3)));
				tvwText.setType(3);
				float w = MemeTextSize.getTS(mActivity) / 14;
				w = ConvestUnity.getDP(mActivity, w);
				tvwText.setStrokeWidthInt((int) w);
				tvwText.setStroke(w);
			}
		});
		btnsize4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvwText.setTextSize(ConvestUnity.getDP(mActivity,
						MemeTextSize.cv(mActivity, 4)));
				tvwText.setType(4);
				float w = MemeTextSize.getTS(mActivity) / 14;
				w = ConvestUnity.getDP(mActivity, w);
				tvwText.setStrokeWidthInt((int) w);
				tvwText.setStroke(w);
			}
		});
		btnsize5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvwText.setTextSize(ConvestUnity.getDP(mActivity,
						MemeTextSize.cv(mActivity, 5)));
				tvwText.setType(5);
				float w = MemeTextSize.getTS(mActivity) / 14;
				w = ConvestUnity.getDP(mActivity, w);
				tvwText.setStrokeWidthInt((int) w);
				tvwText.setStroke(w);
			}
		});

		// upcase
		CheckBox cbUpCase = (CheckBox) findViewById(R.id.checkBox1);
		// The box and the preview start from the source's upper-case flag; toggling it changes
		// only the preview.
		cbUpCase.setChecked(tvwText2.isUpcase());
		tvwText.setUpcase(tvwText2.isUpcase());
		cbUpCase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				tvwText.setUpcase(isChecked);
				if (isChecked) {
					// Checking uppercases the preview's current text in the default locale.
					// Unchecking restores tvwText2's text, lowercased only when tvwText2 itself
					// was upper case.
					tvwText.setText(tvwText.getText().toString().toUpperCase());
				} else if (tvwText2.isUpcase()) {
					tvwText.setText(tvwText2.getText().toString().toLowerCase());
				} else {
					tvwText.setText(tvwText2.getText().toString());
				}
			}// onCheckedChanged
		});

		// apply all text
		final SharePref pref = new SharePref(mActivity);
		// Defaults to false when KEY_APPLYALLTEXT was never stored; each toggle is written at
		// once, so the choice persists even if the dialog is then closed with Clear.
		CheckBox cbApplyAllText = (CheckBox) findViewById(R.id.checkBox2);
		cbApplyAllText.setChecked(pref.getBoolean(ConfigApp.KEY_APPLYALLTEXT,
				false));
		cbApplyAllText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// save for later
				pref.set(ConfigApp.KEY_APPLYALLTEXT, isChecked);

			}// onCheckedChanged
		});
	}

	@Override
	public void onClick(View v) {
		// The handler compares the clicked view with each field in turn; only btnOk calls the
		// listener.
		if (v.equals(btnOk)) {
			readyListener.onOk(tvwText);
			dismiss();
		}

		if (v.equals(btnClear)) {
			dismiss();
		}

		if (v.equals(bFonts)) {
			// quickaction
			onTextFontChange(v);
		}

		if (v.equals(bColor)) {
			// pick a color
			new Dialog_Color(mActivity, new Dialog_Color.ReadyListener() {
				@Override
				public void onOk(int color) {
					// A returned color of 0 is ignored, so the preview keeps its current color;
					// onCancel does nothing.
					if (color != 0) {
						tvwText.setTextColor(color);
					}
				}

				@Override
				public void onCancel() {

				}
			}).show();
		}
	}

	public void onTextFontChange(View view) {
		// The quick action is built and filled from Memefonts only on the first tap and reused
		// afterwards, keeping its item listener for the dialog's life.
		if (qaTextFont == null) {
			qaTextFont = new QuickActionFont(mActivity, 1);

			Memefonts mf = new Memefonts();
			mf.init(qaTextFont);

			qaTextFont.setOnActionItemFontClickListener(new QuickActionFont.OnActionItemFontClickListener() {
				@Override
				public void onItemClick(QuickActionFont source, int pos,
						int actionId) {
					// A pick loads the chosen asset font into the preview and the button, and
					// stores its title and asset path on the preview so they go with it to onOk.
					typeface = Typeface.createFromAsset(mActivity.getAssets(),
							qaTextFont.getActionItemFont(pos).getFont());


					tvwText.setTypeface(typeface);
					bFonts.setTypeface(typeface);
					bFonts.setText(qaTextFont.getActionItemFont(pos).getTitleStr());
					
					// save it for later
					tvwText.setNameFonts(qaTextFont.getActionItemFont(pos).getTitleStr());
					tvwText.setFonts(qaTextFont.getActionItemFont(pos).getFont());
				}
			});
		}

		qaTextFont.show(view);
	}

	// readylistener
	public interface ReadyListener {
		/**
		 * Receives the preview view, not the view passed to the constructor.
		 */
		void onOk(MemeTextView tvwText2);
	}
}
