/*
 * Demo program that prints sample results from the date, decimal, JSON, logging and scheduling
 * helpers in turn. It then waits for a one-shot scheduled task, removes it and exits explicitly.
 */
package xin.xihc.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import xin.xihc.utils.bean.DateBean;
import xin.xihc.utils.common.BigDecimalUtils;
import xin.xihc.utils.common.ScheduleUtils;
import xin.xihc.utils.jsonformat.JsonUtil;
import xin.xihc.utils.log.LogUtil;

/**
 * 示例：调用每个包的几个方法并打印结果
 */
public class Example {

    public static void main(String[] args) throws InterruptedException {
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        DateBean now = new DateBean();
        System.out.println("now:             " + now.format(pattern));
        // getDateOf returns a shifted copy, so now still holds the current time for the lines
        // below.
        System.out.println("a day earlier:   " + now.getDateOf(Calendar.DAY_OF_MONTH, -1).format(pattern));
        // getZeroTimestamp(0) returns the epoch millis of today's 00:00:00.000, which is wrapped
        // in a new DateBean only so it can be formatted.
        System.out.println("today starts:    " + new DateBean(now.getZeroTimestamp(0)).format(pattern));
        System.out.println("tomorrow ends:   " + new DateBean(now.getMidOfNightTime(1)).format(pattern));

        BigDecimalUtils calc = new BigDecimalUtils();
        System.out.println("1.5 + 2.25     = " + calc.add(1.5, 2.25));
        // The overload that takes a boolean first clamps a negative result to zero, so this prints
        // -2.0000 and then 0.0000 with the default scale of 4.
        System.out.println("3 - 5          = " + calc.subtract(3, 5) + ", at least 0: " + calc.subtract(true, 3, 5));
        System.out.println("1 / 3          = " + calc.divide(1, 3));
        System.out.println("2.5 * 4        = " + calc.multiply(2.5, 4.0));

        // JsonUtil accepts the unquoted field names used here.
        Map<?, ?> map = JsonUtil.readValue("{name:\"example\",tags:[\"a\",\"b\"]}", Map.class);
        System.out.println("JSON read:       " + map);
        // The boolean selects compact output here and indented output on the next line.
        System.out.println("JSON compact:    " + JsonUtil.toJsonString(map, false));
        System.out.println("JSON pretty:\n" + JsonUtil.toJsonString(map, true));

        LogUtil.getLogger("example").info("a line from the example");
        System.out.println("logged to log-example.0.log under " + LogUtil.LOG_DIR);

        CountDownLatch done = new CountDownLatch(1);
        // The task counts the latch down about one second from now, and await prints true if that
        // happens within 10 seconds or false on timeout.
        ScheduleUtils.putTaskOnce("example", new Date(System.currentTimeMillis() + 1000), done::countDown);
        System.out.println("task ran:        " + done.await(10, TimeUnit.SECONDS));
        // Removing the key makes existsTask print false.
        ScheduleUtils.removeTask("example");
        System.out.println("task exists:     " + ScheduleUtils.existsTask("example"));

        // The schedule pool threads are not daemon threads, so the program ends here by itself.
        System.exit(0);
    }
}
