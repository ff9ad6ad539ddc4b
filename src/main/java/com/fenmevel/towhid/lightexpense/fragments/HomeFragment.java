/*
 * Shows the current month's dashboard. initBudgetView fills the budget card, the progress bar and
 * the chart, and initBalance fills the income, expense and balance totals. Both run in
 * onCreateView and again through updateFrag on every onResume, so the figures pick up changes made
 * on other screens. monthSummary and hasBudget are set by initBudgetView and read by initChart,
 * which is only called from initBudgetView once a summary exists. Clicking the budget view opens
 * an input dialog that stores a new budget and redraws only the budget part.
 */
package com.fenmevel.towhid.lightexpense.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenmevel.towhid.lightexpense.R;
import com.fenmevel.towhid.lightexpense.model.MonthSummary;
import com.fenmevel.towhid.lightexpense.utils.mCons;
import com.fenmevel.towhid.lightexpense.utils.mDataProvider;
import com.fenmevel.towhid.lightexpense.utils.mHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class HomeFragment extends Fragment implements View.OnClickListener{

    private TextView budgetText, balanceText, budgetPerDayText;
    private TextView expenseText, incomeText;
    private View addBudgetView;
    private View budgetViewHolder;

    int width, height;
    private ProgressBar bar;
    LineChartView chart;
    private NumberFormat df;
    /**
     * Zero means no budget is known, and the budget dialog then opens with an empty input.
     */
    private double currBudget;

    // information for current month
    private MonthSummary monthSummary;
    private boolean hasBudget;

    public HomeFragment(){
        width = 4;
        height = 50;
        currBudget = 0;
        hasBudget = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment,container,false);
        chart = v.findViewById(R.id.chart);
        bar = v.findViewById(R.id.progress);
        budgetText = v.findViewById(R.id.budget);
        balanceText = v.findViewById(R.id.balance);
        incomeText = v.findViewById(R.id.totalIncome);
        expenseText = v.findViewById(R.id.totalExpense);
        budgetViewHolder = v.findViewById(R.id.budgetViewHolder);
        addBudgetView = v.findViewById(R.id.addBudget);
        budgetPerDayText = v.findViewById(R.id.budgetPerDay);
        v.findViewById(R.id.budgetView).setOnClickListener(this);
        df = new DecimalFormat("#.##");

        initBudgetView();
        initBalance();

        chart.setInteractive(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        resetViewport();
        return v;
    }

    private void initBudgetView() {
        monthSummary = mDataProvider.getInstance().getCurrentMonthSummary();
        // A null summary means no budget is set for this month, so the add-budget prompt shows
        // instead of the budget card.
        hasBudget = (monthSummary != null);
        budgetViewHolder.setVisibility(hasBudget?View.VISIBLE:View.GONE);
        addBudgetView.setVisibility(hasBudget?View.GONE:View.VISIBLE);
        if(hasBudget){
            bar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            budgetText.setText(df.format(monthSummary.budget)+getString(R.string.moneyPostfix));
            // A negative per-day figure means spending has passed the budget.
            boolean limitCrossed = (monthSummary.getBudgetPerDay()< 0);
            budgetPerDayText.setText(limitCrossed?"Budget limit crossed!":
                    mHelper.remainingDays()+" days left. "+df.format(monthSummary.getBudgetPerDay())+" per day");

            // max first, so the progress is not clamped to the previous max
            bar.setMax((int)monthSummary.budget);
            bar.setProgress((int)monthSummary.expense);
            currBudget = monthSummary.budget;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The tint uses the expense colour once the limit is crossed, else the income
                // colour. It applies only on API 21+; older devices keep the default tint.
                bar.setProgressTintList(ColorStateList.valueOf(mCons.getColor(getContext(),
                        limitCrossed?mCons.EXPENSE:mCons.INCOME)));
            }
            // The chart is only drawn when a budget exists. Otherwise it keeps whatever state it
            // already had.
            initChart();
        }
    }



    private void initBalance() {
        // Balance is the difference, e.g. 500 - 720 shows -220.
        double income = mDataProvider.getInstance().getTotal(mCons.INCOME);
        double expense = mDataProvider.getInstance().getTotal(mCons.EXPENSE);
        incomeText.setText(df.format(income)+getString(R.string.moneyPostfix));
        expenseText.setText(df.format(expense)+getString(R.string.moneyPostfix));
        // The "#.##" format drops trailing zeros and rounds to two decimals.
        balanceText.setText(df.format(income-expense)+getString(R.string.moneyPostfix));
    }

    private void resetViewport() {
        // Copies the chart's maximum viewport, moves its bottom down by 1000 (e.g. 0 becomes
        // -1000) and applies it as both the maximum and current viewport, so the visible range
        // reaches below the data.
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom-=1000;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    public void initChart(){
        List<PointValue> incomeData = mDataProvider.getInstance().getLineData(mCons.INCOME);
        List<PointValue> expenseData = mDataProvider.getInstance().getLineData(mCons.EXPENSE);
        // Hides the chart when there are no income points and fewer than two expense points. For
        // example, 0 income points and 1 expense point hide it, but 1 income point and 0 expense
        // points show it.
        if(incomeData.isEmpty()&&expenseData.size()<2){
            chart.setVisibility(View.GONE);
        }else{
            chart.setVisibility(View.VISIBLE);
            List<Line> lines = new ArrayList<>();
            lines.add(getLine(incomeData,mCons.INCOME));
            lines.add(getLine(expenseData,mCons.EXPENSE));

            if(hasBudget){
                List<PointValue> budgetData = new ArrayList<>();
                // A flat budget line at the budget height, running from day 1 to the last day of
                // the current month, e.g. 31 in a 31-day month.
                budgetData.add(new PointValue(1f,(float)monthSummary.budget));
                budgetData.add(new PointValue(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),(float)monthSummary.budget));
                lines.add(getLine(budgetData,mCons.ACCENT));
            }

            LineChartData data = new LineChartData(lines);
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setLineChartData(data);
        }
    }

    /**
     * Type picks the colour through mCons.getColor. ACCENT is the budget line, drawn at width 1
     * instead of 3.
     */
    private Line getLine(List<PointValue> values, int type){
        return new Line(values).
                setHasLabelsOnlyForSelected(true).setHasPoints(true)
                .setPointRadius(4).setHasLabels(true).setStrokeWidth((type==mCons.ACCENT)?1:3)
                .setColor(mCons.getColor(getContext(),type));
    }


    /**
     * Public so the host can refresh the numbers without the fragment being recreated.
     */
    public void updateFrag(){
        initBudgetView();
        initBalance();
    }

    @Override
    public void onClick(View v) {
        // Uses phone-style input for the budget. autoDismiss(false) keeps the dialog open after
        // invalid input so the user can retry, and only a valid save dismisses it.
        new MaterialDialog.Builder(getContext())
                .title("Budget of "+mDataProvider.getInstance().getMonthName())
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input("Set your budget here", currBudget==0?null:df.format(currBudget) , new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if(input.length()==0 || !mHelper.isNumeric(input.toString())){
                            Snackbar.make(dialog.getView(), "Invalid input", Snackbar.LENGTH_SHORT).show();
                        }else{
                            // Runs only after the emptiness and isNumeric checks. Only the budget
                            // view is redrawn, because the totals do not depend on the budget.
                            mDataProvider.getInstance().setCurrentMonthSummary(Double.parseDouble(input.toString()));
                            initBudgetView();
                            dialog.dismiss();
                        }
                    }
                }).autoDismiss(false).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFrag();
    }
}
