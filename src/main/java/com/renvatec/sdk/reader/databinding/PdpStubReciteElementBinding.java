/*
 * Binds the pdp_stub_recite_element layout: a ConstraintLayout root with a CheckBox, a nested hint
 * ConstraintLayout, a Group, a CircleView and four ExcludeFontPaddingTextView texts. Both inflate
 * overloads create the tree and pass it to bind. bind finds the eight children in field order and
 * builds the binding only after all are present. Compared with the recite track view binding, it
 * has indexContainer where that one has the track image, shadow and RoundRectView, while the other
 * IDs it looks up are the same R.id constants.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ExcludeFontPaddingTextView;
import com.renvatec.sdk.widgets.shapeofview.shapes.CircleView;

public final class PdpStubReciteElementBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public CheckBox checkbox;

  @NonNull
  public ConstraintLayout clReciteHint;

  @NonNull
  public Group hintGroup;

  @NonNull
  public CircleView indexContainer;

  @NonNull
  public ExcludeFontPaddingTextView tvEnd;

  @NonNull
  public ExcludeFontPaddingTextView tvHint;

  @NonNull
  public ExcludeFontPaddingTextView tvReciteIndex;

  @NonNull
  public ExcludeFontPaddingTextView tvStart;

  /**
   * The constructor is private, so every instance comes from bind with all eight fields already
   * checked to be non-null.
   */
  private PdpStubReciteElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout clReciteHint, @NonNull Group hintGroup,
      @NonNull CircleView indexContainer, @NonNull ExcludeFontPaddingTextView tvEnd,
      @NonNull ExcludeFontPaddingTextView tvHint, @NonNull ExcludeFontPaddingTextView tvReciteIndex,
      @NonNull ExcludeFontPaddingTextView tvStart) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.clReciteHint = clReciteHint;
    this.hintGroup = hintGroup;
    this.indexContainer = indexContainer;
    this.tvEnd = tvEnd;
    this.tvHint = tvHint;
    this.tvReciteIndex = tvReciteIndex;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpStubReciteElementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater cannot build layout params for the root, so the root's
    // layout_ attributes are not applied by this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpStubReciteElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attachToParent only controls the addView below,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.pdp_stub_recite_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpStubReciteElementBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cl_recite_hint;
      ConstraintLayout clReciteHint = ViewBindings.findChildViewById(rootView, id);
      if (clReciteHint == null) {
        break missingId;
      }

      id = R.id.hint_group;
      Group hintGroup = ViewBindings.findChildViewById(rootView, id);
      if (hintGroup == null) {
        break missingId;
      }

      // index_container is the one ID this binding looks up that the track view binding does not,
      // and a CircleView is expected there.
      id = R.id.index_container;
      CircleView indexContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexContainer == null) {
        break missingId;
      }

      id = R.id.tv_end;
      ExcludeFontPaddingTextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      ExcludeFontPaddingTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_recite_index;
      ExcludeFontPaddingTextView tvReciteIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvReciteIndex == null) {
        break missingId;
      }

      id = R.id.tv_start;
      ExcludeFontPaddingTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws a ClassCastException for any other
      // view type.
      return new PdpStubReciteElementBinding((ConstraintLayout) rootView, checkbox, clReciteHint,
          hintGroup, indexContainer, tvEnd, tvHint, tvReciteIndex, tvStart);
    }
    // For example, if checkbox, cl_recite_hint and hint_group are found and index_container is
    // not, id is R.id.index_container here, and the remaining four text lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
