package com.aldero.main.view.fragment;

import static com.aldero.store.TestServer.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Test helpers for the list screens: waiting for the server's answers and finding rows. */
final class FragmentViews {

    private FragmentViews() {
    }

    static <T> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list shows rows. */
    static void waitForRows(final RecyclerView list) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0 && list.isShown();
            }
        });
    }

    /** Waits until the view is shown. */
    static void waitForShown(final View view) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        View view = withText(list, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView with this text under root, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
