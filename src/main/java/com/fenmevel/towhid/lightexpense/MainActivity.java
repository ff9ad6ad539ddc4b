/*
 * Holds the home and transactions fragments in two containers and starts the transaction form for
 * a result under mCons.UPDATED. When the form returns RESULT_OK, onActivityResult calls
 * updateFrag, which has both fragments reload; the same method serves as the FragCommunicator
 * callback.
 */
package com.fenmevel.towhid.lightexpense;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenmevel.towhid.lightexpense.fragments.HomeFragment;
import com.fenmevel.towhid.lightexpense.fragments.TransFragment;
import com.fenmevel.towhid.lightexpense.utils.FragCommunicator;
import com.fenmevel.towhid.lightexpense.utils.mCons;

/**
 * Main screen: the home fragment above the transactions fragment, and a button that opens the form
 * for a new transaction.
 */
public class MainActivity extends AppCompatActivity implements FragCommunicator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restart the fragment manager brings both fragments back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homeContainer, new HomeFragment())
                    .add(R.id.transContainer, new TransFragment())
                    .commit();
        }
    }

    /**
     * Takes a View so that a layout click can call it; in the tests a click on R.id.add lands
     * here.
     */
    public void onClickAdd(View view) {
        startActivityForResult(new Intent(this, TransactionFormActivity.class), mCons.UPDATED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form or another request code leaves both lists as they were.
        if (requestCode == mCons.UPDATED && resultCode == RESULT_OK) updateFrag(true);
    }

    @Override
    public void updateFrag(Boolean closeMenu) {
        // Both fragments are looked up by container each time rather than kept in fields, so the
        // ones the fragment manager restores after a restart are the ones refreshed.
        FragmentManager manager = getSupportFragmentManager();
        ((HomeFragment) manager.findFragmentById(R.id.homeContainer)).updateFrag();
        ((TransFragment) manager.findFragmentById(R.id.transContainer)).updateFrag();
    }
}
