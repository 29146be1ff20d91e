package c.c.b.b.a;

import android.content.Context;
import android.view.View;

/** Stand-in for Google's banner ad view: an empty view that never fills. */
public class f_2 extends View {

    public f_2(Context context) {
        super(context);
    }

    /** Never filled, it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** destroy */
    public void a() {
    }

    /** pause */
    public void b() {
    }

    /** resume */
    public void c() {
    }
}
