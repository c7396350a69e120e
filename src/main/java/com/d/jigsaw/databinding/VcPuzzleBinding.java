/*
 * Inflates the vc_puzzle layout and keeps typed references to its views so callers avoid repeated
 * id lookups. inflate builds the view tree unattached, adds it to the parent only when asked, and
 * hands it to bind. bind looks up each required child by id and throws if any is absent. The root
 * must itself be a PuzzleContainer; it is returned by getRoot and also exposed as puzzleScreen.
 */
package com.d.jigsaw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.d.jigsaw.R;
import com.d.jigsaw.puzzles.PuzzleContainer;

public final class VcPuzzleBinding implements ViewBinding {
  /**
   * The inflated root view, the same object later stored in puzzleScreen.
   */
  @NonNull
  private final PuzzleContainer rootView;

  @NonNull
  public final ImageButton ibHelp;

  @NonNull
  public final ImageButton ibOptionsPuzzle;

  @NonNull
  public final ImageView ivPuzzle;

  @NonNull
  public final LinearLayout llPieces;

  @NonNull
  public final FrameLayout puzzleFrame;

  /**
   * Filled by casting the root rather than by a lookup, so it always equals rootView.
   */
  @NonNull
  public final PuzzleContainer puzzleScreen;

  @NonNull
  public final FrameLayout puzzleToolbar;

  private VcPuzzleBinding(@NonNull PuzzleContainer rootView, @NonNull ImageButton ibHelp,
      @NonNull ImageButton ibOptionsPuzzle, @NonNull ImageView ivPuzzle,
      @NonNull LinearLayout llPieces, @NonNull FrameLayout puzzleFrame,
      @NonNull PuzzleContainer puzzleScreen, @NonNull FrameLayout puzzleToolbar) {
    this.rootView = rootView;
    this.ibHelp = ibHelp;
    this.ibOptionsPuzzle = ibOptionsPuzzle;
    this.ivPuzzle = ivPuzzle;
    this.llPieces = llPieces;
    this.puzzleFrame = puzzleFrame;
    this.puzzleScreen = puzzleScreen;
    this.puzzleToolbar = puzzleToolbar;
  }

  @Override
  @NonNull
  public PuzzleContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static VcPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent still supplies layout params but the view
    // is added only by the explicit addView below; passing true with a null parent fails at that
    // addView.
    View root = inflater.inflate(R.layout.vc_puzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcPuzzleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order ibHelp, ibOptionsPuzzle, ivPuzzle, llPieces, puzzleFrame,
    // puzzleToolbar, and id is set before each search, so when several views are missing the first
    // in this order is reported.
    missingId: {
      id = R.id.ibHelp;
      ImageButton ibHelp = ViewBindings.findChildViewById(rootView, id);
      if (ibHelp == null) {
        break missingId;
      }

      id = R.id.ibOptionsPuzzle;
      ImageButton ibOptionsPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (ibOptionsPuzzle == null) {
        break missingId;
      }

      id = R.id.ivPuzzle;
      ImageView ivPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (ivPuzzle == null) {
        break missingId;
      }

      id = R.id.llPieces;
      LinearLayout llPieces = ViewBindings.findChildViewById(rootView, id);
      if (llPieces == null) {
        break missingId;
      }

      id = R.id.puzzleFrame;
      FrameLayout puzzleFrame = ViewBindings.findChildViewById(rootView, id);
      if (puzzleFrame == null) {
        break missingId;
      }

      // A root that is not a PuzzleContainer throws ClassCastException here, after the first five
      // lookups have passed.
      PuzzleContainer puzzleScreen = (PuzzleContainer) rootView;

      id = R.id.puzzleToolbar;
      FrameLayout puzzleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (puzzleToolbar == null) {
        break missingId;
      }

      return new VcPuzzleBinding((PuzzleContainer) rootView, ibHelp, ibOptionsPuzzle, ivPuzzle,
          llPieces, puzzleFrame, puzzleScreen, puzzleToolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing llPieces
    // is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
