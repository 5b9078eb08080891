/*
 * A clickable text span that draws its text blue and underlined and, when tapped, opens
 * PrivacyPolicyActivity using the context it was given.
 */
package com.ralnonor.purecleaner.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.ui.aboutUs.PrivacyPolicyActivity;

public class MyClickText extends ClickableSpan {
    private  Context context;

    public MyClickText(Context context) {
        this.context = context;
    }

    /**
     * 设置点击事件颜色
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the paint's default link colour and underline first, so the two
        // lines after it override those defaults.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.blue));
        ds.setUnderlineText(true);
    }

    /**
     * 添加点击触发事件
     */
    @Override
    public void onClick(View widget) {
        // The span keeps the context passed to its constructor and uses it both to resolve the
        // colour and to start the activity.
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }
}
