package com.syritra.zminifwk.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * Detaches the view from its parent, if any, and returns it; null stays null.
     */
    public static View removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Only a ViewGroup parent can remove a child. Any other parent is left as it is.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    /**
     * Detaches the view from any parent other than the container, so it can be added there.
     */
    public static void removeIfNotChild(ViewGroup container, View view) {
        // A view already inside the container stays in place and keeps its index. Detaching it
        // from any other parent lets addView accept it without throwing.
        if (view != null && view.getParent() != container) {
            removeFromParent(view);
        }
    }
}
