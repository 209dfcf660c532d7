/*
 * Couples a bottom sheet with a dimming mask: toggle flips between expanded and collapsed, the
 * mask fades with the sheet's slide, and while expanded a tap on the mask collapses the sheet. The
 * control registers itself as the behavior's state callback and as the mask's click listener.
 */
package com.syritra.funreader.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetControl extends BottomSheetBehavior.BottomSheetCallback implements View.OnClickListener {
    private BottomSheetBehavior<View> mBehavior = null;
    private View mMask = null;

    public BottomSheetControl(@NonNull View sheetContainer, @NonNull View mask) {
        setSheetView(sheetContainer);
        mMask = mask;
    }

    public void toggle() {
        if(mBehavior == null){
            return;
        }
        // Other states such as dragging, settling or hidden are ignored, so a toggle during an
        // animation does nothing.
        if(mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else if(mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setSheetView(@NonNull View sheetContainer) {
        if (sheetContainer != null) {
            // Unhooks from the previous sheet so a swapped-out sheet stops sending callbacks here.
            if (mBehavior != null) {
                mBehavior.removeBottomSheetCallback(this);
            }
            mBehavior = BottomSheetBehavior.from(sheetContainer);
            mBehavior.addBottomSheetCallback(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (mMask == null) {
            return;
        }
        switch (newState) {
            // Setting a listener also makes the mask clickable; clearing it with null does not
            // undo that, hence the explicit setClickable(false) in the collapsed case.
            case BottomSheetBehavior.STATE_EXPANDED:
                //展开状态时
                //点击遮罩可以关闭bottomSheet
                mMask.setOnClickListener(this);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                //折叠状态时
                //移除点击监听
                mMask.setOnClickListener(null);
                //设置不能点击，避免影响底部布局的事件
                mMask.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        if (mMask != null) {
            // Between collapsed and expanded the offset runs from 0 to 1, so the mask is
            // transparent when collapsed, half opaque at offset 0.5 and opaque when expanded.
            mMask.setAlpha(slideOffset);
        }
    }


    @Override
    public void onClick(View v) {
        if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
