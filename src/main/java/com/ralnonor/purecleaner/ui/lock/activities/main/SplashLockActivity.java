package com.ralnonor.purecleaner.ui.lock.activities.main;

import com.ralnonor.purecleaner.base.TitleActivity;

public class SplashLockActivity extends TitleActivity {
}
