/*
 * Shows a title, a message and two button labels, all given at construction and put into the views
 * once, in onCreate. Each button calls its listener method before dismissing. With no cancel
 * listener set, Back or a touch outside closes the dialog without calling onOk or onNo, so a
 * caller must not count on one of them always running.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evritor.memecreator.R;

/**
 * A question with two answers. Each button calls its method and then dismisses.
 */
public class Dialog_Confirm extends Dialog {
	private ReadyListener readyListener;
	/**
	 * These are copied into the views only in onCreate, and no setters exist, so the texts are
	 * fixed for the dialog's life.
	 */
	private String title, message, okText, noText;

	public Dialog_Confirm(Activity macti, ReadyListener readyListener, String title,
			String message, String okText, String noText) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
		this.title = title;
		this.message = message;
		this.okText = okText;
		this.noText = noText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tvwTitle)).setText(title);
		((TextView) findViewById(R.id.tvwMessage)).setText(message);
		Button btnOk = (Button) findViewById(R.id.btnOk);
		Button btnNo = (Button) findViewById(R.id.btnNo);
		btnOk.setText(okText);
		btnNo.setText(noText);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog is still showing, and dismiss follows it.
				readyListener.onOk();
				dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readyListener.onNo();
				dismiss();
			}
		});
	}

	public interface ReadyListener {
		void onOk();

		void onNo();
	}
}
