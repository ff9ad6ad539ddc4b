package com.fenmevel.towhid.lightexpense.model;

import android.support.annotation.NonNull;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fenmevel.towhid.lightexpense.utils.mCons;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One row per month. date_month uses Calendar's 0-based months, and lookups match on year and
 * month only.
 */
@Table(name = "t_month_summary")
public class MonthSummary extends Model {

    @Column
    public int date_year;
    @Column
    public int date_month;
    @Column
    public int date_day;

    @Column
    public double income;
    @Column
    public double expense;
    @Column
    public double budget;

    public MonthSummary() {
        super();
    }

    public MonthSummary(int date_year, int date_month, int date_day, double income, double expense, double budget) {
        this.date_year = date_year;
        this.date_month = date_month;
        this.date_day = date_day;
        this.income = income;
        this.expense = expense;
        this.budget = budget;
    }

    public MonthSummary(Calendar cal, double income, double expense, double budget) {
        this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), income, expense, budget);
    }

    public String getBudget() {
        return "" + budget;
    }

    public double getBudgetPerDay() {
        // Counts the days after today, not today itself. Example: in a 30-day month on day 10,
        // with budget 3000 and expense 1000, this gives 2000 / 20 = 100. On the last day the rest
        // is today's.
        int remainingDays = Math.max(1, getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH) - date_day);
        return (budget - expense) / remainingDays;
    }

    @NonNull
    private Calendar getCalendar() {
        return new GregorianCalendar(date_year, date_month, date_day);
    }

    /**
     * Changes income or expense by the amount, by the transaction type, then saves the row at once.
     * A transaction of another month leaves the row as it is.
     */
    public void updateSummary(Transaction transaction, boolean delete) {
        if (transaction.date_year != date_year || transaction.date_month != date_month) return;
        double amount = delete ? -transaction.amount : transaction.amount;
        if (transaction.type == mCons.INCOME) income += amount;
        else expense += amount;
        this.save();
    }
}
