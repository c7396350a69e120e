/*
 * Inflates the item_native_ad layout, or wraps an existing tree, and exposes a root
 * SquareFrameLayout together with eleven child views used to show a native ad from the Google
 * Mobile Ads SDK, among them a NativeAdView, a MediaView and a rating bar. Both inflate overloads
 * end in bind, which resolves the children by ID and throws a NullPointerException naming the
 * first one missing. The root is stored twice, as rootView and as the public nativeAd field, so
 * getRoot and nativeAd return the same object.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;
import com.d.jigsaw.widget.SquareFrameLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Every field is final and set once in the private constructor, so a held instance keeps pointing
 * at the same view objects for its whole life.
 */
public final class ItemNativeAdBinding implements ViewBinding {
    public final TextView adAdvertiser;
    public final ImageView adAppIcon;
    public final TextView adBody;
    /**
     * Typed as AppCompatButton, so a view of another class carrying the ad_call_to_action ID fails
     * the generic assignment in bind with ClassCastException.
     */
    public final AppCompatButton adCallToAction;
    public final TextView adHeadline;
    public final MediaView adMedia;
    public final TextView adPrice;
    public final RatingBar adStars;
    public final TextView adStore;
    /**
     * Not a child: this is the root cast to SquareFrameLayout, the same reference that getRoot
     * returns.
     */
    public final SquareFrameLayout nativeAd;
    public final NativeAdView nativeAdView;
    public final TextView tvAd;
    private final SquareFrameLayout rootView;

    private ItemNativeAdBinding(SquareFrameLayout rootView,
                                TextView adAdvertiser,
                                ImageView adAppIcon,
                                TextView adBody,
                                AppCompatButton adCallToAction,
                                TextView adHeadline,
                                MediaView adMedia,
                                TextView adPrice,
                                RatingBar adStars,
                                TextView adStore,
                                SquareFrameLayout nativeAd,
                                NativeAdView nativeAdView,
                                TextView tvAd) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.adPrice = adPrice;
        this.adStars = adStars;
        this.adStore = adStore;
        this.nativeAd = nativeAd;
        this.nativeAdView = nativeAdView;
        this.tvAd = tvAd;
    }

    @Override
    public SquareFrameLayout getRoot() {
        return rootView;
    }

    public static ItemNativeAdBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout attributes are not turned into layout params,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ItemNativeAdBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater is never asked to attach, because with attachment it would return the
        // parent instead of the inflated root. The addView below does the attaching, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_native_ad, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ItemNativeAdBinding bind(View rootView) {
        // All eleven child lookups run before any check. The root is not looked up at all; it is
        // taken by the cast further down.
        TextView adAdvertiser = ViewBindings.findChildViewById(rootView, R.id.ad_advertiser);
        ImageView adAppIcon = ViewBindings.findChildViewById(rootView, R.id.ad_app_icon);
        TextView adBody = ViewBindings.findChildViewById(rootView, R.id.ad_body);
        AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, R.id.ad_call_to_action);
        TextView adHeadline = ViewBindings.findChildViewById(rootView, R.id.ad_headline);
        MediaView adMedia = ViewBindings.findChildViewById(rootView, R.id.ad_media);
        TextView adPrice = ViewBindings.findChildViewById(rootView, R.id.ad_price);
        RatingBar adStars = ViewBindings.findChildViewById(rootView, R.id.ad_stars);
        TextView adStore = ViewBindings.findChildViewById(rootView, R.id.ad_store);

        // nativeAdView is found by lookup as a descendant, so the ad container sits inside the
        // square frame rather than being the frame itself.
        NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, R.id.nativeAdView);
        TextView tvAd = ViewBindings.findChildViewById(rootView, R.id.tvAd);

        // The checks follow the constructor's argument order, so when several views are missing
        // only the first is named, for example ad_advertiser ahead of tvAd.
        if (adAdvertiser == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_advertiser)
            );
        }

        if (adAppIcon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_app_icon)
            );
        }

        if (adBody == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_body)
            );
        }

        if (adCallToAction == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_call_to_action)
            );
        }

        if (adHeadline == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_headline)
            );
        }

        if (adMedia == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_media)
            );
        }

        if (adPrice == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_price)
            );
        }

        if (adStars == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_stars)
            );
        }

        if (adStore == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.ad_store)
            );
        }

        // The cast sits between the checks. If ad_advertiser through ad_store are present but the
        // root is not a SquareFrameLayout, a ClassCastException is thrown before nativeAdView or
        // tvAd are checked.
        SquareFrameLayout nativeAd = (SquareFrameLayout) rootView;

        if (nativeAdView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.nativeAdView)
            );
        }

        if (tvAd == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(R.id.tvAd)
            );
        }

        // nativeAd is passed twice, once as rootView and once as the public field of the same
        // name.
        return new ItemNativeAdBinding(
                nativeAd,
                adAdvertiser,
                adAppIcon,
                adBody,
                adCallToAction,
                adHeadline,
                adMedia,
                adPrice,
                adStars,
                adStore,
                nativeAd,
                nativeAdView,
                tvAd
        );
    }
}
