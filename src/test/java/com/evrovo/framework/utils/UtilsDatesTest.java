/*
 * Pins the exact text and arithmetic of Utils helpers that turn seconds, dates, item counts and
 * sizes into display values. Each test calls the static methods with fixed inputs.
 */
package com.evrovo.framework.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsDatesTest {

    @Test
    public void secondsAreShownAsClockAndChineseDurations() {
        assertEquals("01:05", Utils.secToTime(65));
        assertEquals("01:02:05", Utils.secToTime(3725));
        assertEquals("00:00", Utils.secToTime(0));
        assertEquals("1分5秒", Utils.secToTime2(65));
        assertEquals("01'05", Utils.getTimeStr(65));
    }

    @Test
    public void datesRoundTripThroughTheirText() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's milliseconds, so the Date built here can equal the one
        // parsed back from text, which has none.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 9, 8, 5, 30);
        Date date = calendar.getTime();
        assertEquals("2024-03-09 08:05:30", Utils.dateToString(date));
        assertEquals("2024-03-09", Utils.longToString(date.getTime(), "yyyy-MM-dd"));
        assertEquals(date, Utils.stringToDate("2024-03-09 08:05:30"));
        // Expects the one-argument parse to read a date-only string as the explicit yyyy-MM-dd
        // pattern does.
        assertEquals(Utils.stringToDate("2024-03-09", "yyyy-MM-dd"), Utils.stringToDate("2024-03-09"));
        assertNull(Utils.stringToDate("not a date"));
        assertEquals(0, Utils.stringToLong("", "yyyy-MM-dd"));
        assertTrue(Utils.isSameDay(date, Utils.longToDate(date.getTime(), "yyyy-MM-dd")));
        assertFalse(Utils.isSameDay(date, null));
    }

    @Test
    public void pagesAndScalingRoundAsTheCallersExpect() {
        // 21 items at 10 per page need 3 pages, because a partial last page counts, while 20 need
        // exactly 2.
        assertEquals(3, Utils.getTotalPage(21, 10));
        assertEquals(2, Utils.getTotalPage(20, 10));
        assertEquals(640, Utils.scaling(750, 750.0, 640.0));
        // The second argument as a percentage of the first: 2 of 4 gives 50.
        assertEquals(50, Utils.getProgress(4, 2));
        assertTrue(Utils.isContainDecimal(8.5));
        assertFalse(Utils.isContainDecimal(8.0));
    }
}
