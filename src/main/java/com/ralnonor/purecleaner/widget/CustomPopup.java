/*
 * Centered popup whose content is the custom_popup layout; all showing and dismissing behaviour
 * comes from the popup library's base class.
 */
package com.ralnonor.purecleaner.widget;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.ralnonor.purecleaner.R;

/**
 * The battery-mode note: what the smart, super and personal modes do.
 */
public class CustomPopup extends CenterPopupView {

    public CustomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // The base class inflates this layout into its centered content area.
        return R.layout.custom_popup;
    }
}
