// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context mContext;
        private PopupAnimation mPopupAnimation;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            mPopupAnimation = popupAnimation;
            return this;
        }

        /**
         * Accepted: these popups hold no text field, so there is no keyboard to move for.
         */
        public Builder moveUpToKeyboard(boolean moveUp) {
            return this;
        }

        /**
         * Accepted: this stand-in's popups are not dragged.
         */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return asCustom(new ConfirmPopupView(mContext, title, content, listener));
        }

        public <T extends CenterPopupView> T asCustom(T popup) {
            popup.popupAnimation = mPopupAnimation;
            return popup;
        }
    }
}
