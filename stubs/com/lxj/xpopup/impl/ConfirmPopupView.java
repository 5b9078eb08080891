// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: the confirm
// popup puts its title and content into tv_title and tv_content of the bound layout; tv_confirm
// calls the listener and closes, tv_cancel closes.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final OnConfirmListener mListener;
    private int mLayoutId;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mListener = listener;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        // Gives 0 unless bindLayout ran, and inflating 0 fails in show; XPopup's own
        // ConfirmPopupView falls back to a default layout instead.
        return mLayoutId;
    }

    @Override
    protected void onCreate() {
        find("tv_title").setText(mTitle);
        find("tv_content").setText(mContent);
        find("tv_confirm").setOnClickListener(v -> {
            mListener.onConfirm();
            dismiss();
        });
        find("tv_cancel").setOnClickListener(v -> dismiss());
    }

    private TextView find(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }
}
