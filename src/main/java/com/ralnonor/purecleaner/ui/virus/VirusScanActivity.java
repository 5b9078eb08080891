package com.ralnonor.purecleaner.ui.virus;

import com.ralnonor.purecleaner.base.TitleActivity;

public class VirusScanActivity extends TitleActivity {
}
