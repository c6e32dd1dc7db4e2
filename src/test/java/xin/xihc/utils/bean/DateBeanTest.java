/*
 * Tests DateBean on one fixed local time, 2024-01-31 15:30:45.123. It checks conversion to
 * java.util and java.sql types, formatting, before and after comparisons, shifting without
 * changing the original, and day start and end across the January to February boundary.
 */
package xin.xihc.utils.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

public class DateBeanTest {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * 2024-01-31 15:30:45.123 in the default time zone
     */
    private static DateBean jan31() {
        // The Calendar is built in the default time zone, which matches the zone SimpleDateFormat
        // uses, so the expected strings hold on any machine.
        Calendar cld = Calendar.getInstance();
        // clear() drops the current time from getInstance, so no field left unset by the calls
        // below leaks into the value.
        cld.clear();
        cld.set(2024, Calendar.JANUARY, 31, 15, 30, 45);
        cld.set(Calendar.MILLISECOND, 123);
        return new DateBean(cld.getTime());
    }

    @Test
    public void convertsFormatsAndCompares() {
        DateBean bean = jan31();
        long millis = bean.toDate().getTime();
        // All four conversions must keep the same millisecond instant.
        assertEquals(millis, bean.toTimestamp().getTime());
        assertEquals(millis, bean.toTime().getTime());
        assertEquals(millis, bean.toSqlDate().getTime());
        assertEquals("2024-01-31 15:30:45.123", bean.format(PATTERN));
        // An offset of 1 ms in either direction is enough to flip each comparison.
        assertTrue(bean.before(new Date(millis + 1)));
        assertFalse(bean.before(new Date(millis - 1)));
        assertTrue(bean.after(new Date(millis - 1)));
        assertFalse(bean.after(new Date(millis + 1)));
    }

    @Test
    public void getDateOfReturnsAMovedCopy() {
        DateBean bean = jan31();
        assertEquals("2024-01-30 15:30:45.123", bean.getDateOf(Calendar.DAY_OF_MONTH, -1).format(PATTERN));
        // The original still formats as Jan 31, which shows that getDateOf did not mutate it.
        assertEquals("2024-01-31 15:30:45.123", bean.format(PATTERN));
    }

    @Test
    public void dayStartAndEndMoveByDaysAcrossMonthEnd() {
        SimpleDateFormat sf = new SimpleDateFormat(PATTERN);
        DateBean bean = jan31();
        assertEquals("2024-01-31 00:00:00.000", sf.format(bean.getZeroTimestamp(0)));
        // End of day is the next midnight minus 1 ms, which is why it ends in .999.
        assertEquals("2024-01-31 23:59:59.999", sf.format(bean.getMidOfNightTime(0)));
        // From Jan 31, n = 1 rolls over into February.
        assertEquals("2024-02-01 00:00:00.000", sf.format(bean.getZeroTimestamp(1)));
        assertEquals("2024-02-01 23:59:59.999", sf.format(bean.getMidOfNightTime(1)));
        DateBean feb1 = bean.getDateOf(Calendar.DAY_OF_MONTH, 1);
        // From Feb 1, n = -1 goes back across the month boundary to Jan 31.
        assertEquals("2024-01-31 00:00:00.000", sf.format(feb1.getZeroTimestamp(-1)));
        assertEquals("2024-01-31 23:59:59.999", sf.format(feb1.getMidOfNightTime(-1)));
    }
}
