/*
 * Lets the user create a new transaction or edit an existing one. onCreate picks the mode from the
 * id extra: a non-zero id loads that transaction from mDataProvider and fills the fields, and zero
 * builds a new expense dated now. The toggle, category and date handlers write straight into the
 * shared transaction field, so that field must be set in onCreate before any of them runs.
 * onClickSave copies the note, amount and category text into the transaction, passes it to
 * updateTransaction and closes with RESULT_OK.
 */
package com.fenmevel.towhid.lightexpense;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenmevel.towhid.lightexpense.model.Transaction;
import com.fenmevel.towhid.lightexpense.utils.mCons;
import com.fenmevel.towhid.lightexpense.utils.mDataProvider;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TransactionFormActivity extends AppCompatActivity {

    private EditText et_time;
    private EditText et_note;
    private EditText et_amount;
    private EditText et_category;
    private Calendar cal;
    private SimpleDateFormat sdf;
    private long id;
    private Transaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transaction);

        //initializing views...
        et_time = findViewById(R.id.et_time);
        et_note = findViewById(R.id.et_note);
        et_amount = findViewById(R.id.et_amount);
        et_category = findViewById(R.id.et_category);

        // Holds the moment the screen opened; it sets a new entry's date and is the date the
        // picker opens on.
        cal = Calendar.getInstance();
        // Shows the month abbreviation, a two-digit day and a four-digit year, in the device
        // locale.
        sdf = new SimpleDateFormat("MMM dd yyyy",Locale.getDefault());
        // Zero is both the default when the extra is absent and the signal for a new entry.
        id = getIntent().getLongExtra(mCons.TRANS_ID,0);
        if (id != 0){
            // The id is turned into text by concatenation, e.g. 42 becomes "42".
            transaction = mDataProvider.getInstance().getTransactionDetails(""+id);
            setViewData();
        }else {
            transaction = new Transaction();
            transaction.setDate(cal);
            // New entries start as expense. onClickToggle switches to income.
            transaction.type = mCons.EXPENSE;
            et_time.setText(sdf.format(cal.getTime()));
        }
        RadioGroup group = findViewById(R.id.toggleGroup);
        // Unchecks every ToggleButton but the one whose id is checkedId, so the toggles act as a
        // single choice; each child of the group must be a ToggleButton or the cast fails.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int j = 0; j < group.getChildCount(); j++) {
                    final ToggleButton view = (ToggleButton) group.getChildAt(j);
                    view.setChecked(view.getId() == checkedId);
                }
            }
        });
    }

    private void setViewData() {
        et_time.setText(transaction.getDateString());
        et_note.setText(transaction.note);
        DecimalFormat df = new DecimalFormat("#.##");
        // Amount text is parsed and reformatted with at most two decimals, e.g. "12.50" shows as
        // "12.5" and "3.456" as "3.46"; text that is not a number throws NumberFormatException.
        et_amount.setText(df.format(Double.parseDouble(transaction.getAmount())));
        et_category.setText(transaction.category);

    }

    private void disableFields(){
        et_time.setFocusable(false);
        et_time.setFocusableInTouchMode(false);
        et_time.setClickable(false);

        et_note.setFocusable(false);
        et_note.setFocusableInTouchMode(false);
        et_note.setClickable(false);

        et_amount.setFocusable(false);
        et_amount.setFocusableInTouchMode(false);
        et_amount.setClickable(false);

        et_category.setFocusable(false);
        et_category.setFocusableInTouchMode(false);
        et_category.setClickable(false);

    }

    /**
     * The clicked view must be a direct child of the RadioGroup. Any button other than tb_income
     * sets expense.
     */
    public void onClickToggle(View v){
        ((RadioGroup)v.getParent()).check(v.getId());
        switch (v.getId()){
            case R.id.tb_income:
                this.transaction.type = mCons.INCOME;
                break;
            default:
                this.transaction.type = mCons.EXPENSE;
        }
    }

    public void onClickSave(View view) {
        String note = et_note.getText().toString().trim();
        String amount = et_amount.getText().toString().trim();
        String category = et_category.getText().toString().trim();

        // Only the amount is required, and it is checked here only for emptiness, not for being a
        // number. An empty note is kept, and an empty category becomes "Other".
        if(amount.isEmpty()){
            Toast.makeText(this, "Amount cant be left empty", Toast.LENGTH_SHORT).show();
        }else{
            if(category.isEmpty()) category = "Other";
            transaction.setInfo(amount,note,category);
            mDataProvider.getInstance().updateTransaction(transaction);
            // The empty Intent carries no data; only the result code tells the caller that a save
            // happened.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    public void onClickCategory(View view){
        // -1 opens the list with nothing preselected, and the picked text goes both into the field
        // and into transaction.category.
        new MaterialDialog.Builder(this)
                .items(R.array.categoriesList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        et_category.setText(text);
                        // The cast assumes the list item text is a String.
                        transaction.category = (String) text;
                        return true;
                    }
                }).show();
    }

    public void onClickTime(final View v) {
        // The picker starts on cal's date, which is the time the screen opened, not the stored
        // date of an edited transaction.
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based and go to setDate unchanged. The label uses the
                // unpadded day, e.g. 5, where sdf would write 05. v must be an EditText for the
                // cast to work.
                transaction.setDate(year,monthOfYear,dayOfMonth);
                ((EditText)v).setText(transaction.getMonthName()+" "+dayOfMonth+" "+year);
            }
        }, cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }
}
