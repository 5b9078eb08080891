/*
 * Text screen that replaces the label with the privacy_text resource; the page event is
 * "PAGE_PrivacyPolicyActivity".
 */
package com.ralnonor.purecleaner.ui.aboutUs;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.TextActivity;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicyActivity extends TextActivity {

    @Override
    protected CharSequence text() {
        return getText(R.string.privacy_text);
    }
}
