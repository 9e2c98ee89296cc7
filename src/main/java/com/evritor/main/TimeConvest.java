/*
 * Turns a Calendar into localized month and weekday names and a formatted date, using string
 * resources of the given Activity. getTImeString combines the other two.
 */
package com.evritor.main;

import android.app.Activity;

import com.evritor.memecreator.R;

import java.util.Calendar;

public class TimeConvest {
    /**
     * 0 gives January, up to 10 giving November. Every other value, 11 included, falls through to
     * December.
     */
    public static String getThang(Activity mActivity, Calendar date) {
        return date.get(Calendar.MONTH) == 0 ? mActivity.getString(R.string.January)
                : date.get(Calendar.MONTH) == 1 ? mActivity.getString(R.string.February)
                : date.get(Calendar.MONTH) == 2 ? mActivity.getString(R.string.March)
                : date.get(Calendar.MONTH) == 3 ? mActivity.getString(R.string.April)
                : date.get(Calendar.MONTH) == 4 ? mActivity.getString(R.string.May)
                : date.get(Calendar.MONTH) == 5 ? mActivity.getString(R.string.June)
                : date.get(Calendar.MONTH) == 6 ? mActivity.getString(R.string.July)
                : date.get(Calendar.MONTH) == 7 ? mActivity.getString(R.string.August)
                : date.get(Calendar.MONTH) == 8 ? mActivity.getString(R.string.September)
                : date.get(Calendar.MONTH) == 9 ? mActivity.getString(R.string.October)
                : date.get(Calendar.MONTH) == 10 ? mActivity.getString(R.string.November) : mActivity.getString(R.string.December);
    }

    /**
     * 1 gives Sunday, up to 6 giving Friday. Any other value, 7 included, gives Saturday.
     */
    public static String getThu(Activity mActivity, Calendar date) {
        return date.get(Calendar.DAY_OF_WEEK) == 1 ? mActivity.getString(R.string.Sunday)
                : date.get(Calendar.DAY_OF_WEEK) == 2 ? mActivity.getString(R.string.Monday)
                : date.get(Calendar.DAY_OF_WEEK) == 3 ? mActivity.getString(R.string.Tuesday)
                : date.get(Calendar.DAY_OF_WEEK) == 4 ? mActivity.getString(R.string.Wednesday)
                : date.get(Calendar.DAY_OF_WEEK) == 5 ? mActivity.getString(R.string.Thursday)
                : date.get(Calendar.DAY_OF_WEEK) == 6 ? mActivity.getString(R.string.Friday) : mActivity.getString(R.string.Saturday);
    }

    /**
     * R.string.date2 receives, in order: the weekday name, the day of the month as an int, the
     * month name and the year as an int, so its placeholders must accept these types in that
     * order.
     */
    public static String getTImeString(Activity mActivity, Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.format(mActivity.getString(R.string.date2), getThu(mActivity, cal), day, getThang(mActivity, cal), year);
    }

}
