/*
 * Inflates the vc_start layout and binds its single list child, exposing the FrameLayout root both
 * through getRoot and as startScreen. inflate creates the tree unattached, adds it to the parent
 * only when asked, then passes it to bind, which throws if lvApps is absent.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;

public final class VcStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lvApps;

  @NonNull
  public final FrameLayout startScreen;

  private VcStartBinding(@NonNull FrameLayout rootView, @NonNull ListView lvApps,
      @NonNull FrameLayout startScreen) {
    this.rootView = rootView;
    this.lvApps = lvApps;
    this.startScreen = startScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true with a null parent fails at the addView call, because the parent is used
    // directly.
    View root = inflater.inflate(R.layout.vc_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcStartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing child view.
    int id;
    missingId: {
      id = R.id.lvApps;
      ListView lvApps = ViewBindings.findChildViewById(rootView, id);
      if (lvApps == null) {
        break missingId;
      }

      // The root doubles as startScreen; a root that is not a FrameLayout fails this cast with
      // ClassCastException.
      FrameLayout startScreen = (FrameLayout) rootView;

      return new VcStartBinding((FrameLayout) rootView, lvApps, startScreen);
    }
    // Only reached when lvApps is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
