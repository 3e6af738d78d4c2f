/*
 * Binds the views of the pdp_include_interact_bottom layout, whose root is itself the clBottom
 * ConstraintLayout. bind first casts the root, then looks up five required descendants in order,
 * and the first absent id becomes a NullPointerException naming it. Both inflate overloads
 * delegate to bind.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpIncludeInteractBottomBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * This holds the same object as the root returned by getRoot, because bind passes the cast root
   * into both constructor slots.
   */
  @NonNull
  public ConstraintLayout clBottom;

  @NonNull
  public ConstraintLayout clBottomContainer;

  @NonNull
  public TextImageButton ivExit;

  @NonNull
  public TextImageButton ivHelp;

  @NonNull
  public TextImageButton ivScore;

  @NonNull
  public View viewShadow;

  private PdpIncludeInteractBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBottomContainer,
      @NonNull TextImageButton ivExit, @NonNull TextImageButton ivHelp,
      @NonNull TextImageButton ivScore, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clBottomContainer = clBottomContainer;
    this.ivExit = ivExit;
    this.ivHelp = ivHelp;
    this.ivScore = ivScore;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved; the caller supplies
    // layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent=true with a null parent throws a NullPointerException at addView below.
    View root = inflater.inflate(R.layout.pdp_include_interact_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpIncludeInteractBottomBinding bind(@NonNull View rootView) {
    // Unlike layouts whose root is cast only after the lookups, this cast comes first. A
    // non-ConstraintLayout root therefore throws ClassCastException before any child is searched.
    ConstraintLayout clBottom = (ConstraintLayout) rootView;
    int id;
    // A break leaves this block with id still holding the failed lookup, and the code after the
    // block throws.
    missingId: {
      id = R.id.cl_bottom_container;
      // The search covers only descendants of rootView, so the root's own id never satisfies a
      // lookup.
      ConstraintLayout clBottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      TextImageButton ivExit = (TextImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_help;
      TextImageButton ivHelp = (TextImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_score;
      TextImageButton ivScore = (TextImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // clBottom fills both the rootView and the clBottom parameters, so getRoot() == clBottom.
      return new PdpIncludeInteractBottomBinding(clBottom, clBottom, clBottomContainer, ivExit,
          ivHelp, ivScore, viewShadow);
    }
    // The message carries the full resource name of the failed id, for example ending in
    // :id/view_shadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
