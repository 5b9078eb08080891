/*
 * Wires the eight home buttons to MainActivity.onClick: the constructor looks up each required
 * view under the given root and installs a listener that forwards the click, and unbind removes
 * those listeners and drops every reference. The ids here must match the @OnClick list on
 * MainActivity.onClick.
 */
package com.ralnonor.purecleaner.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnonor.purecleaner.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each view field is kept only so that unbind can clear its listener.
   */
  private View menuSettingView;

  private View cpuView;

  private View virusView;

  private View appLockView;

  private View scanView;

  private View accelerateView;

  private View junkView;

  private View batteryView;

  /**
   * Searches from the window's decor view, so every view of the activity's content layout can be
   * found.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming method 'onClick' in
    // its message, so each id here must exist in activity_main. DebouncingOnClickListener drops
    // clicks that arrive too soon after the previous one, in addition to the isFastClick check
    // inside onClick.
    view = Utils.findRequiredView(source, R.id.menu_setting, "method 'onClick'");
    menuSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpu, "method 'onClick'");
    cpuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.virus, "method 'onClick'");
    virusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appLock, "method 'onClick'");
    appLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accelerate, "method 'onClick'");
    accelerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.junk, "method 'onClick'");
    junkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery, "method 'onClick'");
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first call nulls target; clearing each listener releases
    // the anonymous listeners that captured target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    menuSettingView.setOnClickListener(null);
    menuSettingView = null;
    cpuView.setOnClickListener(null);
    cpuView = null;
    virusView.setOnClickListener(null);
    virusView = null;
    appLockView.setOnClickListener(null);
    appLockView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    accelerateView.setOnClickListener(null);
    accelerateView = null;
    junkView.setOnClickListener(null);
    junkView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
  }
}
