/*
 * Static helpers that format, parse and shift dates with SimpleDateFormat, Android's DateFormat
 * and Calendar, all in the device's default time zone and locale. Each interval method starts from
 * the current time and adds a signed amount of one calendar field, so a negative interval moves
 * into the past. The parsing methods pass ParseException on to the caller, except dateToWeek,
 * which catches it.
 */
package com.peldavik.common.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Parses string with the pattern sdf, then renders the result with Android's DateFormat using
     * the pattern format.
     */
    public static String formatDate(String string, String sdf, String format) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf);
        CharSequence date = DateFormat.format(format, simpleDateFormat.parse(string));
        return date.toString();
    }

    public static String formatDate(Date date, String format) {
        return (String) DateFormat.format(format, date);
    }

    /**
     * 时间戳转化成字符串
     *
     * @param mill   时间戳
     * @param format 格式化内容
     * @return 返回格式化时间
     */
    public static String formatDate(long mill, String format) {
        return (String) DateFormat.format(format, new Date(mill));
    }

    /**
     * 获取系统当前日期
     *
     * @return 当前日期
     */
    public static String getCurrentDate() {
        return DateFormat.format("dd/MM/yyyy", System.currentTimeMillis()).toString();
    }

    /**
     * 获取系统当前日期
     *
     * @return 当前日期
     */
    public static String getCurrentDate(String format) {
        return DateFormat.format(format, System.currentTimeMillis()).toString();
    }

    /**
     * 获取系统当日是几号
     *
     * @return 小于10时补零,其余情况返回数字
     */
    public static String getCurrentDay() {
        int day = Calendar.getInstance().get(Calendar.DATE);
        // Pads to two digits: day 5 gives "05", and day 12 gives "12".
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    /**
     * 获取系统当日是周几
     *
     * @return 当前星期
     */
    public static String getCurrentWeek() {
        return DateFormat.format("EEEE", System.currentTimeMillis()).toString();
    }

    /**
     * 获取系统当月几月
     *
     * @return 小于10时补零,其余情况返回数字
     */
    public static String getCurrentMonth() {
        // Calendar months count from 0, so 1 is added: January is 0 and becomes "01".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    /**
     * 获取系统当年多少年
     *
     * @return 当年多少年
     */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * @param interval 时间间隔
     * @param format   时间格式化
     * @return 格式化为特定格式的将来的时间
     */
    public static String getIntervalMinutes(int interval, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add carries into hours and days, so adding 30 minutes to 23:45 gives 00:15 on
        // the next day.
        calendar.add(Calendar.MINUTE, interval);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * @param interval 时间间隔
     * @param format   时间格式化
     * @return 格式化为特定格式的将来的时间
     */
    public static String getIntervalHours(int interval, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.HOUR_OF_DAY, interval);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * @param interval 时间间隔
     * @param format   时间格式化
     * @return 格式化为特定格式的将来的时间
     */
    public static String getIntervalDate(int interval, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, interval);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Adds interval days and returns epoch milliseconds, the same result as getIntervalTime.
     */
    public static long getIntervalHours(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, interval);
        return calendar.getTimeInMillis();
    }

    /**
     * @param interval 间隔天数
     * @return 间隔后的时间戳(毫秒)
     */
    public static long getIntervalTime(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, interval);
        return calendar.getTimeInMillis();
    }

    public static String getIntervalWeek(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding to WEEK_OF_MONTH moves by whole seven-day weeks and crosses month ends as needed.
        calendar.add(Calendar.WEEK_OF_MONTH, interval);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    public static String getIntervalMonth(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add clamps the day when the target month is shorter, so day 31 plus one month
        // lands on the last day of that month.
        calendar.add(Calendar.MONTH, interval);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    public static String getIntervalYear(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, interval);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * 时间戳转化为格式化内容
     *
     * @param mills  时间戳(毫秒)
     * @param format 格式化内容
     * @return 格式化时间
     */
    public static String timeMillisToDate(long mills, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(mills));
    }

    public static long dateToTimeMillis(String date) throws ParseException {
        // kk is the 1-24 hour-of-day field, so input is year-month-day followed by hour and
        // minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm");
        Date result = format.parse(date);
        return result.getTime();
    }

    public static long dateToTimeMillis(String date, String format) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date result = simpleDateFormat.parse(date);
        return result.getTime();
    }

    public static String convertDateFromChina(String oldDate) throws ParseException {
        // Null or empty input returns "" without parsing. Otherwise the text is read as date 'T'
        // time with milliseconds, shifted by UTCToCST and printed without seconds;
        // DateFormat.parse ignores any text after the milliseconds.
        return TextUtils.isEmpty(oldDate) ? "" : UTCToCST(oldDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm");
    }

    public static String converDateLeave(String oldDate) throws ParseException {
        return TextUtils.isEmpty(oldDate) ? "" : UTCToCST(oldDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy/MM/dd HH:mm");
    }

    /**
     * Parses in the default zone, then sets the 12-hour HOUR field to its current value plus
     * eight. The lenient Calendar rolls the excess forward, so 10:00 becomes 18:00, and 23:00
     * (HOUR 11, PM) becomes 07:00 the next day.
     */
    public static String UTCToCST(String UTCStr, String originalFormat, String newFormat) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(originalFormat);
        Date date = sdf.parse(UTCStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 8);
        return new SimpleDateFormat(newFormat).format(calendar.getTime());
    }

    public static String convertDateFromChinaTwo(String date) throws ParseException {
        TimeZone local = TimeZone.getDefault();
        TimeZone china = TimeZone.getTimeZone("GMT+8:00");
        // differ is the whole-hour gap between the local zone's current offset, daylight time
        // included, and a fixed UTC+8. On a UTC device it is (0 - 28,800,000) / 3,600,000 = -8,
        // and integer division drops any half-hour remainder.
        int differ = (local.getOffset(System.currentTimeMillis()) - china.getRawOffset()) / (1000 * 60 * 60);
        Date dateTemp = new SimpleDateFormat("dd/MM/yyyy").parse(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTemp);
        // The parsed date sits at midnight, so a negative differ moves it back a day: -8 gives
        // 16:00 the day before, and that earlier date is printed. A differ from 0 to 23 leaves the
        // date unchanged.
        calendar.add(Calendar.HOUR_OF_DAY, differ);

        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    public static String getIntervalDays(String startDate, String endDate) throws ParseException {
        // A null start or end returns ""; text that does not parse throws.
        if (startDate == null) {
            return "";
        } else {
            if (endDate == null) {
                return "";
            } else {
                Date start = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                Date end = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                long differenceMillis = end.getTime() - start.getTime();
                // Converts the millisecond difference to minutes, hours and then whole days,
                // truncated and made non-negative. A 3-day gap is 259,200,000 ms, 4,320 minutes,
                // 72 hours and so 3. Swapping the two dates gives the same result.
                long result = Math.abs(differenceMillis / (1000 * 60)) / 60 / 24;
                return String.valueOf(result);
            }
        }
    }


    /**
     * Renders a timestamp relative to today: HH:mm from today's start onward, the word for
     * yesterday within the 24 hours before that, and yyyy-MM-dd for anything older.
     */
    public static String format(long timeStamp) {
        String result = "";
        long nowTime = System.currentTimeMillis();
        Date curDate = new Date(nowTime);
        // 毫秒
        int today = curDate.getHours() * 60 * 60 + curDate.getMinutes() * 60 + curDate.getSeconds();
        today *= 1000;
        // 今天零点零分零秒的毫秒数
        long todayMin = nowTime - today;

        // Timestamps later than now also take this branch and show only the time.
        if (timeStamp >= todayMin) {
            // 大于今天最小的时间就是今天
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = sdf.format(new Date(timeStamp));
        } else if (timeStamp >= todayMin - 1000 * 60 * 60 * 24) {
            // 昨天
            result = "昨天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf.format(new Date(timeStamp));
        }
        return result;
    }

    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        // 获得一个日历
        Calendar cal = Calendar.getInstance();
        Date datet;
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int w = 0;
        // Expects yyyyMMdd text. If parsing fails, the stack trace is printed and the calendar
        // keeps the current time, so today's weekday is returned.
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays starting at 周日.
        w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }
}
