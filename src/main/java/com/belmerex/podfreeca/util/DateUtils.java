/*
 * Reads the current hour, minute and time from fresh Calendar instances in the default time zone.
 * It also turns a Date into an eight-digit yyyyMMdd integer. One shared INSTANCE is the only way
 * in, since the constructor is private. Each method builds its own Calendar or SimpleDateFormat,
 * so calls share no mutable state.
 */
package com.belmerex.podfreeca.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for reading the current time and turning a date into an integer.
 */
public final class DateUtils {
    /**
     * Contains the pattern used to turn a date into an integer, namely, yyyyMMdd.
     */

    private static String datePattern = "yyyyMMdd";

    /**
     * Fixed reference date: 1 January 1978, 00:00:00.000.
     */
    private static Calendar referenceCalendar;

    /**
     * The only instance; all methods are instance methods called through it.
     */
    public final static DateUtils INSTANCE = new DateUtils();


    static {
        new SimpleDateFormat(datePattern, Locale.getDefault());
        Calendar.getInstance();
        Calendar.getInstance();
        Calendar.getInstance();
        Calendar.getInstance();
        Calendar.getInstance();
        Calendar.getInstance();
        referenceCalendar = Calendar.getInstance();
        referenceCalendar.set(Calendar.YEAR, 1978);
        referenceCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        referenceCalendar.set(Calendar.DAY_OF_MONTH, 1);
        referenceCalendar.set(Calendar.HOUR_OF_DAY, 0);
        referenceCalendar.set(Calendar.MINUTE, 0);
        referenceCalendar.set(Calendar.SECOND, 0);
        referenceCalendar.set(Calendar.MILLISECOND, 0);
        Calendar.getInstance();
    }

    private DateUtils() {
    }

    /**
     * Hour from 0 to 23 on a 24-hour clock, taken from a new Calendar in the default time zone.
     */
    public final int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public final int getMinuteOfHour() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Each Intrinsics check throws if the value it guards is null, so callers get a non-null Date.
     */
    public final Date getNow() {
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        Date time = calendar.getTime();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(time, "Calendar.getInstance().time");
        return time;
    }

    /**
     * A null date throws from the Intrinsics check before any formatting.
     */
    public final int toDateInt(Date date) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(date, "date");
        // A new SimpleDateFormat is made per call because SimpleDateFormat is not safe to share
        // across threads. For four-digit years, a later day always gives a larger integer.
        return Integer.parseInt(new SimpleDateFormat(datePattern, Locale.getDefault()).format(date));
    }

}
