/*
 * mHelper has small static checks: whether a string parses as a double, and how many days are left
 * in the current month.
 */
package com.fenmevel.towhid.lightexpense.utils;

import java.util.Calendar;

public class mHelper {
    public static boolean isNumeric(String string) {
        boolean numeric = true;
        try {
            Double.parseDouble(string);
        } catch (NumberFormatException e) {
            numeric = false;
        }
        return numeric;
    }

    public static int remainingDays() {
        Calendar cal = Calendar.getInstance();
        // Counts the days after today, so it gives 0 on the last day of the month.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);
    }
}
