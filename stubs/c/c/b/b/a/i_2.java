package c.c.b.b.a;

import android.content.Context;

/** Stand-in for Google's interstitial ad: asked to load, it never fills. */
public class i_2 {

    /** The ad that d() shows. */
    public final i_2 a = this;

    public i_2(Context context) {
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return false;
    }

    /** load */
    public void b() {
    }

    /** show */
    public void d() {
    }
}
