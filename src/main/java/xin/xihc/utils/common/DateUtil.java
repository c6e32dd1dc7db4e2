package xin.xihc.utils.common;

import java.util.Calendar;

/**
 * 日期工具类，按默认时区计算
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * @param timeMillis 时间戳(ms)
     * @param n          相隔天数，可为0或负数
     * @return 第n天 00:00:00.000 的时间戳
     */
    public static long getZeroTimestamp(long timeMillis, int n) {
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(timeMillis);
        cld.add(Calendar.DAY_OF_MONTH, n);
        cld.set(Calendar.HOUR_OF_DAY, 0);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);
        cld.set(Calendar.MILLISECOND, 0);
        return cld.getTimeInMillis();
    }

    /**
     * @param timeMillis 时间戳(ms)
     * @param n          相隔天数，可为0或负数
     * @return 第n天 23:59:59.999 的时间戳，即下一天0点的前1毫秒
     */
    public static long getMidOfNightTime(long timeMillis, int n) {
        return getZeroTimestamp(timeMillis, n + 1) - 1;
    }
}
