/*
 * Text screen showing its manifest label; page event "PAGE_StorageActivity".
 */
package com.ralnonor.purecleaner.ui.category.storage;

import com.ralnonor.purecleaner.base.TextActivity;

public class StorageActivity extends TextActivity {
}
