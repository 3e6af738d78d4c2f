/*
 * Holds typed references to the views of the pdp_item_sentence_splitting layout: a
 * ConstraintLayout root with a background view, a play image, a title text and three
 * GradientTextView texts. Callers can inflate the layout through either inflate overload or pass
 * an already inflated view to bind. Both routes end in bind, which looks up all six children and
 * is the only place an instance is built. Once an instance exists, every public field is non-null,
 * so callers can use the fields without checks.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.GradientTextView;

public final class PdpItemSentenceSplittingBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to ConstraintLayout, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public View bgView;

  @NonNull
  public ImageView imgPlay;

  @NonNull
  public GradientTextView tvOriginal;

  @NonNull
  public AppCompatTextView tvTitle;

  @NonNull
  public GradientTextView tvTranslation;

  @NonNull
  public GradientTextView tvTranslationEn;

  private PdpItemSentenceSplittingBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ImageView imgPlay, @NonNull GradientTextView tvOriginal,
      @NonNull AppCompatTextView tvTitle, @NonNull GradientTextView tvTranslation, @NonNull GradientTextView tvTranslationEn) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.imgPlay = imgPlay;
    this.tvOriginal = tvOriginal;
    this.tvTitle = tvTitle;
    this.tvTranslation = tvTranslation;
    this.tvTranslationEn = tvTranslationEn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params for the
    // root. The layout_ size attributes on the layout's root element are therefore not applied by
    // this call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while leaving the add to
    // the check below. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.pdp_item_sentence_splitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemSentenceSplittingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.tv_original;
      GradientTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      GradientTextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tv_translation_en;
      GradientTextView tvTranslationEn = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationEn == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root view is not a ConstraintLayout, even when
      // all six children were found.
      return new PdpItemSentenceSplittingBinding((ConstraintLayout) rootView, bgView, imgPlay,
          tvOriginal, tvTitle, tvTranslation, tvTranslationEn);
    }
    // Control reaches this point only through a break, and id still holds the last ID tried. For
    // example, if tv_title is missing after bg_view, img_play and tv_original were found, id
    // equals R.id.tv_title and the message ends with id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
