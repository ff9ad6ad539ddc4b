/*
 * A single shared instance reads and writes Transaction and MonthSummary rows with ActiveAndroid
 * queries. Its "current month" comes from a Calendar that is taken anew on each getInstance call.
 * Totals and chart points are summed from transaction rows, while updateTransaction keeps the
 * stored month summary in step before each save or delete.
 */
package com.fenmevel.towhid.lightexpense.utils;

import com.activeandroid.query.Select;
import com.fenmevel.towhid.lightexpense.model.MonthSummary;
import com.fenmevel.towhid.lightexpense.model.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.PointValue;

public class mDataProvider {
    /**
     * Built once when the class loads.
     */
    private static mDataProvider ourInstance = new mDataProvider();
    /**
     * Taken anew each time the instance is handed out. Every "current month" method uses that
     * month.
     */
    private Calendar cal = Calendar.getInstance();

    public static mDataProvider getInstance() {
        ourInstance.cal = Calendar.getInstance();
        return ourInstance;
    }

    private mDataProvider() {

    }

    public List<Transaction> getTransactions(int type) {
        return getTransactions(type, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
    }

    /**
     * Type ALL leaves out the type condition, so type 2 gives "type = 2 AND date_year = Y AND
     * date_month = M" and ALL gives only the date part. Multiplying each column by 1 makes the
     * sort numeric, so the rows come back in day order.
     */
    public List<Transaction> getTransactions(int type, int year, int month) {
        String where = "";
        if (type != mCons.ALL) {
            where += "type = " + type + " AND ";
        }
        where += "date_year = " + year + " AND date_month = " + month;

        return new Select().from(Transaction.class)
                .where(where)
                .orderBy(" date_year * 1 ASC, date_month * 1 ASC, date_day * 1 ASC")
                .execute();
    }

    public void updateTransaction(Transaction transaction) {
        updateTransaction(transaction, false);
    }

    /**
     * The summary changes before the transaction row is saved or deleted. If no summary exists
     * yet, one is built from stored totals with budget 0 first. An edited row's stored values are
     * taken out before the new ones go in.
     */
    public void updateTransaction(Transaction transaction, boolean delete) {
        MonthSummary summary = getCurrentMonthSummary();
        if (summary == null) {
            setCurrentMonthSummary(0);
            summary = getCurrentMonthSummary();
        }
        // A non-null id means the row is already stored. For example, an expense stored as 50 and
        // edited to 80 first takes 50 off the summary's expense and then adds 80, a net change of
        // 30.
        if (!delete && transaction.getId() != null) {
            summary.updateSummary(getTransactionDetails("" + transaction.getId()), true);
        }
        summary.updateSummary(transaction, delete);
        // Runs only after the summary is saved, because updateSummary reads the stored copy before
        // it changes.
        if (delete) transaction.delete();
        else transaction.save();
    }

    /**
     * The row's day is set to today, so the per-day budget counts the days left from now.
     */
    public MonthSummary getCurrentMonthSummary() {
        // executeSingle gives null when the month has no summary row, which callers check for.
        MonthSummary summary = new Select().from(MonthSummary.class)
                .where("date_year = " + cal.get(Calendar.YEAR) + " AND date_month = " + cal.get(Calendar.MONTH))
                .executeSingle();
        if (summary != null) summary.date_day = cal.get(Calendar.DAY_OF_MONTH);
        return summary;
    }

    /**
     * With ALL, income and expense amounts are added together into one sum.
     */
    public double getTotal(int type) {
        double total = 0;
        List<Transaction> dataList = getTransactions(type);

        for (Transaction t : dataList) {
            total += t.amount;
        }
        return total;
    }

    /**
     * One point per transaction, with x as the day and y as the amount. Two entries on the same
     * day give two points with the same x, in the day order the query returns.
     */
    public List<PointValue> getLineData(int type) {
        List<PointValue> values = new ArrayList<>();
        List<Transaction> dataList = getTransactions(type);
        for (Transaction t : dataList) {
            values.add(new PointValue(t.date_day, (float) t.amount));
        }
        return values;
    }

    public Transaction getTransactionDetails(String id) {
        // The id is bound as a parameter, and null comes back if no row matches.
        return new Select().from(Transaction.class).where("id = ?", id).executeSingle();
    }

    public double getIncome(int year, int month) {
        double total = 0;
        List<Transaction> dataList = getTransactions(mCons.INCOME, year, month);
        for (Transaction t : dataList) {
            total += t.amount;
        }
        return total;
    }

    public double getIncome() {
        return getIncome(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
    }

    public double getExpense(int year, int month) {
        double total = 0;
        List<Transaction> dataList = getTransactions(mCons.EXPENSE, year, month);
        for (Transaction t : dataList) {
            total += t.amount;
        }
        return total;
    }

    public double getExpense() {
        return getExpense(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
    }

    /**
     * Income and expense are summed again from the transaction rows, which replaces any running
     * totals. A new row takes its day from cal, which is today.
     */
    public void setCurrentMonthSummary(double budget) {
        MonthSummary summary = getCurrentMonthSummary();
        if (summary != null) {
            summary.budget = budget;
            summary.income = getIncome();
            summary.expense = getExpense();
            summary.save();
        } else {
            new MonthSummary(cal, getIncome(), getExpense(), budget).save();
        }
    }

    /**
     * The full month name of cal in the default locale.
     */
    public String getMonthName() {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(cal.getTime());
    }
}
