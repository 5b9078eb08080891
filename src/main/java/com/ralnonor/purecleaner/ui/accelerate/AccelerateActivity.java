/*
 * Text screen showing its manifest label; page event "PAGE_AccelerateActivity".
 */
package com.ralnonor.purecleaner.ui.accelerate;

import com.ralnonor.purecleaner.base.TextActivity;

public class AccelerateActivity extends TextActivity {
}
