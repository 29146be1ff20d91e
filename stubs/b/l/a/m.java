package b.l.a;

import androidx.fragment.app.FragmentManager;

/** Stand-in for the minified support-library fragment manager: holds androidx's one. */
public class m {

    public final FragmentManager a;

    public m(FragmentManager a) {
        this.a = a;
    }
}
