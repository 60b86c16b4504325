/*
 * Turns a message time into the label shown between chat messages. The label gets coarser the
 * further the time lies before midnight at the start of today, in the device's default time zone.
 */
package zyxd.fish.imnewlib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels shown between chat messages.
 */
public class IMNDateTimeUtil {

    /**
     * Indexed by DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1, so Sunday maps to
     * index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today: "HH:mm"; yesterday: "昨天 HH:mm"; earlier in the last seven days: the weekday and
     * "HH:mm"; earlier this year: "M月d日 HH:mm"; older: "yyyy年M月d日 HH:mm".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);

        // Every boundary below is measured back from this midnight in steps of 24 hours. For
        // example, 23:59 yesterday is todayMillis minus 60000, which is past the first test and
        // inside the second.
        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long thenMillis = then.getTimeInMillis();
        long todayMillis = todayStart.getTimeInMillis();

        // Times later than now also pass this test and get plain "HH:mm".
        if (thenMillis >= todayMillis) {
            return hourMinute;
        }
        if (thenMillis >= todayMillis - dayMillis) {
            return "昨天 " + hourMinute;
        }
        // Reached only for times 1 to 6 days before today's midnight. They show the weekday, so
        // none of them repeats today's weekday.
        if (thenMillis >= todayMillis - 6 * dayMillis) {
            return WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1] + " " + hourMinute;
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(date);
    }
}
