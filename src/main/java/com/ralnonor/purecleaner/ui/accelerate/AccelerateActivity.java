package com.ralnonor.purecleaner.ui.accelerate;

import com.ralnonor.purecleaner.base.TitleActivity;

public class AccelerateActivity extends TitleActivity {
}
