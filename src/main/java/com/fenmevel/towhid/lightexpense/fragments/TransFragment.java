/*
 * Lists transactions in a RecyclerView through TransactionAdapter, filtered by currentType. The
 * filter toggles reload the adapter for the chosen type and remember it, so updateFrag (run on
 * each onResume) reloads the same filter. A long press offers Update, which opens
 * TransactionFormActivity with that transaction's id, or Delete, which confirms, deletes through
 * updateTransaction, removes the row and asks the host through FragCommunicator to refresh. The
 * host activity must implement FragCommunicator.
 */
package com.fenmevel.towhid.lightexpense.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.fenmevel.towhid.lightexpense.R;
import com.fenmevel.towhid.lightexpense.TransactionFormActivity;
import com.fenmevel.towhid.lightexpense.adapter.TransactionAdapter;
import com.fenmevel.towhid.lightexpense.utils.FragCommunicator;
import com.fenmevel.towhid.lightexpense.utils.mCons;
import com.fenmevel.towhid.lightexpense.utils.mDataProvider;

import java.util.Arrays;

/**
 * Transaction list filtered by currentType: mCons.ALL, INCOME or EXPENSE.
 */
public class TransFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    RecyclerView recycler;
    private TransactionAdapter mAdapter;
    /**
     * All transactions show until a filter button is clicked.
     */
    private int currentType = mCons.ALL;
    private FragCommunicator communicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trans_fragment,container,false);
        recycler = v.findViewById(R.id.recycler);
        mAdapter = new TransactionAdapter(mDataProvider.getInstance().getTransactions(currentType));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(mAdapter);
        // Throws ClassCastException if the host activity does not implement FragCommunicator.
        communicator  = (FragCommunicator)getActivity();
        recycler.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                new MaterialDialog.Builder(getContext())
                        .items(Arrays.asList("Update","Delete"))
                        .itemsGravity(GravityEnum.CENTER)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which follows the list order: 0 is "Update" and 1 is "Delete".
                                if (which ==0){
                                    // position was captured when the long press happened, and it
                                    // picks the id the form loads.
                                    startActivity(new Intent(getContext(),TransactionFormActivity.class).
                                            putExtra(mCons.TRANS_ID, mAdapter.getItem(position).getId()));
                                }else{
                                    deleteDialog(position,recycler);

                                }
                            }
                        })
                        .show();
            }
        });
        v.findViewById(R.id.tb_expense).setOnClickListener(this);
        v.findViewById(R.id.tb_income).setOnClickListener(this);
        v.findViewById(R.id.tb_all).setOnClickListener(this);
        ((RadioGroup)v.findViewById(R.id.toggleGroup)).setOnCheckedChangeListener(this);
        return v;
    }

    private void deleteDialog(final int position, final View v){
        new AlertDialog.Builder(getContext())
                .setMessage("Do you want to delete the entry?")
                .setPositiveButton("delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is updated before the row is removed, because
                        // getItem(position) needs the row to still be in the adapter.
                        mDataProvider.getInstance().updateTransaction(mAdapter.getItem(position),true);
                        mAdapter.remove(position);
                        // The host is told about the deletion so it can refresh its other views.
                        communicator.updateFrag(true);
                        Snackbar.make(v,"Item deleted!",Snackbar.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("cancel",null).show();
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unchecks every ToggleButton but the one with checkedId, so the filter acts as a single
        // choice. Every child must be a ToggleButton.
        for(int j = 0; j < group.getChildCount(); j++) {
            final ToggleButton view = (ToggleButton) group.getChildAt(j);
            view.setChecked(view.getId() == checkedId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFrag();
    }

    public void updateFrag(){
        // Reloading with the remembered filter lets edits saved in the form activity appear on
        // return.
        mAdapter.setNewData(mDataProvider.getInstance().getTransactions(currentType));
    }

    @Override
    public void onClick(View v) {
        ((RadioGroup)v.getParent()).check(v.getId());
        // Each case loads the matching list and then records the type for later reloads. Ids not
        // listed here only change the check state.
        switch (v.getId()){
            case R.id.tb_expense:
                mAdapter.setNewData(mDataProvider.getInstance().getTransactions(mCons.EXPENSE));
                currentType = mCons.EXPENSE;
                break;
            case R.id.tb_income:
                mAdapter.setNewData(mDataProvider.getInstance().getTransactions(mCons.INCOME));
                currentType = mCons.INCOME;
                break;
            case R.id.tb_all:
                mAdapter.setNewData(mDataProvider.getInstance().getTransactions(mCons.ALL));
                currentType = mCons.ALL;
                break;
        }
    }
}
