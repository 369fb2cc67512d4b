/*
 * Checks DateUtils' display helpers against times built relative to the current clock, so the
 * expectations hold on any run date. The tests cover relative labels, dropping the year for the
 * current year, today and yesterday checks, zero-padded durations, and sorting FileBean items by
 * their time text.
 */
package com.galnelio.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnelio.mall.bean.FileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The date rules that lists, comments and downloads show their times with. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * Formats now minus millis in the same pattern DateUtils.format parses.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void relativeTimesStepFromJustNowToDates() {
        assertEquals("刚刚", DateUtils.format(ago(20_000)));
        // Each offset overshoots its boundary, for example 5 minutes plus 5 seconds. That way time
        // passing between ago and format cannot move the result into another bucket.
        assertEquals("5分钟前", DateUtils.format(ago(5 * 60_000 + 5_000)));
        assertEquals("2小时前", DateUtils.format(ago(2 * 3_600_000L + 60_000)));
        // At 30 hours the label switches from an hour count to the day-before label.
        assertEquals("昨天", DateUtils.format(ago(30 * 3_600_000L)));
        assertEquals("3天前", DateUtils.format(ago(3 * 86_400_000L + 60_000)));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -2);
        String oldText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(old.getTime());
        // A time two years back comes out as its first ten characters, yyyy-MM-dd.
        assertEquals(oldText.substring(0, 10), DateUtils.format(oldText));
    }

    @Test
    public void thisYearDropsTheYear() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 2);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // A date in the current year keeps only MM-dd, while 2001-03-04 keeps its full text.
        assertEquals("01-02", DateUtils.TimeFormat(day, ""));
        assertEquals("2001-03-04", DateUtils.TimeFormat("2001-03-04", ""));
    }

    @Test
    public void todayAndYesterday() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        assertTrue(DateUtils.IsToday(f.format(c.getTime())));
        assertFalse(DateUtils.isYesterday(f.format(c.getTime())));
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertFalse(DateUtils.IsToday(f.format(c.getTime())));
        // The expected value is true only when yesterday falls in the current year. On January 1
        // the test expects false.
        assertEquals(c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR),
                DateUtils.isYesterday(f.format(c.getTime())));
    }

    @Test
    public void durationsPadToTwoDigits() {
        // 3725 seconds is 1 h 2 min 5 s, which gives "01:02:05". 125 seconds is 2 min 5 s, which
        // gives "02:05".
        assertEquals("01:02:05", DateUtils.getHour(3725));
        assertEquals("02:05", DateUtils.timedate("125"));
    }

    @Test
    public void downloadsSortNewestFirst() {
        List<FileBean> files = new ArrayList<>(Arrays.asList(
                new FileBean("a", "/a", "2023-01-01 10:00:00"),
                new FileBean("c", "/c", "2024-05-01 09:00:00"),
                new FileBean("b", "/b", "2023-06-01 10:00:00")));
        // Sorts the list in place. The 2024 entry must come first and the oldest 2023 entry last.
        DateUtils.ListSort(files);
        assertEquals("c", files.get(0).getName());
        assertEquals("a", files.get(2).getName());
    }
}
