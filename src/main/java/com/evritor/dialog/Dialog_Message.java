/*
 * Fills the editor with the given message and lists every text from list below it; tapping a row
 * replaces the editor's contents with that text. OK trims the input, and a non-empty caption goes
 * through drawText into a bitmap for onOk. Cancel and an empty caption both dismiss without
 * calling the listener.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evritor.bean.ObjSMS;
import com.evritor.memecreator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a caption, or takes another from the list. OK draws the text into a bitmap (bold white
 * with a black outline, at most MAX_WIDTH px wide) and hands it on.
 */
public class Dialog_Message extends Dialog {
	private static final int MAX_WIDTH = 600;
	private ReadyListener readyListener;
	private ObjSMS sms;
	/**
	 * Must be non-null along with sms, because init reads both without checks.
	 */
	private List<ObjSMS> list;
	private EditText edtMessage;

	public Dialog_Message(Activity macti, ReadyListener readyListener, ObjSMS sms,
			List<ObjSMS> list) {
		super(macti, R.style.DialogTheme);
		this.readyListener = readyListener;
		this.sms = sms;
		this.list = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		init();
	}

	private void init() {
		edtMessage = (EditText) findViewById(R.id.edtMessage);
		edtMessage.setText(sms.getText());

		ListView lvMessage = (ListView) findViewById(R.id.lvMessage);
		// The rows are built in list order, so the position of a tapped row indexes list directly.
		List<String> texts = new ArrayList<String>();
		for (ObjSMS o : list) {
			texts.add(o.getText());
		}
		// The list's own context carries the layout's theme, so the rows read well.
		lvMessage.setAdapter(new ArrayAdapter<String>(lvMessage.getContext(),
				android.R.layout.simple_list_item_1, texts));
		lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edtMessage.setText(list.get(position).getText());
			}
		});

		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input of only spaces, such as "   ", becomes "" and draws
				// nothing.
				String text = edtMessage.getText().toString().trim();
				// An empty caption makes no picture.
				if (text.length() > 0) {
					readyListener.onOk(drawText(text));
				}
				dismiss();
			}
		});
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private Bitmap drawText(String text) {
		TextPaint fill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// The size 56 and the stroke width 8 are raw pixels, with no density scaling, so the
		// caption's bitmap has the same size on every screen.
		fill.setTextSize(56);
		fill.setTypeface(Typeface.DEFAULT_BOLD);
		fill.setColor(Color.WHITE);
		// The stroke copies the fill's size and typeface, so both layouts break lines at the same
		// places and their glyphs line up exactly.
		TextPaint stroke = new TextPaint(fill);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeJoin(Paint.Join.ROUND);
		stroke.setStrokeWidth(8);
		stroke.setColor(Color.BLACK);

		// The width is the caption's one-line width, rounded up and capped at 600. For example, a
		// caption measuring 200.4 px gets 201 px on one line. One measuring 900 px gets 600 px,
		// and StaticLayout wraps it onto more lines, which makes the bitmap taller rather than
		// wider.
		int width = (int) Math.min(MAX_WIDTH, Math.ceil(Layout.getDesiredWidth(text, fill)));
		StaticLayout lStroke = new StaticLayout(text, stroke, width,
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		StaticLayout lFill = new StaticLayout(text, fill, width,
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		// Room for the outline on every side.
		int pad = 8;
		// The bitmap height comes from the fill layout. This matches the stroke layout because
		// both paints have the same metrics.
		Bitmap bm = Bitmap.createBitmap(width + 2 * pad, lFill.getHeight() + 2 * pad,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// Shifts the origin so both layouts start inside the padding. An 8 px stroke reaches 4 px
		// past each glyph edge, which the 8 px pad covers.
		canvas.translate(pad, pad);
		// The stroke is drawn first and the fill on top of it, so the fill covers the stroke's
		// inner half and only a black rim shows.
		lStroke.draw(canvas);
		lFill.draw(canvas);
		return bm;
	}

	public interface ReadyListener {
		void onOk(Bitmap bitmap);
	}
}
