/*
 * Text screen showing its manifest label; page event "PAGE_SpecialActivity".
 */
package com.ralnonor.purecleaner.ui.special;

import com.ralnonor.purecleaner.base.TextActivity;

public class SpecialActivity extends TextActivity {
}
