/*
 * Wraps a layout on a ConstraintLayout root that holds a start button, a check row with a count
 * text and a CheckBox, a nested ComponentContainer, two error-blink views, an included bottom
 * interaction section, a top tag and two Space views. inflate always ends in bind, which looks up
 * the children in declaration order, turns the included section into a
 * PdpIncludeInteractBottomBinding, and throws with the first missing ID. Every child is required
 * except spaceTopBgAnchor, which may be null.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpLayoutReciteComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public FlatTextView btnStartRecite;

  @NonNull
  public ConstraintLayout clCheck;

  /**
   * Looked up as a child by ID; the root itself is a ConstraintLayout, not this container.
   */
  @NonNull
  public ComponentContainer containerRecite;

  /**
   * errorBlinkLeft and errorBlinkRight are plain Views, so bind only needs some view with each ID,
   * of any type.
   */
  @NonNull
  public View errorBlinkLeft;

  @NonNull
  public View errorBlinkRight;

  @NonNull
  public PdpIncludeInteractBottomBinding includeInteract;

  @NonNull
  public ImageView ivTopTag;

  /**
   * May be null, since bind stores whatever the lookup returns without a check.
   */
  @Nullable
  public Space spaceTopBgAnchor;

  @NonNull
  public Space topSpace;

  @NonNull
  public TextView tvCheckCount;

  @NonNull
  public CheckBox tvSelection;

  private PdpLayoutReciteComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlatTextView btnStartRecite, @NonNull ConstraintLayout clCheck,
      @NonNull ComponentContainer containerRecite, @NonNull View errorBlinkLeft,
      @NonNull View errorBlinkRight, @NonNull PdpIncludeInteractBottomBinding includeInteract,
      @NonNull ImageView ivTopTag, @Nullable Space spaceTopBgAnchor, @NonNull Space topSpace,
      @NonNull TextView tvCheckCount, @NonNull CheckBox tvSelection) {
    this.rootView = rootView;
    this.btnStartRecite = btnStartRecite;
    this.clCheck = clCheck;
    this.containerRecite = containerRecite;
    this.errorBlinkLeft = errorBlinkLeft;
    this.errorBlinkRight = errorBlinkRight;
    this.includeInteract = includeInteract;
    this.ivTopTag = ivTopTag;
    this.spaceTopBgAnchor = spaceTopBgAnchor;
    this.topSpace = topSpace;
    this.tvCheckCount = tvCheckCount;
    this.tvSelection = tvSelection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root; parent, when given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.pdp_layout_recite_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpLayoutReciteComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    // Lookups go in field order, and on a break id names the first absent child. For example, id
    // is R.id.container_recite when the button and cl_check were found but the container was not.
    missingId: {
      id = R.id.btn_start_recite;
      FlatTextView btnStartRecite = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecite == null) {
        break missingId;
      }

      id = R.id.cl_check;
      ConstraintLayout clCheck = ViewBindings.findChildViewById(rootView, id);
      if (clCheck == null) {
        break missingId;
      }

      id = R.id.container_recite;
      ComponentContainer containerRecite = ViewBindings.findChildViewById(rootView, id);
      if (containerRecite == null) {
        break missingId;
      }

      id = R.id.error_blink_left;
      View errorBlinkLeft = ViewBindings.findChildViewById(rootView, id);
      if (errorBlinkLeft == null) {
        break missingId;
      }

      id = R.id.error_blink_right;
      View errorBlinkRight = ViewBindings.findChildViewById(rootView, id);
      if (errorBlinkRight == null) {
        break missingId;
      }

      id = R.id.include_interact;
      View includeInteract = ViewBindings.findChildViewById(rootView, id);
      if (includeInteract == null) {
        break missingId;
      }
      // Bound right after its lookup, so the nested binding is built before the later checks run.
      // If one of those later lookups fails, this binding is simply dropped.
      PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

      id = R.id.iv_top_tag;
      ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTag == null) {
        break missingId;
      }

      // The assigned id is replaced by R.id.top_space on the next step, so an absent
      // space_top_bg_anchor never appears in the error message.
      id = R.id.space_top_bg_anchor;
      Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_check_count;
      TextView tvCheckCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckCount == null) {
        break missingId;
      }

      id = R.id.tv_selection;
      CheckBox tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root for this cast; any other root type throws ClassCastException
      // after all lookups pass.
      return new PdpLayoutReciteComponentBinding((ConstraintLayout) rootView, btnStartRecite,
          clCheck, containerRecite, errorBlinkLeft, errorBlinkRight, binding_includeInteract,
          ivTopTag, spaceTopBgAnchor, topSpace, tvCheckCount, tvSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
