package b.l.a;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Stand-in for the minified support-library FragmentStatePagerAdapter: c(int), a() and a(int)
 * are getItem, getCount and getPageTitle.
 */
public abstract class x extends FragmentStatePagerAdapter {

    public x(m fm) {
        super(fm.a);
    }

    public abstract androidx.fragment.app.Fragment c(int position);

    public abstract int a();

    public abstract CharSequence a(int position);

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return c(position);
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }
}
