package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.evritor.memecreator.R;

/**
 * A spinning wheel and a line of text while the app works.
 */
public class Dialog_Processing extends Dialog {
	private TextView tvwProcessing;
	private int textId = 0;

	public Dialog_Processing(Activity macti) {
		super(macti, R.style.DialogTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_processing);
		setCanceledOnTouchOutside(false);
		tvwProcessing = (TextView) findViewById(R.id.tvwProcessing);
		showText();
	}

	// May be called before the first show; the text is then set in onCreate.
	public void setText(int resId) {
		textId = resId;
		showText();
	}

	private void showText() {
		if (tvwProcessing != null && textId != 0) {
			tvwProcessing.setText(textId);
		}
	}
}
