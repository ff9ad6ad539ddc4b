/*
 * Calls mDataProvider, MonthSummary, Transaction, mHelper and mCons directly, with no screens.
 * save() writes a transaction into the provider singleton, and days() turns a query result into
 * its day strings, so content and order are checked in one comparison. The exact lists and totals
 * expected assume the store holds only what each test saves.
 */
package com.fenmevel.towhid.lightexpense;

import android.content.res.Resources;

import com.fenmevel.towhid.lightexpense.model.MonthSummary;
import com.fenmevel.towhid.lightexpense.model.Transaction;
import com.fenmevel.towhid.lightexpense.utils.mCons;
import com.fenmevel.towhid.lightexpense.utils.mDataProvider;
import com.fenmevel.towhid.lightexpense.utils.mHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the screens rest on: the data provider's filters, the month summary, transactions,
 * helpers and colours.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Read once at construction; the tests save into this month because the provider's totals and
     * summary without a month argument cover only the current one.
     */
    private final Calendar now = Calendar.getInstance();
    private final mDataProvider provider = mDataProvider.getInstance();

    @Test
    public void transactionsFilterByTypeAndMonthInDayOrder() {
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
        Transaction salary = save(year, month, 10, mCons.INCOME, 500);
        save(year, month, 2, mCons.EXPENSE, 20);
        save(year, month, 9, mCons.EXPENSE, 30);
        // Same month a year earlier: it must stay out of this month's list and totals and be the
        // only row for that older month.
        save(year - 1, month, 1, mCons.EXPENSE, 70);
        // Saved as days 10, 2, 9 but returned as 2, 9, 10, so the list is ordered by day, and ALL
        // holds both types.
        assertEquals("[2, 9, 10]", days(provider.getTransactions(mCons.ALL)));
        assertEquals("[2, 9]", days(provider.getTransactions(mCons.EXPENSE)));
        assertEquals("[1]", days(provider.getTransactions(mCons.ALL, year - 1, month)));
        // 20 + 30 = 50; last year's 70 is left out.
        assertEquals(50, provider.getTotal(mCons.EXPENSE), 0);
        assertEquals(500, provider.getTotal(mCons.INCOME), 0);
        // No budget was set in this test, yet a summary exists with expense 50 after the saves
        // alone.
        assertEquals(50, provider.getCurrentMonthSummary().expense, 0);
        assertEquals(salary.getId(), provider.getTransactionDetails("" + salary.getId()).getId());
    }

    @Test
    public void monthSummaryFollowsSavesAndDeletesByType() {
        provider.setCurrentMonthSummary(1000);
        save(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, mCons.INCOME, 500);
        Transaction food = save(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, mCons.EXPENSE, 200);
        assertEquals(500, provider.getCurrentMonthSummary().income, 0);
        assertEquals(200, provider.getCurrentMonthSummary().expense, 0);
        // Passing true deletes: expense falls from 200 to 0 and income stays at 500, so the
        // deletion comes off the matching type only.
        provider.updateTransaction(food, true);
        assertEquals(0, provider.getCurrentMonthSummary().expense, 0);
        assertEquals(500, provider.getCurrentMonthSummary().income, 0);

        // April has 30 days: on the 10th, 3000 - 1000 spread over the 20 days left.
        assertEquals(100, new MonthSummary(2026, Calendar.APRIL, 10, 0, 1000, 3000).getBudgetPerDay(), 0);
        // Spending 3500 of 3000 gives a negative daily figure, which is not clamped at zero.
        assertTrue(new MonthSummary(2026, Calendar.APRIL, 10, 0, 3500, 3000).getBudgetPerDay() < 0);
        // On the last day no days are left after today, so the rest is today's.
        assertEquals(2000, new MonthSummary(2026, Calendar.APRIL, 30, 0, 1000, 3000).getBudgetPerDay(), 0);
    }

    @Test
    public void transactionInfoAndDates() {
        Transaction transaction = new Transaction();
        // An empty note becomes 'No description found', and the amount keeps the typed text.
        transaction.setInfo("12.5", "", "Food");
        assertEquals("No description found", transaction.note);
        assertEquals("12.5", transaction.getAmount());
        try {
            // A comma decimal makes parsing throw, yet the note is already 'lunch' while the
            // category stays 'Food': the note is set before the amount is parsed, and the category
            // is not reached.
            transaction.setInfo("12,5", "lunch", "Bills");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals("lunch", transaction.note);
            assertEquals("Food", transaction.category);
        }
        transaction.setDate(2024, Calendar.FEBRUARY, 29);
        assertEquals("Feb 29 2024", transaction.getDateString());
        transaction.setDate(2024, Calendar.JANUARY, 5);
        assertEquals("Jan", transaction.getMonthName());
        assertEquals("5", transaction.getDay());
    }

    @Test
    public void helpersAndColours() {
        // Exponent notation counts as numeric; an amount carrying the currency suffix does not.
        assertTrue(mHelper.isNumeric("1e3"));
        assertFalse(mHelper.isNumeric("12 Tk"));
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(resources.getColor(R.color.greenMaterial), mCons.getColor(RuntimeEnvironment.getApplication(), mCons.INCOME));
        assertEquals(resources.getColor(R.color.redMaterial), mCons.getColor(RuntimeEnvironment.getApplication(), mCons.EXPENSE));
        // ALL has no colour: getColor throws NotFoundException for it instead of giving a default.
        try {
            mCons.getColor(RuntimeEnvironment.getApplication(), mCons.ALL);
            fail();
        } catch (Resources.NotFoundException expected) {
        }
    }

    /**
     * Category 'Other', an empty note and 0 as the sixth argument; the one-argument
     * updateTransaction adds the row.
     */
    private Transaction save(int year, int month, int day, int type, double amount) {
        Transaction transaction = new Transaction(year, month, day, type, 0, amount, "Other", "");
        provider.updateTransaction(transaction);
        return transaction;
    }

    private static String days(List<Transaction> transactions) {
        List<String> days = new ArrayList<>();
        for (Transaction t : transactions) days.add(t.getDay());
        return days.toString();
    }
}
