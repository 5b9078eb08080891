/*
 * Binds BatterySaverActivity's annotated fields to views found under a root view and routes clicks
 * to its onClickBack and onClick methods. The constructor looks up each view by id, casts it, and
 * stores it in the target. It also attaches debounced listeners to the two toolbar images and the
 * three mode rows, and keeps those five views. unbind uses the kept views to detach the listeners
 * and nulls the target's fields. unbind may be called only once, because a second call finds the
 * target already cleared and throws.
 */
package com.ralnonor.purecleaner.ui.batterySaver;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnonor.purecleaner.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class BatterySaverActivity_ViewBinding implements Unbinder {
  private BatterySaverActivity target;

  private View rightImgView;

  private View leftImgView;

  private View lay1View;

  private View lay2View;

  private View lay3View;

  public BatterySaverActivity_ViewBinding(BatterySaverActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BatterySaverActivity_ViewBinding(final BatterySaverActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once with the quoted field name if the layout lacks the id or it
    // has the wrong type.
    target.mWaveLoadingView = Utils.findRequiredViewAsType(source, R.id.waveLoadingView, "field 'mWaveLoadingView'", WaveLoadingView.class);
    view = Utils.findRequiredView(source, R.id.right_img, "field 'mRightImg' and method 'onClickBack'");
    target.mRightImg = Utils.castView(view, R.id.right_img, "field 'mRightImg'", ImageView.class);
    rightImgView = view;
    // The debouncing listener drops a rapid second tap, so a mode or back action does not fire
    // twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
    target.mSwitchButton1 = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitchButton1'", ImageView.class);
    target.mSwitchButton2 = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'mSwitchButton2'", ImageView.class);
    target.mSwitchButton3 = Utils.findRequiredViewAsType(source, R.id.switch3, "field 'mSwitchButton3'", ImageView.class);
    target.mHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mHour'", TextView.class);
    target.mMinute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'mMinute'", TextView.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'mLeftImg' and method 'onClickBack'");
    target.mLeftImg = Utils.castView(view, R.id.left, "field 'mLeftImg'", ImageView.class);
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
    // The mode rows bind only a click method, not a field; the view is kept just so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.lay1, "method 'onClick'");
    lay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "method 'onClick'");
    lay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "method 'onClick'");
    lay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BatterySaverActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaveLoadingView = null;
    target.mRightImg = null;
    target.mSwitchButton1 = null;
    target.mSwitchButton2 = null;
    target.mSwitchButton3 = null;
    target.mHour = null;
    target.mMinute = null;
    target.center = null;
    target.mLeftImg = null;

    rightImgView.setOnClickListener(null);
    rightImgView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    lay1View.setOnClickListener(null);
    lay1View = null;
    lay2View.setOnClickListener(null);
    lay2View = null;
    lay3View.setOnClickListener(null);
    lay3View = null;
  }
}
