/*
 * Static date helpers built on SimpleDateFormat and Calendar: formatting and parsing strings,
 * dropping the time of day, shifting by a calendar field, and finding the bounds of the previous
 * quarter, the previous month and the current year. Every boundary method starts from
 * Calendar.getInstance(), so its result depends on the current time and the default time zone and
 * locale. A new formatter is created on each call, so no formatter is shared between calls.
 */
package kd.ai.aicc.plugin.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * 将时间转换为指定格式的字符串
     *
     * @param format
     * @param date
     * @return
     */
    public static String convertToStr(String format, Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public static Date getDateWithoutHour(Date date) throws ParseException {
        // The date part is formatted and " 00:00:00" is appended, then parsed with a pattern that
        // stops at minutes; parse(String) reads from the start and ignores the trailing ":00", so
        // the result is midnight of the given day.
        return convertToDate(DateUtil.convertToStr("yyyy-MM-dd", date) + " 00:00:00");
    }

    /**
     * 将时间（yyyy-MM-dd HH:mm）转换为Date
     *
     * @param dateStr
     * @return
     * @throws ParseException
     */
    private static Date convertToDate(String dateStr) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.parse(dateStr);
    }
    /**
     * 将时间字符串（yyyy-MM-dd HH:mm:ss）转换为Date
     *
     * @param dateStr
     * @return
     * @throws ParseException
     */
    public static Date StrConvertToDate(String dateStr) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.parse(dateStr);
    }
    /**
     * 获得指定时间日期的之前之后的时间
     * @param date
     * @param calendarField
     * @param amount
     * @return
     */
    public static Date getDateAdd(Date date,int calendarField,int amount){
        // amount may be negative; for example, Calendar.DAY_OF_MONTH with -1 gives the previous
        // day, rolling back over month and year boundaries as needed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField,amount);
        return calendar.getTime();
    }

    public static Date getLastQuarteFirstDay() {
        Calendar startCalendar = Calendar.getInstance();
        // Month index divided by 3 gives the quarter (0 to 3); one less, times 3, gives the first
        // month of the previous quarter. In May (4) that is 0, January. In February (1) it is -3,
        // which the lenient Calendar turns into October of the previous year.
        startCalendar.set(Calendar.MONTH, (startCalendar.get(Calendar.MONTH) / 3 - 1) * 3);
        // 第1天
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        return startCalendar.getTime();
    }

    public static Date getLastQuarteEndDay(){
        Calendar endCalendar = Calendar.getInstance();
        // 先置为1号，避免目标月天数较少时溢出到下个月
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The same arithmetic plus 2 gives that quarter's last month: May gives 2, March; February
        // gives -1, December of the previous year.
        endCalendar.set(Calendar.MONTH, (endCalendar.get(Calendar.MONTH) / 3 - 1) * 3  + 2);
        // getActualMaximum reads the month just set, so this yields 31 for March and 30 for June.
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        endCalendar.set(Calendar.MINUTE, endCalendar.getActualMaximum(Calendar.MINUTE));
        endCalendar.set(Calendar.SECOND, endCalendar.getActualMaximum(Calendar.SECOND));
        endCalendar.set(Calendar.MILLISECOND, endCalendar.getActualMaximum(Calendar.MILLISECOND));
        return endCalendar.getTime();
    }

    /**
     * 上月开始时间
     * @return
     */
    public static Date getLastMonthStartDate(){
        Calendar lastMonthCalendar = Calendar.getInstance();
        // Moving back a month first and then setting the day to 1 means a current day such as the
        // 31st cannot carry into another month.
        lastMonthCalendar.add(Calendar.MONTH, -1);
        lastMonthCalendar.set(Calendar.DATE, 1);
        lastMonthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        lastMonthCalendar.set(Calendar.MINUTE, 0);
        lastMonthCalendar.set(Calendar.SECOND, 0);
        lastMonthCalendar.set(Calendar.MILLISECOND, 0);
        return lastMonthCalendar.getTime();
    }
    public static Date getLastMonthEndDate(){
        Calendar nowCalendar = Calendar.getInstance();
        // Adding zero months leaves the date unchanged, so this returns the first day of the
        // current month at 00:00:00, the point where the previous month ends.
        nowCalendar.add(Calendar.MONTH, 0);
        nowCalendar.set(Calendar.DATE, 1);
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        return nowCalendar.getTime();
    }

    public static Date getYearFirstDay() {
        //取当前日期
        Calendar nowCalendar = Calendar.getInstance();
        int year = nowCalendar.get(Calendar.YEAR);
        Calendar yearCalendar = Calendar.getInstance();
        // clear() resets every field, so once only the year is set the result is January 1 of that
        // year at 00:00:00.000.
        yearCalendar.clear();
        yearCalendar.set(Calendar.YEAR, year);
        return yearCalendar.getTime();
    }

}
