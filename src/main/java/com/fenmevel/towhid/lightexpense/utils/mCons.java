/*
 * mCons holds the shared constants: type codes stored in Transaction.type and used as query
 * filters, and a helper that turns a type into a color.
 */
package com.fenmevel.towhid.lightexpense.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fenmevel.towhid.lightexpense.R;

public class mCons {
    public static final int UPDATED = 111;
    public static String TRANS_ID = "transaction_id";

    /**
     * INCOME and EXPENSE are the values written to rows; ALL is only a filter value that drops the
     * type condition from queries.
     */
    public static final int INCOME = 1;
    public static final int EXPENSE = 2;
    public static final int ACCENT = 3;
    public static final int ALL = 0;

    /**
     * Any type other than INCOME, EXPENSE and ACCENT, ALL included, passes resource id 0.
     */
    public static int getColor (Context context, int type) {
        int color = 0;
        switch (type) {
            case INCOME:
                color = R.color.greenMaterial;
                break;
            case EXPENSE:
                color = R.color.redMaterial;
                break;
            case ACCENT:
                color = R.color.colorAccent;
                break;
        }
        // Turns the color resource id into a color int for the given context's theme.
        return ContextCompat.getColor(context, color);
    }
}
