/*
 * Simple screen that shows one text in activity_text's R.id.text view and logs "PAGE_" plus its
 * class name, for example "PAGE_CPUActivity".
 */
package com.ralnonor.purecleaner.base;

import android.widget.TextView;

import com.ralnonor.purecleaner.R;

/**
 * A screen that shows one text: its own name, the label that the manifest gives it, unless it
 * names another.
 */
public abstract class TextActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_text;
    }

    @Override
    public void initUiAndListener() {
        TextView text = findViewById(R.id.text);
        text.setText(text());
    }

    /**
     * Subclasses override this to show a resource text instead of the label.
     */
    protected CharSequence text() {
        return getTitle();
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_" + getClass().getSimpleName();
    }
}
