package com.ralnonor.purecleaner.ui.cpu;

import com.ralnonor.purecleaner.base.TitleActivity;

public class CPUCoolActivity extends TitleActivity {
}
