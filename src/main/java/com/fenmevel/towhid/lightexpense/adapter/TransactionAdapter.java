/*
 * Shows Transactions as item_transaction rows: BaseQuickAdapter calls convert once per row, and
 * one shared DecimalFormat reformats each amount.
 */
package com.fenmevel.towhid.lightexpense.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmevel.towhid.lightexpense.R;
import com.fenmevel.towhid.lightexpense.model.Transaction;
import com.fenmevel.towhid.lightexpense.utils.mCons;

import java.text.DecimalFormat;
import java.util.List;

public class TransactionAdapter extends BaseQuickAdapter<Transaction, BaseViewHolder> {


    private final DecimalFormat df;

    public TransactionAdapter(List<Transaction> data) {
        super(R.layout.item_transaction, data);
        df = new DecimalFormat("#.##");
    }

    @Override
    protected void convert(BaseViewHolder helper, Transaction item) {
        // An empty note shows a placeholder, but a null note would throw. getAmount must parse as
        // a double, so "7.125" shows "7.12". The amount colour follows item.type through
        // mCons.getColor.
        helper.setText(R.id.description, item.note.isEmpty() ? "No description found":item.note)
                .setText(R.id.category,item.category)
                .setText(R.id.amount,df.format(Double.parseDouble(item.getAmount())))
                .setText(R.id.day,item.getDay())
                .setText(R.id.month,item.getMonthName())
                .setTextColor(R.id.amount, mCons.getColor(helper.itemView.getContext(), item.type));
    }
}
