/*
 * Shows a static help screen; onCreate only inflates the help layout and adds no behaviour of its
 * own.
 */
package com.talmelin.htdv2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
    }


}
