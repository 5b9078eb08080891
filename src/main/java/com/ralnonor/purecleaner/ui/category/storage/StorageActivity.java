package com.ralnonor.purecleaner.ui.category.storage;

import com.ralnonor.purecleaner.base.TitleActivity;

public class StorageActivity extends TitleActivity {
}
