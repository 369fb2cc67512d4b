/*
 * Static helpers that parse, format and compare dates held as strings, epoch milliseconds or epoch
 * seconds, plus a click-throttle check and a newest-first sorter for FileBean lists. Most methods
 * build a fresh SimpleDateFormat in the device's default locale. getDateFormat instead keeps one
 * yyyy-MM-dd formatter per thread, and isyear, IsToday and isYesterday reuse it. format parses a
 * yyyy-MM-dd HH:mm:ss string and measures its age against now. It then returns a relative phrase,
 * or passes the string to TimeFormat, which runs through DateDayForString and isyear. isFastClick
 * and isFastDoubleClick share the static lastClickTime, so a call to one shifts what the other
 * sees.
 */
package com.galnelio.mall.utils;

import android.text.TextUtils;
import android.util.Log;

import com.galnelio.mall.bean.FileBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Function: 日期相关操作
 */


public class DateUtils {
    /**
     * Durations in milliseconds: 60 000 is one minute, 3 600 000 one hour, 86 400 000 one day and
     * 604 800 000 one week.
     */
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    /**
     * Suffixes that format appends to a count; for example 5 followed by ONE_MINUTE_AGO prints
     * 5分钟前.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * Holds one formatter per thread, created lazily by getDateFormat, because a SimpleDateFormat
     * keeps parse state inside itself and must not be used by two threads at once.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * 将日期格式化：今年的日期为 MM-dd，其他为 yyyy-MM-dd
     *
     * @param data: 待转换日期
     * @param type: 未使用
     * @return
     */
    public static String TimeFormat(String data, String type) {
        //1.将时间转换为时间戳
        String time = DateDayForString(data);
        // time holds, as text, the epoch seconds of midnight at the start of the given day; if
        // data is not in yyyy-MM-dd form it is the empty string, and Integer.parseInt below throws
        // NumberFormatException.
        String type1 = "";
        // The pattern depends on the year: a day in the current year is printed without its year,
        // and any other day is printed with it.
        if (isyear(data)) {
            type1 = "MM-dd";
        } else {
            type1 = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(type1);

        // The seconds are multiplied by 1000L, so the product is computed as a long and the
        // millisecond value does not wrap.
        int seconds = Integer.parseInt(time);
        long v = seconds * 1000L;

        Date date = new Date(v);
        return format.format(date);
    }

    /**
     * 判断传入日期是否是今年
     *
     * @param strDate 时间
     * @return
     */
    public static boolean isyear(String strDate) {
        Calendar calendar = Calendar.getInstance();
        //获取当前年份
        int year;
        // cun holds the current calendar year, and the same Calendar is then reused for the parsed
        // date.
        int cun = calendar.get(Calendar.YEAR);
        Date date = null;
        try {
            // Uses the shared per-thread yyyy-MM-dd formatter; parse reads only the leading date
            // part, so a yyyy-MM-dd HH:mm:ss string also parses.
            date = getDateFormat().parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException date stays null and setTime throws NullPointerException.
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        if (cun == year) {
            return true;
        } else {
            return false;
        }
    }

    //将字符串转为时间戳
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current Date is set first and is kept if parsing fails, so an unparseable string
        // returns the current time in milliseconds instead of throwing.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * Epoch milliseconds of the last recorded click, shared by isFastClick and isFastDoubleClick;
     * it starts at 0, so the first call to either one is never reported as fast.
     */
    private static long lastClickTime;

    //毫秒时长
    private static final int FAST_CLICK_DELAY_TIME = 4001;

    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Returns true when less than 4001 ms have passed since the last click; lastClickTime is
        // updated on every call, even when the result is true, so clicks arriving every 3 s keep
        // returning true.
        boolean flag = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /**
     * 如果两次点击间距太短，时间差小于600，return true
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The gap must be strictly positive, so two calls in the same millisecond are not treated
        // as fast; a fast click returns before lastClickTime is updated, so the 600 ms window
        // stays tied to the last accepted click.
        if (0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Treats time as epoch milliseconds and returns the seconds field (0–59) of that instant; for
     * example, 90 500 gives 30.
     */
    public static int getTime(int time) {
        Date nowDate = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Returns the minute field of the epoch-millisecond instant in the default time zone.
     */
    public static int getMinutesTime(int time) {
        Date nowDate = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 转换成分:秒格式
     */
    public static String timedate(String time) {
        // Treats time as a count of seconds and prints only the minutes and seconds of that
        // instant; in a zone with a whole-hour offset, 125 gives 02:05, and 3 725 also gives 02:05
        // because the hour is dropped.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        //时间转换为毫秒
        Long.valueOf(time);
        int aa = Integer.parseInt(time);
        long v = (long) aa * 1000;
        Date date = new Date(v);
        String timesamp = format.format(date);
        return timesamp;
    }

    /**
     * Formats epoch milliseconds as a 24-hour clock time in the default zone; the date part is
     * dropped.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }


    /*
      将日期转换成时间戳
     */
    public static String DateDayForString(String data) {
        String times = "";
        try {
            // Dividing by 1000 turns the midnight timestamp of the parsed day into epoch seconds;
            // any failure, including null or non-matching input, is caught and the empty string is
            // returned.
            long time = new SimpleDateFormat("yyyy-MM-dd").parse(data).getTime() / 1000;
            times = String.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Sorts the list in place, newest first: the comparator returns 1 when bean1 is earlier, which
     * moves later times toward the front.
     */
    public static void ListSort(List<FileBean> body) {
        Collections.sort(body, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean bean1, FileBean bean2) {
                String dt1 = bean1.getTime();
                String dt2 = bean2.getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date d1 = df.parse(dt1);
                    Date d2 = df.parse(dt2);
                    if (d1.getTime() < d2.getTime()) {
                        return 1;
                    } else if (d1.getTime() > d2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A time string that fails to parse compares as equal to the other bean.
                return 0;
            }
        });

    }

    /**
     * Function: 通过传入日期的格式返回相应格式年月日毫秒值
     * Params: format
     */
    public static long getTimeMillis(String format, String date) {
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            // The parsed time in milliseconds is converted to text and back to a long; a
            // ParseException returns 0 instead.
            String dateString = simpleDateFormat.parse(date).getTime() + "";
            return Long.parseLong(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 功能：将秒数拼接为 时:分:秒,如果不足十则补零
     *
     * @param s
     * @return
     */
    public static String getHour(long s) {
        int hour = (int) (s / 3600);
        long min_sec = s - hour * 3600;

        int min = (int) (min_sec / 60);
        int sec = (int) (min_sec - min * 60);

        return String.format("%02d", hour) + ":" + String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    /**
     * Function: 通过传入时-分-秒的时间格式获得转换为时间毫秒值
     */
    public static long getTimeMillisFromHourMinuteSecond(String pattern, String date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date date1 = format.parse(date);
            Calendar now = Calendar.getInstance();
            Calendar targetTime = Calendar.getInstance();
            targetTime.setTime(date1);
            // Keeps the parsed time-of-day and moves it onto today's date, so 08:30 with pattern
            // HH:mm returns today at 08:30 in epoch milliseconds. DAY_OF_YEAR is set last, and
            // Calendar resolves the date from the most recently set field, so that field decides
            // the day.
            targetTime.set(Calendar.YEAR ,now.get(Calendar.YEAR));
            targetTime.set(Calendar.MONTH ,now.get(Calendar.MONTH));
            targetTime.set(Calendar.DAY_OF_YEAR ,now.get(Calendar.DAY_OF_YEAR));
            return targetTime.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Function: 通过传入毫秒值返回日期
     * Params: pattern：日期格式
     * Params: date：毫秒值
     * return: Date
     */
    public static Date getDate(String pattern, Long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Formats the milliseconds with the pattern and parses the text back, which drops every
        // field the pattern lacks; with yyyy-MM-dd the result is midnight at the start of that
        // day.
        String dateString = simpleDateFormat.format(date);
        Date beginDate = null;
        try {
            beginDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return beginDate;
    }

    public static Date getDateTransformString(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            // Returns null when strTime does not match formatType.
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断是否是今天
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static boolean IsToday(String date) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // Unlike isyear, a ParseException here propagates to the caller.
        Date date1 = getDateFormat().parse(date);
        cal.setTime(date1);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(String date) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date1 = getDateFormat().parse(date);
        cal.setTime(date1);

        // A diffDay of -1 means the parsed day is one calendar day before today within the same
        // year.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转化为 yyyy-MM-dd
     *
     * @return
     */
    public static SimpleDateFormat getDateFormat() {
        // Creates this thread's formatter, with Locale.CHINA, on first use and returns the same
        // instance on later calls.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Function: 通过毫秒值返回日期格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTimeFromMillisecond(Long timeInMillis) {
        // Formats in the default time zone with a new formatter on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(timeInMillis));
        return date;
    }

    public static String getTimeString(Long timeInMillis) {
        String time = "";
        try {
            String[] weekString = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};
            // pre holds the current time and cal holds the given instant.
            Calendar pre = Calendar.getInstance();

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMillis);

            if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                // A future instant in the same year gives a negative difference, which passes this
                // check and falls to the default branch, showing M月d日 HH:mm.
                if (pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) < 7) {
                    // Within the same year this is a plain day-of-year difference: 0 shows time
                    // only, 1 shows 昨天, 2-6 show the weekday.
                    int limit = pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
                    switch (limit) {
                        case 0:
                            time = getTime(timeInMillis, "HH:mm");
                            break;
                        case 1:
                            time = "昨天 " + getTime(timeInMillis, "HH:mm");
                            break;

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting
                            // 1 indexes weekString from 星期日.
                            time = weekString[cal.get(Calendar.DAY_OF_WEEK) - 1] + " "
                                    + getTime(timeInMillis, "HH:mm");
                            break;

                        default:
                            time = getTime(timeInMillis, "M月d日 HH:mm");
                            break;
                    }
                } else {
                    time = getTime(timeInMillis, "M月d日 HH:mm");
                }
            } else {
                time = getTime(timeInMillis, "yyyy年M月d日 HH:mm");
            }
        } catch (Exception e) {
            // Any exception is logged and the empty string is returned.
            Log.e("getTimeString", e.getMessage());
        }

        return time;
    }

    public static String getTime(long millis, String format) {
        return dateFormat(new Date(millis), format);
    }

    /**
     * Uses a new formatter in the device's default locale and time zone on each call.
     */
    public static String dateFormat(Date data, String format) {
        return new SimpleDateFormat(format).format(data);
    }

    /**
     * Function: 将日期转为“刚刚”“几分钟前”等相对时间描述，较早的日期返回月-日或年-月-日
     */
    public static String format(String timeSamp) {
        long currentTime = new Date().getTime();//获取当前时间。
        // The input must be in yyyy-MM-dd HH:mm:ss form; the age is the current time minus this
        // value, in milliseconds.
        long targetTime = getDateTransformString(timeSamp,"yyyy-MM-dd HH:mm:ss").getTime();//获取目标时间。
        long diffTime = currentTime - targetTime;//时间差=当前时间-目标时间，来判断显示格式。

        // Any age under one minute gives 刚刚, including a future timestamp whose difference is
        // negative.
        if (diffTime < ONE_MINUTE) {
            long sec = toSeconds(diffTime);
            return "刚刚";
        } else if (diffTime < ONE_HOUR / 4 * 3) {//45分钟之内按分钟显示
            long min = toMinutes(diffTime);
            return (min > 0 ? min : 1) + ONE_MINUTE_AGO;
        } else if (diffTime < ONE_DAY) {
            // From 45 minutes up to one day the hours are truncated: 50 minutes gives 0, shown as
            // 1小时前, and 23 h 59 min gives 23小时前.
            long hour = toHours(diffTime);
            return (hour > 0 ? hour : 1) + ONE_HOUR_AGO;
        } else if (diffTime < ONE_DAY * 2) {
            return "昨天";
        } else if (diffTime < ONE_DAY * 30) {
            long day = toDays(diffTime);
            return (day > 0 ? day : 1) + ONE_DAY_AGO;
        } else if (diffTime < ONE_DAY * 336) {
            long month = toMonths(diffTime);
            return TimeFormat(timeSamp,"MM-dd");
        } else {
            long day = toYears(diffTime);
            return TimeFormat(timeSamp,"yyyy-MM-dd");
        }
    }

    /**
     * Each of these helpers is a truncating division of the one before it, so 119 999 ms is 119
     * seconds and therefore 1 minute.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    /**
     * Months are counted as 30 days.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }
}
