// Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which no registry here
// serves: a circle with a border, filled in the wave colour up to the progress percent, with the
// title in the middle.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCircle = new Path();
    private int mProgressValue;
    private String mCenterTitle = "";
    private int mBorderColor = Color.WHITE;
    private int mWaveColor = Color.WHITE;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        // Attributes in attrs are not read, unlike the library, so every setting starts at its
        // default until the setters run.
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progressValue) {
        mProgressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        mCenterTitle = centerTitle;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setWaveColor(int waveColor) {
        mWaveColor = waveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float border = radius / 16;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mCircle.reset();
        mCircle.addCircle(centerX, centerY, radius - border, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mCircle);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mWaveColor);
        // A flat, still fill; the library draws a moving wave.
        canvas.drawRect(0, centerY + radius - 2 * radius * mProgressValue / 100f, getWidth(), getHeight(), mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(border);
        mPaint.setColor(mBorderColor);
        canvas.drawCircle(centerX, centerY, radius - border / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(radius / 3);
        canvas.drawText(mCenterTitle, centerX, centerY + radius / 9, mPaint);
    }
}
