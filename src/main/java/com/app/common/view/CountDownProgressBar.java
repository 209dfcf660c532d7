/*
 * Draws a round countdown button: a filled background circle, a ring arc that shrinks as time
 * passes, and centred text with the seconds left. show() drives a handler loop that steps
 * mProgress from 0 to 100 over the given total time. Each step calls setProgress, which turns
 * progress and time left into the arc sweep and label that onDraw paints. setNormal switches to a
 * full ring with a close label.
 */
package com.app.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.common.R;

public class CountDownProgressBar extends View {
    private final String TAG = "RoundProgressBar";
    private Paint mPaint;
    private int mCircleWidth;
    private int mCurrentColor;
    private int mBgColor;
    private int mProgress = 0;
    private int mTextSize;
    private String mContent;
    private int mTextColor;
    private float mCurrentProgress;
    private Rect mBounds;
    private final int REFRESH = 0xcc;
    private Handler handler;
    private final int mPer = 1;
    /**
     * Milliseconds left as of the last refresh message; it drives the seconds in the label.
     */
    private long mTimeLeft;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the layout are read; any that are not given keep the field
        // default of 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar, defStyleAttr, 0);
        int n = a.getIndexCount();

        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CountDownProgressBar_textSizeRound) {
                this.mTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, this.getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.CountDownProgressBar_textColorRound) {
                this.mTextColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.CountDownProgressBar_bgColorRound) {
                this.mBgColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.CountDownProgressBar_circleWidthRound) {
                this.mCircleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, this.getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.CountDownProgressBar_currentColorRound) {
                this.mCurrentColor = a.getColor(attr, Color.BLACK);
            }
        }
        a.recycle();
        this.mBounds = new Rect();
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setAntiAlias(true);
    }

    /**
     * Wall-clock time at which show() started; each refresh measures elapsed time from it instead
     * of counting messages.
     */
    private long mStartTime;

    public void show(final long totalMillisecond) {
        this.mProgress = 0;
        this.mStartTime = System.currentTimeMillis();
        // Length of one step; with a 5000 ms total, each step waits 50 ms.
        final long perDelay = totalMillisecond / 100;
        // Clears messages left by an earlier show() call, before its handler is replaced.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The handler binds to the calling thread's looper, so show() must be called on a thread
        // that has one.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case REFRESH:
                        long passTime = System.currentTimeMillis() - mStartTime;
                        // Example with a 5000 ms total: a message arriving 180 ms in with
                        // mProgress 1 raises it to 2, then 3 and 4, and stops once 180 is no
                        // longer past 4 × 50.
                        if (mProgress < 100) {
                            mProgress++;
                            // catch up on any steps missed while the message was delayed, up to
                            // the last step, which a zero total reaches at once
                            while (mProgress < 100 && passTime > (totalMillisecond * mProgress) / 100) {
                                mProgress++;
                                passTime = System.currentTimeMillis() - mStartTime;
                            }
                            mTimeLeft = totalMillisecond - passTime;
                            long delay = Math.min(mTimeLeft, perDelay);
                            // Time left goes negative when a message runs late, so the delay is
                            // clamped to zero.
                            long safeDelay = Math.max(0, delay);
                            // Step 100 is not drawn here; the next message takes the else branch,
                            // sets time left to 0 and draws the final state.
                            if (mProgress < 100) {
                                setProgress(mProgress);
                            }
                            handler.sendEmptyMessageDelayed(REFRESH, safeDelay);
                        } else {
                            mTimeLeft = 0;
                            setProgress(mProgress);
                        }
                        break;
                }
                return false;
            }
        });
        handler.sendEmptyMessage(REFRESH);
    }

    public long getTimeLeft() {
        return mTimeLeft;
    }

    public void setProgress(int progress) {
        this.mProgress = progress < 0 ? 0 : progress;
        this.mProgress = this.mProgress <= 100 ? this.mProgress : 100;
        this.mContent = this.mProgress + "%";
        this.mCurrentProgress = (float) this.mProgress * 1.0F / 100.0F * 360.0F;
        // Replaces the percentage text with whole seconds left plus one, so 4200 ms shows 5 and 0
        // ms shows 1.
        this.mContent = "跳过" + (getTimeLeft() / 1000 + 1) + "s";
        // The sweep becomes progress × 3.6 − 360, a negative angle drawn anticlockwise: progress
        // 25 gives 90 − 360 = −270, three quarters of the ring; 0 gives a full ring and 100 none.
        this.mCurrentProgress -= 360;
        this.postInvalidate();
    }

    public void setNormal() {
        this.mProgress = 100;
        this.mContent = "关闭";
        // A positive 360-degree sweep draws the whole ring.
        this.mCurrentProgress = 100 * 1.0F / 100.0F * 360.0F;
        this.postInvalidate();
    }

    public int getProgress() {
        return this.mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both centre coordinates, so the circle fits only when the view
        // is at least as tall as it is wide.
        float center = (float) this.getWidth() * 0.5F;
        int circlePadding = 4;
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mBgColor);
        this.mPaint.setStrokeWidth(circlePadding);
        float radius = center - (float) circlePadding * 0.5F;
        canvas.drawCircle(center, center, radius, this.mPaint);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(this.mCurrentColor);
        this.mPaint.setStrokeWidth(this.mCircleWidth);
        // Inset by half the stroke width so the ring's stroke stays inside the view.
        radius = center - (float) this.mCircleWidth * 0.5F;
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        canvas.drawArc(oval, -90.0F, this.mCurrentProgress, false, this.mPaint);
        if (this.mContent != null && this.mContent.length() > 0) {
            // reset clears the stroke style and width set above so the text is filled;
            // anti-aliasing then has to be turned back on.
            this.mPaint.reset();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setColor(this.mTextColor);
            this.mPaint.setTextSize(this.mTextSize);
            this.mPaint.getTextBounds(this.mContent, 0, this.mContent.length(), this.mBounds);
            // Centres the measured text horizontally and puts its baseline half the text height
            // below the centre.
            canvas.drawText(this.mContent, center - (float) this.mBounds.width() * 0.5F, (float) this.mBounds.height() * 0.5F + center, this.mPaint);
        }
    }
}
