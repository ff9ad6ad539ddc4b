package com.fenmevel.towhid.lightexpense.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.fenmevel.towhid.lightexpense.R;

public class mCons {
    public static final int UPDATED = 111;
    public static String TRANS_ID = "transaction_id";

    public static final int INCOME = 1;
    public static final int EXPENSE = 2;
    public static final int ACCENT = 3;
    public static final int ALL = 0;

    /**
     * The cases match the values of INCOME, EXPENSE and ACCENT. Any other type, ALL included,
     * passes resource id 0.
     */
    public static int getColor (Context context, int type) {
        int color = 0;
        switch (type) {
            case 1:
                color = R.color.greenMaterial;
                break;
            case 2:
                color = R.color.redMaterial;
                break;
            case 3:
                color = R.color.colorAccent;
                break;
        }
        return ContextCompat.getColor(context, color);
    }
}
