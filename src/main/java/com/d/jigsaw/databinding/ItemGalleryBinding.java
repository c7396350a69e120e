/*
 * Inflates the item_gallery layout, or wraps an existing tree, and exposes its root
 * ConstraintLayout with the ivLock and ivPreview images and the plain vLockBg view. Instances are
 * built only through bind, which both inflate overloads call, so a binding exists only when all
 * three children were found.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;

public final class ItemGalleryBinding implements ViewBinding {
    public final ImageView ivLock;
    public final ImageView ivPreview;
    public final View vLockBg;
    private final ConstraintLayout rootView;

    private ItemGalleryBinding(ConstraintLayout rootView,
                               ImageView ivLock,
                               ImageView ivPreview,
                               View vLockBg) {
        this.rootView = rootView;
        this.ivLock = ivLock;
        this.ivPreview = ivPreview;
        this.vLockBg = vLockBg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemGalleryBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attach, the root is inflated without a container, so nothing
        // is added to any view group here.
        return inflate(inflater, null, false);
    }

    public static ItemGalleryBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // attachToParent is applied by hand below rather than passed to the inflater, so the call
        // returns the inflated root and not the parent. A true flag with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.item_gallery, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ItemGalleryBinding bind(View rootView) {
        ImageView ivLock = ViewBindings.findChildViewById(rootView, R.id.ivLock);
        ImageView ivPreview = ViewBindings.findChildViewById(rootView, R.id.ivPreview);
        View vLockBg = ViewBindings.findChildViewById(rootView, R.id.vLockBg);

        // Checks run in constructor order, so if both ivLock and vLockBg are missing, only
        // ivLock's resource name appears in the message.
        if (ivLock == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ivLock)
            );
        }

        if (ivPreview == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ivPreview)
            );
        }

        if (vLockBg == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.vLockBg)
            );
        }

        return new ItemGalleryBinding(
                (ConstraintLayout) rootView,
                ivLock,
                ivPreview,
                vLockBg
        );
    }
}
