package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google's banner ad view: an empty view that never fills. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Never filled, it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
