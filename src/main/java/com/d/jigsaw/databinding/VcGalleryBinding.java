/*
 * Inflates the vc_gallery layout, or wraps an existing tree, and exposes its root FrameLayout
 * together with a GridView and an ImageButton found inside it. Both inflate overloads end in bind,
 * which resolves both children and throws a NullPointerException naming the first one missing.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;

public final class VcGalleryBinding implements ViewBinding {
    /**
     * This is the root itself, not a child, and it holds the same reference as rootView.
     */
    public final FrameLayout galleryScreen;
    public final GridView gvGallery;
    public final ImageButton ibOptionsGallery;
    private final FrameLayout rootView;

    private VcGalleryBinding(FrameLayout rootView,
                             FrameLayout galleryScreen,
                             GridView gvGallery,
                             ImageButton ibOptionsGallery) {
        this.rootView = rootView;
        this.galleryScreen = galleryScreen;
        this.gvGallery = gvGallery;
        this.ibOptionsGallery = ibOptionsGallery;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static VcGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VcGalleryBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent,
                                           boolean attachToParent) {
        // The root is inflated without attaching, so the call returns the inflated root rather
        // than the parent. The addView below attaches it, and a null parent with attachToParent
        // true throws there.
        View root = inflater.inflate(R.layout.vc_gallery, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static VcGalleryBinding bind(View rootView) {
        // The cast runs before either lookup, so a root that is not a FrameLayout throws
        // ClassCastException even when both children are present.
        FrameLayout galleryScreen = (FrameLayout) rootView;
        GridView gvGallery = ViewBindings.findChildViewById(rootView, R.id.gvGallery);
        ImageButton ibOptionsGallery = ViewBindings.findChildViewById(rootView, R.id.ibOptionsGallery);

        if (gvGallery == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.gvGallery)
            );
        }

        if (ibOptionsGallery == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ibOptionsGallery)
            );
        }

        // galleryScreen fills both the rootView slot and the galleryScreen slot.
        return new VcGalleryBinding(
                galleryScreen,
                galleryScreen,
                gvGallery,
                ibOptionsGallery
        );
    }
}
