package com.ralnonor.purecleaner.base;

import android.widget.TextView;

import com.ralnonor.purecleaner.R;

/**
 * A screen that shows its own name, the label that the manifest gives it, and nothing more.
 */
public abstract class TitleActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_text;
    }

    @Override
    public void initUiAndListener() {
        TextView text = findViewById(R.id.text);
        text.setText(getTitle());
    }

    @Override
    protected String EventUtil() {
        return "PAGE_" + getClass().getSimpleName();
    }
}
