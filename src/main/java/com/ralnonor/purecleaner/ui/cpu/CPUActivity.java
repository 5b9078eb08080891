/*
 * Text screen showing its manifest label; page event "PAGE_CPUActivity".
 */
package com.ralnonor.purecleaner.ui.cpu;

import com.ralnonor.purecleaner.base.TextActivity;

public class CPUActivity extends TextActivity {
}
