package com.ralnonor.purecleaner.ui.aboutUs;

import android.widget.TextView;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.BaseActivity;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_text;
    }

    @Override
    public void initUiAndListener() {
        TextView text = findViewById(R.id.text);
        text.setText(R.string.privacy_text);
    }

    @Override
    protected String EventUtil() {
        return "PAGE_PRIVACY_POLICY";
    }
}
