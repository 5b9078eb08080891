/*
 * Base screen that every activity here extends. onCreate runs a fixed order: status-bar options,
 * the toast context, the layout from initContentView, ButterKnife binding, then the initToolbar
 * and initUiAndListener hooks, and finally the page event sent to both analytics calls.
 * ButterKnife can only bind after the layout is set, and the hooks rely on the bound views.
 * onDestroy undoes the binding before the activity is torn down.
 */
package com.ralnonor.purecleaner.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.util.FbLogEventUtil;
import com.ralnonor.purecleaner.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: sets the layout, binds the views through ButterKnife, then lets the screen
 * fill its title bar and its views, and logs the page event that the screen names.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Set in onCreate and released in onDestroy; the views it holds are reachable only between
     * those two calls.
     */
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isApplyStatusBarColor()) {
            getWindow().setStatusBarColor(getColor(R.color.primary));
        }
        // Runs before the hooks so that any of them can already show a toast.
        ToastUtils.init(this);
        setContentView(initContentView());
        // Must follow setContentView, because ButterKnife looks up the annotated views in the
        // layout just set.
        mUnbinder = ButterKnife.bind(this);
        initToolbar(savedInstanceState);
        initUiAndListener();
        FbLogEventUtil.logEvent(getPageEvent());
        MobclickAgent.onEvent(this, getPageEvent());
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super so the bound views are released while the activity is still whole.
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The layout resource id passed to setContentView.
     */
    public abstract int initContentView();

    /**
     * Must not be null: the same string goes to both analytics calls on every creation.
     */
    protected abstract String getPageEvent();

    protected void initToolbar(Bundle savedInstanceState) {
    }

    public void initUiAndListener() {
    }

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected boolean isApplyStatusBarColor() {
        return false;
    }
}
