/*
 * Wraps one java.util.Date, the current instant by default, and turns it into SQL date types,
 * formatted text, comparisons and shifted copies. Each conversion builds a new object from the
 * epoch milliseconds, and getDateOf returns a new DateBean, so the wrapped date is never changed
 * by this class.
 */
package xin.xihc.utils.bean;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import xin.xihc.utils.common.DateUtil;

/**
 * 日期处理类
 */
public class DateBean {
    private Date date ;

    public DateBean(){
        this.date = new Date();
    }

    public DateBean(Date date){
        // Keeps the given reference as is, so later changes to that Date show through here; a null
        // date makes later calls throw NullPointerException.
        this.date = date;
    }

    public DateBean(long timeMillis){
        this.date = new Date(timeMillis);
    }

    public Date toDate(){return this.date;}
    public Timestamp toTimestamp(){return new Timestamp(this.date.getTime());}
    public Time toTime(){return new Time(this.date.getTime());}
    public java.sql.Date toSqlDate(){return new java.sql.Date(this.date.getTime());}

    public String format(String pattern){
        // A new formatter per call uses the default locale and time zone; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(this.date);
    }

    public boolean before(Date when){
        return this.date.before(when);
    }

    public boolean after(Date when){
        return this.date.after(when);
    }

    public DateBean getDateOf(int field,int n){
        Calendar cld = Calendar.getInstance();
        cld.setTime(this.date);
        // Calendar.add rolls larger fields, so adding one day to a month's last day lands in the
        // next month; negative n moves back.
        cld.add(field, n);
        return new DateBean(cld.getTime());
    }

    public Date getZeroTimestamp(int n){
        // Passes the epoch milliseconds and n to DateUtil and wraps its result in a new Date.
        return new Date(DateUtil.getZeroTimestamp(this.date.getTime(), n));
    }

    public Date getMidOfNightTime(int n){
        return new Date(DateUtil.getMidOfNightTime(this.date.getTime(), n));
    }
}
