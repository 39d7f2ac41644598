/*
 * Turns a count of seconds into a Chinese hours-and-minutes string, dropping leftover seconds.
 */
package com.peldavik.securityschool.utils;

import java.util.Formatter;
import java.util.Locale;

/**
 * 时间格式化工具类
 */

public class TimeUtils {


    /**
     * 把秒转成多少小时多少分钟的形式
     * @param intTime 秒数
     * @return 返回表示时间的字符串
     */
    public static String formatTime(int intTime){
        String sTime = "";
        // Anything below 60, including negative values, gives "<1分钟".
        if(intTime < 60){
            sTime = "<1分钟";
        }else{
            // For example 3725 gives minute = 2 and hours = 1, so the result is "1小时2分钟"; for 119
            // the result is "1分钟".
            int minute = intTime/60%60;
            int hours = intTime/3600;
            StringBuilder mFormatBuilder=new StringBuilder();
            Formatter mFormatter=new Formatter(mFormatBuilder, Locale.getDefault());
           if(hours > 0){
               sTime = mFormatter.format("%d小时%d分钟", hours, minute).toString();
           }else{
               sTime = mFormatter.format("%d分钟", minute).toString();
           }
        }
        return sTime;
    }
}
