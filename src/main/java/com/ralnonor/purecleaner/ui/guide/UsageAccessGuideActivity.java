package com.ralnonor.purecleaner.ui.guide;

/**
 * The guide shown on top of the usage-access settings page; its manifest label names that switch.
 */
public class UsageAccessGuideActivity extends ManageWriteSettingsGuideActivity {
}
