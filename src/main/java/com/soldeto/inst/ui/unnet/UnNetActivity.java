/*
 * Shows the no-network screen from activity_un_net and closes itself when the bt_un_net button is
 * tapped, returning to the previous screen.
 */
package com.soldeto.inst.ui.unnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soldeto.inst.R;

/**
 * 无网络
 */

public class UnNetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_net);
        findViewById(R.id.bt_un_net).setOnClickListener(view -> finish());
    }
}
