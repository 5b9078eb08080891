/*
 * Translucent overlay text screen: the label is set by the parent class, then the text view is
 * darkened and made to close the screen on tap.
 */
package com.ralnonor.purecleaner.ui.guide;

import android.view.View;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.TextActivity;

/**
 * Shown on top of a system settings page: one line (the manifest label) tells which switch to turn
 * on for this app. A tap anywhere closes it, which hands the result back to the screen that opened
 * it.
 */
public class ManageWriteSettingsGuideActivity extends TextActivity {

    @Override
    public void initUiAndListener() {
        // Must run first so the text is already set and the view exists.
        super.initUiAndListener();
        View text = findViewById(R.id.text);
        // Translucent black, so the settings page below stays visible.
        text.setBackgroundColor(0xCC000000);
        text.setOnClickListener(v -> finish());
    }
}
