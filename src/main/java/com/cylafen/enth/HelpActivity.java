/*
 * Shows the fixed help layout with the footer, highlighting its own slot, 3, and the ad area; it
 * uses no word table.
 */
package com.cylafen.enth;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        setFootButtonClickListener(3);
        activeButton(3);
        initAdLayout();
    }
}
