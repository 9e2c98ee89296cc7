/*
 * A dialog offering camera, file and a third "after" choice, where each button reports to
 * ReadyListener and then dismisses. Passing isHidePickAfter as true hides the third button and its
 * "or" label.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evritor.memecreator.R;

public class Dialog_PickPhoto extends Dialog {
	private ReadyListener readyListener;
	/**
	 * Fixed at construction and read once in init during onCreate.
	 */
	boolean isHidePickAfter=false;
	public Dialog_PickPhoto(Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
	}

	public Dialog_PickPhoto(Activity macti, ReadyListener readyListener,boolean isHidePickAfter) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
		this.isHidePickAfter=isHidePickAfter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selectphoto);
		init();
	}

	private void init() {
		Button btn1 = (Button) findViewById(R.id.btn1);
		Button btn2 = (Button) findViewById(R.id.btn2);
		Button btn3 = (Button) findViewById(R.id.btn3);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, while the dialog is still showing.
				readyListener.onBtnCamera();
				dismiss();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readyListener.onBtnFile();
				dismiss();
			}
		});

		// When hidden, btn3 gets no click listener, so onBtnAfter is never called.
		if (isHidePickAfter) {
			TextView tvw = (TextView) findViewById(R.id.tvwOr);
			tvw.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
		}else{
		
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readyListener.onBtnAfter();
				dismiss();
			}
		});
		}
	}

	// readylistener
	public interface ReadyListener {
		void onBtnFile();

		void onBtnCamera();

		void onBtnAfter();
	}
}
