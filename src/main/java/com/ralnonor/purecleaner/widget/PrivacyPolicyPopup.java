/*
 * A centred XPopup dialog, inflated from my_confim_popup2, that asks the user to accept the
 * privacy policy. When the dialog is created, it wires both buttons to report a code to the
 * caller's OnCallBackListener and then close the dialog. It also turns the privacy-policy phrase
 * inside the content text into a MyClickText link.
 */
package com.ralnonor.purecleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.core.CenterPopupView;
import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.util.OnCallBackListener;

public class PrivacyPolicyPopup extends CenterPopupView {
    TextView mCancel,mConfirm,mTitle,mContent;
    Context mContext;
    OnCallBackListener mListener;
    LottieAnimationView mLottieAnimationView;

    public PrivacyPolicyPopup(Context context,OnCallBackListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mCancel = findViewById(R.id.tv_cancel);
        mConfirm = findViewById(R.id.tv_confirm);
        mTitle = findViewById(R.id.tv_title);
        mContent = findViewById(R.id.tv_content);
        mCancel.setOnClickListener((v) -> {
            // Cancel reports code 3, and the listener runs before the dialog is dismissed.
            mListener.callBack(3);
            dismiss();
        });
        mConfirm.setOnClickListener(view -> {
            // Confirm reports code 4, so the caller tells the two buttons apart by this number.
            mListener.callBack(4);
            dismiss();
        });
        // 设置中指定字符串点击事件响应
        SpannableString policyString = new SpannableString(mContent.getText().toString());
        // The span covers the first occurrence of the PrivacyPolicy string: it starts at indexOf
        // and ends that string's length later. For example, with the phrase at index 10 and 14
        // characters long, the span covers 10 to 24. The content text must contain the phrase, or
        // indexOf gives -1 as the start.
        policyString.setSpan(new MyClickText(mContext),
                mContent.getText().toString().indexOf(getResources().getString(R.string.PrivacyPolicy)),
                mContent.getText().toString().indexOf(getResources().getString(R.string.PrivacyPolicy))+
                        getResources().getString(R.string.PrivacyPolicy).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setText(policyString);
        // Without LinkMovementMethod, taps on the text never reach the span's onClick.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setHighlightColor(Color.TRANSPARENT);// 设置点击后的颜色为透明
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must provide tv_cancel, tv_confirm, tv_title and tv_content, which onCreate
        // looks up.
        return R.layout.my_confim_popup2;
    }
}
