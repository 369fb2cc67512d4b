/*
 * Checks StringUtils' display and validation rules through fixed inputs and their expected text.
 * These are count abbreviation, play-time formatting, trimming price zeros, phone and blank
 * checks, and filtering a list of note numbers.
 */
package com.galnelio.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Rules the screens show counts, durations, prices and keys with, and check phones against. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void bigCountsBecomeTenThousands() {
        assertEquals("9999", StringUtils.getnumber("9999"));
        // Values over 9999 are divided by 10000 and cut to one decimal without rounding. 1234567
        // becomes 123.4567, which shows as "123.4w+".
        assertEquals("1.2w+", StringUtils.getnumber("12345"));
        assertEquals("12.3w+", StringUtils.getnumber("123456"));
        assertEquals("123.4w+", StringUtils.getnumber("1234567"));
    }

    @Test
    public void playTimesShowHoursOnlyWhenNeeded() {
        assertEquals("01:15", StringUtils.getDate(75));
        // Minutes are always two digits, but the hour is unpadded: 3725 seconds gives "1:02:05".
        assertEquals("1:02:05", StringUtils.getDate(3725));
    }

    @Test
    public void pricesLoseTrailingZeros() {
        // Trailing zeros after the dot are removed, along with a dot left bare. "100" has no dot,
        // so it keeps its zeros.
        assertEquals("1.5", StringUtils.removeTrim("1.500"));
        assertEquals("2", StringUtils.removeTrim("2.000"));
        assertEquals("100", StringUtils.removeTrim("100"));
    }

    @Test
    public void phonesAreElevenDigitsWithAKnownPrefix() {
        assertTrue(StringUtils.isMobileNO("13800000000"));
        // A 12 prefix is rejected, and so are ten digits even with an accepted prefix.
        assertFalse(StringUtils.isMobileNO("12800000000"));
        assertFalse(StringUtils.isMobileNO("1380000000"));
        assertTrue(StringUtils.isEmpty(" \t\n"));
        assertFalse(StringUtils.isEmpty(" a "));
    }

    @Test
    public void blackKeysAreDroppedFromANoteList() {
        List<Integer> notes = Arrays.asList(1, 2, 3, 4, 5, 7, 8);
        // The values 2, 4 and 7 are dropped. The original fixed-size list still has seven entries,
        // so getList returns a new list instead of removing from its argument.
        assertEquals(Arrays.asList(1, 3, 5, 8), StringUtils.getList(notes));
        assertEquals(7, notes.size());
    }
}
