package com.ralnonor.purecleaner.ui.special;

import com.ralnonor.purecleaner.base.TitleActivity;

public class SpecialActivity extends TitleActivity {
}
