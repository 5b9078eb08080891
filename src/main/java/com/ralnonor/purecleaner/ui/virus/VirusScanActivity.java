/*
 * Text screen showing its manifest label; page event "PAGE_VirusScanActivity".
 */
package com.ralnonor.purecleaner.ui.virus;

import com.ralnonor.purecleaner.base.TextActivity;

public class VirusScanActivity extends TextActivity {
}
