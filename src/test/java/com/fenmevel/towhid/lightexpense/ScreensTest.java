/*
 * Runs the app under Robolectric and drives MainActivity and TransactionFormActivity through
 * clicks, dialogs and touch events, then reads what the views show. save() seeds data straight
 * through mDataProvider in the current month. launch() keeps its controller, so a test can pause
 * and resume the screen to show later changes. Clicks and list updates post work to the main
 * looper, so the helpers call idle() before reading views.
 */
package com.fenmevel.towhid.lightexpense;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenmevel.towhid.lightexpense.model.MonthSummary;
import com.fenmevel.towhid.lightexpense.model.Transaction;
import com.fenmevel.towhid.lightexpense.utils.mCons;
import com.fenmevel.towhid.lightexpense.utils.mDataProvider;
import com.fenmevel.towhid.lightexpense.utils.mHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each use of the app, driven through its real screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Calendar now = Calendar.getInstance();
    /**
     * Set by each launch(); pausing and resuming it is how the tests get the screen to show data
     * changed after launch.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void startShowsHomeListAndAddButton() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails if the manifest's launcher is not MainActivity.
        MainActivity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        assertEquals("0 Tk", text(main, R.id.balance));
        assertTrue(main.findViewById(R.id.tb_expense).isShown());
        main.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TransactionFormActivity.class.getName(), next.intent.getComponent().getClassName());
        // This is the code that MainActivity.onActivityResult checks before it refreshes.
        assertEquals(mCons.UPDATED, next.requestCode);
    }

    @Test
    public void addTransactionStaysAfterRestart() {
        MainActivity main = launch();
        main.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        TransactionFormActivity form = Robolectric.buildActivity(TransactionFormActivity.class, next.intent).setup().get();

        form.findViewById(R.id.et_time).performClick();
        // Tapping the time field opens a DatePickerDialog; setting the 1st, confirming and then
        // idle() put that date into the form.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.tb_income).performClick();
        // An empty amount only raises a toast and keeps the form open.
        form.findViewById(R.id.save).performClick();
        assertEquals("Amount cant be left empty", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.et_amount)).setText("250");
        form.findViewById(R.id.save).performClick();
        assertTrue(form.isFinishing());
        // Robolectric does not link activities built apart, so the form's result code and intent
        // are handed to MainActivity here, as on a return.
        shadowOf(main).receiveResult(next.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("250 Tk", text(main, R.id.totalIncome));
        assertEquals(250, mDataProvider.getInstance().getCurrentMonthSummary().income, 0);
        // Each row reads day, category, amount without decimals and note; the saved category is
        // 'Other', and the empty note shows the placeholder.
        assertEquals("[1 Other 250 No description found]", rows(main).toString());

        // Running the application's onCreate again reopens the database, so the row listed by a
        // fresh MainActivity comes from storage.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("[1 Other 250 No description found]", rows(launch()).toString());
    }

    @Test
    public void editTransaction() {
        save(1, mCons.EXPENSE, 40, "Food");
        MainActivity main = launch();
        // A long press on row 0 opens a menu dialog, and its item 0 starts the form with a plain
        // startActivity, not for a result.
        longPress(main, 0);
        clickItem(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TransactionFormActivity form = Robolectric.buildActivity(TransactionFormActivity.class, intent).setup().get();
        assertEquals("40", ((TextView) form.findViewById(R.id.et_amount)).getText().toString());
        ((TextView) form.findViewById(R.id.et_amount)).setText("45");
        ((TextView) form.findViewById(R.id.et_note)).setText("lunch");
        form.findViewById(R.id.save).performClick();
        // Since no result comes back, the list only shows the edit after a pause and resume.
        controller.pause().resume();
        assertEquals("[1 Food 45 lunch]", rows(main).toString());
        // The summary's expense moves from 40 to 45 rather than adding up to 85.
        assertEquals(45, mDataProvider.getInstance().getCurrentMonthSummary().expense, 0);
    }

    @Test
    public void deleteTransaction() {
        save(1, mCons.INCOME, 500, "Salary");
        save(2, mCons.EXPENSE, 200, "Food");
        MainActivity main = launch();
        // Rows are in day order, so row 1 is the 200 expense on day 2; menu item 1 asks for
        // confirmation.
        longPress(main, 1);
        clickItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[1 Salary 500 No description found]", rows(main).toString());
        // The total and the summary drop from 200 to 0 while the income row stays.
        assertEquals("0 Tk", text(main, R.id.totalExpense));
        assertEquals(0, mDataProvider.getInstance().getCurrentMonthSummary().expense, 0);
        // The message is searched for as text in the activity's window, not as a toast.
        assertTrue(shows(main.getWindow().getDecorView(), "Item deleted!"));
    }

    @Test
    public void filterList() {
        save(1, mCons.INCOME, 500, "Salary");
        save(2, mCons.EXPENSE, 200, "Food");
        MainActivity main = launch();
        // Each filter button replaces the list with one type; tb_all brings both back.
        main.findViewById(R.id.tb_income).performClick();
        assertEquals("[1 Salary 500 No description found]", rows(main).toString());
        main.findViewById(R.id.tb_expense).performClick();
        assertEquals("[2 Food 200 No description found]", rows(main).toString());
        main.findViewById(R.id.tb_all).performClick();
        assertEquals(2, rows(main).size());
    }

    @Test
    public void setBudget() {
        MainActivity main = launch();
        main.findViewById(R.id.budgetView).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Text that is not a number keeps the dialog up with an 'Invalid input' message and stores
        // nothing, so there is still no summary.
        dialog.getInputEditText().setText("abc");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Invalid input"));
        assertNull(mDataProvider.getInstance().getCurrentMonthSummary());

        dialog.getInputEditText().setText("1000");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A valid number closes the dialog, stores the budget and shows the budget row.
        assertFalse(dialog.isShowing());
        assertEquals("1000 Tk", text(main, R.id.budget));
        assertTrue(main.findViewById(R.id.budgetViewHolder).isShown());
        // Mirrors the per-day rule: the budget less spending over the days left, at least 1 so
        // there is no division by zero; with 10 days left, 1000 reads '100 per day', since '#.##'
        // drops trailing zeros.
        assertEquals(mHelper.remainingDays() + " days left. " + new DecimalFormat("#.##").format(1000.0 / Math.max(1, mHelper.remainingDays()))
                + " per day", text(main, R.id.budgetPerDay));
    }

    @Test
    public void homeTotalsCountIncomeApartFromExpense() {
        // A budget of 1000 is saved before any transaction, so the saves add to it.
        new MonthSummary(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, 0, 0, 1000).save();
        save(1, mCons.INCOME, 500, "Salary");
        save(2, mCons.EXPENSE, 200, "Food");
        MainActivity main = launch();
        assertEquals("500 Tk", text(main, R.id.totalIncome));
        assertEquals("200 Tk", text(main, R.id.totalExpense));
        assertEquals("300 Tk", text(main, R.id.balance));
        // Progress holds the amount spent, 200, not its share of the 1000 budget, which would be
        // 20.
        assertEquals(200, ((ProgressBar) main.findViewById(R.id.progress)).getProgress());
        // Per day comes from 1000 - 200 = 800; the 500 income does not raise it.
        assertEquals(mHelper.remainingDays() + " days left. " + new DecimalFormat("#.##").format(800.0 / Math.max(1, mHelper.remainingDays()))
                + " per day", text(main, R.id.budgetPerDay));
    }

    @Test
    public void chartShowsFromTwoExpenses() {
        save(1, mCons.EXPENSE, 20, "Food");
        LineChartView chart = launch().findViewById(R.id.chart);
        assertEquals(View.GONE, chart.getVisibility());
        save(3, mCons.EXPENSE, 30, "Food");
        // A second expense on another day, then a pause and resume, makes the chart visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(3, chart.getLineChartData().getLines().size());
        assertEquals(2, chart.getLineChartData().getLines().get(1).getValues().size());
    }

    /**
     * One transaction in the current month with an empty note, which the list shows as 'No
     * description found'.
     */
    private void save(int day, int type, double amount, String category) {
        Transaction transaction = new Transaction(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day, type, 0, amount, category, "");
        mDataProvider.getInstance().updateTransaction(transaction);
    }

    private MainActivity launch() {
        // setup() runs create, start and resume through to visible; idle() then runs what start-up
        // posted, so the views are filled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only ACTION_DOWN at the centre of the child at that index, then moves the looper clock
     * one second, past the long-press timeout, so the list's GestureDetector reports a long press
     * with no ACTION_UP.
     */
    private static void longPress(MainActivity main, int row) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        View child = recycler.getChildAt(row);
        long time = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The latest dialog is a MaterialDialog list; the first idle() lets its items be laid out, and
     * the second runs what the click posted.
     */
    private static void clickItem(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        ((MaterialDialog) dialog).getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
    }

    /**
     * findViewsWithText matches text views anywhere under root whose text contains the given text,
     * ignoring case.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static List<String> rows(MainActivity main) {
        // Only children currently attached are read, so rows that are not laid out are left out.
        idle();
        RecyclerView recycler = main.findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.day)).getText() + " " + ((TextView) row.findViewById(R.id.category)).getText()
                    + " " + ((TextView) row.findViewById(R.id.amount)).getText() + " " + ((TextView) row.findViewById(R.id.description)).getText());
        }
        return rows;
    }
}
