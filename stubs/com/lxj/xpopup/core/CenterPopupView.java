// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: a popup laid
// over the activity's content, centred on a dimmed background.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class CenterPopupView extends FrameLayout {

    public PopupAnimation popupAnimation;
    private View mContent;

    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        // A tap on the dimmed background closes the popup; the content itself takes its taps.
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    /**
     * Runs once, when the layout has been inflated on the first show.
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    /**
     * Runs after the popup has closed.
     */
    protected void onDismiss() {
    }

    /**
     * Closes the popup.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        // The removal above happens at once, with no exit animation, whereas XPopup animates the
        // popup out before onDismiss runs.
        onDismiss();
    }

    public CenterPopupView show() {
        if (mContent == null) {
            mContent = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            mContent.setClickable(true);
            ((LayoutParams) mContent.getLayoutParams()).gravity = Gravity.CENTER;
            addView(mContent);
            onCreate();
        }
        ((Activity) getContext()).addContentView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            mContent.setScaleX(0.8f);
            mContent.setScaleY(0.8f);
            mContent.setAlpha(0f);
            mContent.animate().scaleX(1f).scaleY(1f).alpha(1f);
        }
        onShow();
        return this;
    }
}
