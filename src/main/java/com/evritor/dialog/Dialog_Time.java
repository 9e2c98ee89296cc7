/*
 * Shows a dialog with five wheels for month, year, day, hour and minute, starts them at a
 * calendar's values, and passes the chosen moment to a ReadyListener when OK is pressed. onCreate
 * sets the layout, then dims the background, wires the buttons and builds the wheels, in that
 * order. Any change of the month or year wheel reruns updateDays, which rebuilds the day wheel for
 * that month's length. The two inner adapters apply the dialog's text size and font and colour the
 * item whose index matches a starting value.
 */
package com.evritor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evritor.memecreator.R;
import com.evritor.wheel.OnWheelChangedListener;
import com.evritor.wheel.WheelView;
import com.evritor.wheel.adapters.ArrayWheelAdapter;
import com.evritor.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Dialog_Time extends Dialog {
	private ReadyListener readyListener;
	private WheelView wMonth, wYear, wDay, wHours, wMinute;
	/**
	 * ARGB colour given to the wheel item that matches its adapter's starting value; the 0xff high
	 * byte keeps it opaque.
	 */
	private int currentColor = 0xffcb5d00;
	private int textSize = 17;
	/**
	 * Source of the starting values; both the year adapter and updateDays treat its year as
	 * year-wheel index 20.
	 */
	private Calendar calendar;
	private Activity mActivity;

	public Dialog_Time(Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		// With no calendar argument the wheels start at the current date and time.
		calendar = Calendar.getInstance();
		this.readyListener = readyListener;
	}

	public Dialog_Time(Activity macti, Calendar calendar,
			ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.calendar = calendar;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheeltime);
		screenBrightness();
		initButtons();
		initWheelTime();
		setCanceledOnTouchOutside(true);
	}

	private void initButtons() {

		Button btnToDay = (Button) findViewById(R.id.btnToDay);
		btnToDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int curMonth = calendar.get(Calendar.MONTH);
				wMonth.setCurrentItem(curMonth, true);
				// Index 20 is the calendar's own year, since the year wheel starts 20 years before
				// it.
				wYear.setCurrentItem(20, true);
				// The day list is rebuilt for the restored month and year before the day is
				// chosen, so the index fits that month's length.
				updateDays(wYear, wMonth, wDay);
				wDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1,
						true);

				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				wHours.setCurrentItem(hour, true);
				int minute = calendar.get(Calendar.MINUTE);
				wMinute.setCurrentItem(minute, true);
			}
		});
		Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Year and day are parsed from the displayed text because their wheels do not
				// start at 0; the month index is already Calendar's 0-based month, and hour and
				// minute indexes equal their values since those wheels start at 0.
				int year = Integer.valueOf(wYear.getViewAdapter().getItemText(
						wYear.getCurrentItem()).toString());
				int day = Integer.valueOf(wDay.getViewAdapter().getItemText(
						wDay.getCurrentItem()).toString());
				Calendar mycal = new GregorianCalendar(year,
						wMonth.getCurrentItem(), day, wHours.getCurrentItem(),
						wMinute.getCurrentItem(), 0);
				// Seconds are set to 0 above; the listener gets the calendar before the dialog
				// closes.
				readyListener.onOk(mycal);
				dismiss();

			}
		});
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

	}

	private void screenBrightness() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window dim ranges from 0 (none) to 1 (fully dark), so 0.9 darkens the content behind the
		// dialog almost completely.
		lp.dimAmount = 0.9f;
		getWindow().setAttributes(lp);
	}

	private void initWheelTime() {
		wMonth = (WheelView) findViewById(R.id.wmouth);
		wYear = (WheelView) findViewById(R.id.wyear);
		wDay = (WheelView) findViewById(R.id.wday);
		wHours = (WheelView) findViewById(R.id.wHours);
		wMinute = (WheelView) findViewById(R.id.wMinute);
		wYear.setVisibleItems(6);
		wDay.setVisibleItems(6);
		wMonth.setVisibleItems(6);
		wHours.setVisibleItems(3);
		wMinute.setVisibleItems(3);
		// Only month and year change a month's length, so only those two wheels get this listener.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(wYear, wMonth, wDay);
			}
		};
		int curMonth = calendar.get(Calendar.MONTH);
		String months[] = new String[] { mActivity.getString(R.string.January),
				mActivity.getString(R.string.February),
				mActivity.getString(R.string.March),
				mActivity.getString(R.string.April),
				mActivity.getString(R.string.May),
				mActivity.getString(R.string.June),
				mActivity.getString(R.string.July),
				mActivity.getString(R.string.August),
				mActivity.getString(R.string.September),
				mActivity.getString(R.string.October),
				mActivity.getString(R.string.November),
				mActivity.getString(R.string.December) };

		wMonth.setViewAdapter(new DateArrayAdapter(mActivity, months, curMonth));
		wMonth.setCurrentItem(curMonth);
		wMonth.addChangingListener(listener);
		// year
		int curYear = calendar.get(Calendar.YEAR);

		// For calendar year Y the items run from Y-20 to Y+50, 71 in all, so index 20 is Y; the
		// last argument marks item 20 for colouring.
		wYear.setViewAdapter(new DateNumericAdapter(mActivity, curYear - 20,
				curYear + 50, 20));
		wYear.setCurrentItem(20);
		wYear.addChangingListener(listener);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		wHours.setViewAdapter(new DateNumericAdapter(mActivity, 0, 23, hour));
		wHours.setCurrentItem(hour);

		int minute = calendar.get(Calendar.MINUTE);
		wMinute.setViewAdapter(new DateNumericAdapter(mActivity, 0, 59, minute));
		wMinute.setCurrentItem(minute);
		// day
		updateDays(wYear, wMonth, wDay);
		wDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Day is set to 1 first so that changing year or month cannot roll over: a 31st carried
		// into a 30-day month would move into the next month and skew getActualMaximum.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR,
				this.calendar.get(Calendar.YEAR) - 20 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The highlighted day comes from the system clock, not from the dialog's calendar.
		day.setViewAdapter(new DateNumericAdapter(mActivity, 1, maxDays,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the selection in range: with the 31st chosen (index 30) and a switch to a 30-day
		// month, min(30, 31) gives 30, so index 29 is selected.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(textSize);
		}

		@Override
		public CharSequence getItemText(int index) {
			return super.getItemText(index);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(currentColor);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index being built is stored so configureTextView can compare it with
			// currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Same colouring and styling as DateNumericAdapter, for the month names.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(textSize);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(currentColor);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Receives the chosen date and time when OK is pressed.
	 */
	public interface ReadyListener {
		public void onOk(Calendar calendar);
	}
}
