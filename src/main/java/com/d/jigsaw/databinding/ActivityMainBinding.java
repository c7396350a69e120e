/*
 * Inflates the activity_main layout, or wraps an existing view tree, and exposes its root
 * ConstraintLayout and the adBanner FrameLayout as typed fields. Both inflate overloads end in
 * bind, so every path gets the same lookup and checks.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;

public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout adBanner;
    private final ConstraintLayout rootView;

    private ActivityMainBinding(ConstraintLayout rootView, FrameLayout adBanner) {
        this.rootView = rootView;
        this.adBanner = adBanner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent,
                                              boolean attachToParent) {
        // Attaching is never left to the inflater. A non-null parent here only supplies layout
        // params, and attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        FrameLayout adBanner = ViewBindings.findChildViewById(rootView, R.id.adBanner);

        if (adBanner == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.adBanner)
            );
        }

        // A root that is not a ConstraintLayout fails this cast with ClassCastException, after
        // adBanner was already found.
        return new ActivityMainBinding(
                (ConstraintLayout) rootView,
                adBanner
        );
    }
}
