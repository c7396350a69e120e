/*
 * Inflates the item_app layout, or wraps an existing tree, and holds its root LinearLayout, an
 * icon ImageView and three TextViews as public final fields. Both inflate overloads delegate to
 * bind, which resolves every field from the tree and builds no binding unless all four children
 * are present.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;

public final class ItemAppBinding implements ViewBinding {
    public final ImageView ivIcon;
    public final TextView tvAd;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    private final LinearLayout rootView;

    private ItemAppBinding(LinearLayout rootView,
                           ImageView ivIcon,
                           TextView tvAd,
                           TextView tvSubtitle,
                           TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvAd = tvAd;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemAppBinding inflate(LayoutInflater inflater) {
        // Passing a null parent means the root's own layout attributes are not turned into layout
        // params at inflation time, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ItemAppBinding inflate(LayoutInflater inflater,
                                         ViewGroup parent,
                                         boolean attachToParent) {
        // The root is inflated detached even when attaching, so the parent is used only to build
        // layout params. The addView below then attaches it, and that call throws if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.item_app, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ItemAppBinding bind(View rootView) {
        // All four lookups run before any check. The checks then go in field order, so only the
        // first missing ID is named in the exception, for example ivIcon ahead of tvTitle.
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
        TextView tvAd = ViewBindings.findChildViewById(rootView, R.id.tvAd);
        TextView tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);

        if (ivIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ivIcon)
            );
        }

        if (tvAd == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.tvAd)
            );
        }

        if (tvSubtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.tvSubtitle)
            );
        }

        if (tvTitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.tvTitle)
            );
        }

        // The root cast throws ClassCastException when the layout's top view is not a
        // LinearLayout.
        return new ItemAppBinding(
                (LinearLayout) rootView,
                ivIcon,
                tvAd,
                tvSubtitle,
                tvTitle
        );
    }
}
