/*
 * Transaction is one stored income or expense entry, kept as an ActiveAndroid row in
 * t_transaction, with its date split into year, month and day integers. Setters fill the row from
 * a form's strings or a Calendar, and the getters format the date and amount for display. The
 * month is Calendar's zero-based month, the same scale MonthSummary and the data provider query
 * with.
 */
package com.fenmevel.towhid.lightexpense.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Table(name = "t_transaction")
public class Transaction extends Model {

    @Column
    public int date_year;
    @Column
    public int date_month;
    @Column
    public int date_day;

    @Column
    public double amount;
    @Column
    public String category;
    @Column
    public String note;
    /**
     * Holds mCons.INCOME or mCons.EXPENSE; MonthSummary counts any value other than INCOME as
     * expense.
     */
    @Column
    public int type;
    @Column
    public int recurring;

    public Transaction() {
        super();
    }

    public Transaction(int date_year, int date_month, int date_day, int type, int recurring, double amount, String category, String note) {
        this.date_year = date_year;
        this.date_month = date_month;
        this.date_day = date_day;
        this.type = type;
        this.recurring = recurring;
        this.amount = amount;
        this.category = category;
        this.note = note;
    }

    public String getAmount() {
        return amount + "";
    }

    /**
     * Note must not be null, and amount must parse as a double or a NumberFormatException escapes;
     * mHelper.isNumeric can check it first.
     */
    public void setInfo(String amount, String note, String category) {
        if (note.isEmpty()) {
            this.note = "No description found";
        } else {
            this.note = note;
        }
        this.amount = Double.parseDouble(amount);
        this.category = category;

    }

    @Override
    public String toString() {
        return "Transaction{" +
                "date_year=" + date_year +
                ", date_month=" + date_month +
                ", date_day=" + date_day +
                ", amount=" + amount +
                ", category='" + category + '\'' +
                ", note='" + note + '\'' +
                ", type=" + type +
                ", recurring=" + recurring +
                '}';
    }

    public String getDay() {
        return date_day + "";
    }

    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        date_year = year;
        date_month = monthOfYear;
        date_day = dayOfMonth;
    }

    /**
     * All three fields are set before getTime, so the date is computed only once it is whole, and
     * the time of day stays the current one.
     */
    public String getDateString() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, date_year);
        c.set(Calendar.MONTH, date_month);
        c.set(Calendar.DAY_OF_MONTH, date_day);

        return new SimpleDateFormat("MMM dd yyyy", Locale.getDefault()).format(c.getTime());
    }

    public String getMonthName() {
        // The whole date is set, so today's day can't roll a short month over.
        Calendar c = Calendar.getInstance();
        c.set(date_year, date_month, date_day);
        return new SimpleDateFormat("MMM", Locale.getDefault()).format(c.getTime());
    }

    /**
     * Stores Calendar.MONTH as it comes, so January is stored as 0.
     */
    public void setDate(Calendar calendar) {
        date_year = calendar.get(Calendar.YEAR);
        date_month = calendar.get(Calendar.MONTH);
        date_day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
