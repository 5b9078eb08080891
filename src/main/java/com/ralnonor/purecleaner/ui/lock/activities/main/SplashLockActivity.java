/*
 * Text screen showing its manifest label; page event "PAGE_SplashLockActivity".
 */
package com.ralnonor.purecleaner.ui.lock.activities.main;

import com.ralnonor.purecleaner.base.TextActivity;

public class SplashLockActivity extends TextActivity {
}
