/*
 * Settings screen with a switch bound to an int preference. The switch starts from the stored
 * value and every toggle writes 2 or 1 back.
 */
package com.ralnonor.purecleaner.ui.aboutUs;

import android.widget.Switch;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.BaseActivity;
import com.ralnonor.purecleaner.util.SharedPreferencesUtils;

/**
 * The settings screen. Its high-temperature warning switch stores IS_WARNING "warning": 2 when on,
 * 1 when off. MainActivity.onResume starts TemperatureService only for 2.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initUiAndListener() {
        SharedPreferencesUtils sharedUtils = new SharedPreferencesUtils(this, "IS_WARNING");
        Switch warning = findViewById(R.id.warning);
        // A value never set reads -1, so the switch starts off.
        warning.setChecked(sharedUtils.getInt("warning") == 2);
        // The listener is attached after setChecked, so the initial state does not write a value.
        warning.setOnCheckedChangeListener((buttonView, isChecked) -> sharedUtils.putValues(
                new SharedPreferencesUtils.ContentValue("warning", isChecked ? 2 : 1)));
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_SETTING";
    }
}
