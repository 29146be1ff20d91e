package b.l.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the minified support-library Fragment: each short name hands on to androidx's
 * Fragment, and androidx's lifecycle calls the short-named methods that the pages override.
 */
public class Fragment extends androidx.fragment.app.Fragment {

    /** The minified build's "super was called" flag; androidx tracks that itself. */
    public boolean I;
    /** The arguments. */
    public Bundle i_3;

    public i f() {
        return (i) getActivity();
    }

    public boolean D() {
        return isAdded();
    }

    public boolean E() {
        return isDetached();
    }

    public boolean J() {
        return isRemoving();
    }

    public void m(Bundle arguments) {
        setArguments(arguments);
        i_3 = arguments;
    }

    public m k() {
        return new m(getChildFragmentManager());
    }

    public Resources v() {
        return getResources();
    }

    public String c(int resId) {
        return getString(resId);
    }

    public String a(int resId, Object[] formatArgs) {
        return getString(resId, formatArgs);
    }

    public void f(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void a(Context context) {
    }

    public void c(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void b(Bundle savedInstanceState) {
    }

    public void S() {
    }

    public void R() {
    }

    public void P() {
    }

    public void N() {
    }

    public void e(Bundle outState) {
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    public void b(Menu menu) {
    }

    public boolean b(MenuItem item) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        i_3 = getArguments();
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        S();
    }

    @Override
    public void onPause() {
        super.onPause();
        R();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        P();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        N();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        b(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return b(item);
    }
}
