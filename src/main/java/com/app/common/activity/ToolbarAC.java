/*
 * Activity base class that wraps each subclass layout inside a shared toolbar frame.
 * setContentView inflates the subclass layout into that frame and wires the back icon to
 * onBackPressed. The setTitle overloads write into the toolbar's title view.
 */
package com.app.common.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.R;

public abstract class ToolbarAC extends BaseAC {
    protected FrameLayout mParaentView;

    protected ImageView mIvBack;

    protected TextView mTvTitle;


    @Override
    public void setContentView(int layoutResId) {
        // The frame layout is installed in place of the requested one, and the requested layout is
        // inflated separately and added as the only child of R.id.parent.
        super.setContentView(R.layout.c_ac_toolbar_frame);
        View v = View.inflate(mContext, layoutResId, null);
        mParaentView = findViewById(R.id.parent);
        mParaentView.removeAllViews();
        mParaentView.addView(v);

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Resolves the string resource and routes it to the String overload, so the toolbar title is
     * updated instead of the window title.
     */
    @Override
    public void setTitle(int id) {
        setTitle(getString(id));
    }

    public void setTitle(String title) {
        // mTvTitle exists only after setContentView, so a title set earlier is ignored.
        if (mTvTitle != null) {
            mTvTitle.setText(title);

        }
    }
}
