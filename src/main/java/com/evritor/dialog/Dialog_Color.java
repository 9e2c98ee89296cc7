/*
 * Builds a row of colour swatches at runtime inside llColors, one for each COLORS entry. The
 * swatches share the row's width equally through layout weight 1 and width 0. Tapping a swatch
 * stores its colour in the color field and previews it in vColor. OK reports the stored colour and
 * dismisses. The cancel button, Back and a touch outside all go through cancel(), so each of them
 * reaches onCancel and never onOk.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evritor.memecreator.R;

/**
 * A row of colour swatches. OK hands the chosen colour (0 when none was chosen); cancel calls
 * onCancel.
 */
public class Dialog_Color extends Dialog {
	/**
	 * Every entry is fully opaque, so none of them equals 0. That lets 0 mean no swatch was
	 * tapped, even for black, whose value is 0xff000000.
	 */
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, 0xffff9800,
			Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA };
	private ReadyListener readyListener;
	private int color = 0;

	public Dialog_Color(Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_color);
		init();
	}

	private void init() {
		final View vColor = findViewById(R.id.vColor);
		LinearLayout llColors = (LinearLayout) findViewById(R.id.llColors);
		// Converts a 2 dp margin to pixels. For example, density 3 gives 6 px on each side of
		// every swatch.
		int margin = (int) (2 * getContext().getResources().getDisplayMetrics().density);
		for (int i = 0; i < COLORS.length; i++) {
			// A final copy lets each anonymous listener keep its own loop's colour.
			final int c = COLORS[i];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(c);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(margin, margin, margin, margin);
			llColors.addView(swatch, lp);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color = c;
					vColor.setBackgroundColor(c);
					vColor.setVisibility(View.VISIBLE);
				}
			});
		}

		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readyListener.onOk(color);
				// Calling dismiss() after onOk does not fire the cancel listener, so OK never also
				// reports onCancel.
				dismiss();
			}
		});
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel() rather than dismiss() so that the OnCancelListener set below runs.
				cancel();
			}
		});
		// Back, a touch outside and the cancel button all end here.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				readyListener.onCancel();
			}
		});
	}

	public interface ReadyListener {
		void onOk(int color);

		void onCancel();
	}
}
