/*
 * Exercises three groups of static helpers. WordUtil.subWord truncates text by encoded byte count
 * or by pixel widths. OlympicUtil fetches from local HTTP servers. DateUtil parses dates, counts
 * days and picks the current weather period, and one test calls its parser from several threads at
 * once. Each test keeps its servers and thread pool to itself.
 */
package com.lanvezo.epg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvezo.epg.LocalServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class UtilTest {

    @Test
    public void subWordCutsUtf8BytesOnCharacterBounds() {
        // In UTF-8 ASCII letters take one byte and these Chinese characters three, and a cut never
        // splits a character. For example, "中文字" at 5 bytes keeps 中 (3) because 中文 would need 6,
        // then appends "...". Text that fits, 6 of 6 here, comes back whole.
        assertEquals("abcd...", WordUtil.subWord("abcdef", 4, "utf-8"));
        assertEquals("abcdef", WordUtil.subWord("abcdef", 6, "utf-8"));
        assertEquals("中...", WordUtil.subWord("中文字", 5, "utf-8"));
        // The name without a hyphen cuts the same way: a plus 中 is exactly 4 bytes.
        assertEquals("a中...", WordUtil.subWord("a中文", 4, "utf8"));
        // a plus 中 would be 4 bytes, more than 2, so only a stays.
        assertEquals("a...", WordUtil.subWord("a中文", 2, "utf-8"));
        assertEquals("中a...", WordUtil.subWord("中a文", 5, "utf-8"));
        // With big5 the text comes back unchanged, though its five characters exceed the limit of
        // 2.
        assertEquals("title", WordUtil.subWord("title", 2, "big5"));
    }

    @Test
    public void subWordCutsGb2312BytesOnCharacterBounds() {
        // In GB2312 each Chinese character is two bytes, so 3 holds 中 but not 中文 (4).
        assertEquals("中...", WordUtil.subWord("中文字", 3, "gb2312"));
        // abc (3) plus 中 (2) is exactly 5; a limit of 4 leaves only abc.
        assertEquals("abc中...", WordUtil.subWord("abc中文", 5, "gb2312"));
        assertEquals("abc...", WordUtil.subWord("abc中文", 4, "gb2312"));
        // "中文ab" is exactly 6 bytes, so no ellipsis is added.
        assertEquals("中文ab", WordUtil.subWord("中文ab", 6, "gb2312"));
    }

    @Test
    public void subWordCutsByPixelWidth() {
        Map widthMap = new HashMap();
        widthMap.put("20px", new int[] {10, 12});
        widthMap.put("24px", new int[] {10, 12});
        Map subMap = new HashMap();
        subMap.put("strArray", new String[] {"a", "b"});
        subMap.put("widthMap", widthMap);
        // With widths 10 and 12 for the two listed letters, "abab" totals 44. A limit of 45 keeps
        // it all, while 25 holds "ab" (22) but not the next a (32).
        assertEquals("ab...", WordUtil.subWord("abab", 25, subMap));
        assertEquals("abab", WordUtil.subWord("abab", 45, subMap));
        assertEquals("中...", WordUtil.subWord("中文字", 30, subMap));
        // The four-argument form selects the 24px widths by their key.
        assertEquals("中文...", WordUtil.subWord("中文字", 50, "24px", subMap));
        // A size with no widthMap entry returns the text uncut, at a limit that cut it under the
        // default size.
        assertEquals("abab", WordUtil.subWord("abab", 25, "16px", subMap));
    }

    @Test
    public void medalAndWeatherAreFetched() throws Exception {
        // getMedal returns the body whatever the status, while isWeatherAccessable is true only
        // for the 200 answer.
        LocalServer ok = new LocalServer(200, "gold 3", 0);
        LocalServer broken = new LocalServer(500, "down", 0);
        try {
            assertEquals("gold 3", OlympicUtil.getMedal(ok.url("/medal")));
            assertEquals("down", OlympicUtil.getMedal(broken.url("/medal")));
            assertTrue(OlympicUtil.isWeatherAccessable(ok.url("/weather")));
            assertFalse(OlympicUtil.isWeatherAccessable(broken.url("/weather")));
            // The ok server records each request path in order: one request per call.
            assertEquals("[/medal, /weather]", ok.requests.toString());
        } finally {
            ok.stop();
            broken.stop();
        }
        // Once the servers are stopped, the connection fails. getMedal then gives an empty string
        // and isWeatherAccessable gives false, as with an empty URL.
        assertEquals("", OlympicUtil.getMedal(ok.url("/medal")));
        assertFalse(OlympicUtil.isWeatherAccessable(ok.url("/weather")));
        assertEquals("", OlympicUtil.getMedal(""));
    }

    @Test
    public void datesFollowTheirComments() {
        // A date without a time part yields null.
        assertNull(DateUtil.getDate("2026-01-01"));
        // Midnight to noon of the next day is 36 hours and counts as 1, so the part day is
        // dropped.
        assertEquals(1, DateUtil.dateLast(DateUtil.getDate("2026-01-01 00:00:00"), DateUtil.getDate("2026-01-02 12:00:00")));
        assertEquals(7, DateUtil.dateLast(DateUtil.getDate("2008-08-01 00:00:00"), null));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The expected code follows the current hour: before 9 gives 01, 9 to 20 gives 02, and 21
        // onward gives 03.
        assertEquals(hour < 9 ? "01" : (hour < 21 ? "02" : "03"), DateUtil.weatherVasPeriod());
    }

    @Test
    public void datesParsedAtOnceStayRight() throws Exception {
        // Four threads each parse their own day 2000 times. Any null, or a time off by a second or
        // more, fails the run, which catches results crossed between threads.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
        for (int t = 0; t < 4; t++) {
            final int day = 10 + t;
            results.add(pool.submit(new Callable<Boolean>() {
                public Boolean call() {
                    Calendar expected = Calendar.getInstance();
                    expected.set(2026, 0, day, 8, 30, 0);
                    for (int i = 0; i < 2000; i++) {
                        Date date = DateUtil.getDate("2026-01-" + day + " 08:30:00");
                        // Comparing whole seconds ignores the milliseconds that
                        // Calendar.getInstance takes from the clock, because set leaves
                        // MILLISECOND as it was.
                        if (date == null || date.getTime() / 1000 != expected.getTimeInMillis() / 1000) {
                            return false;
                        }
                    }
                    return true;
                }
            }));
        }
        for (Future<Boolean> result : results) {
            // get rethrows any exception from a task, wrapped in ExecutionException.
            assertTrue(result.get());
        }
        pool.shutdown();
    }
}
