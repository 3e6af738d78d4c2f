/*
 * Binds the pdp_layout_sentence_splitting layout, whose views are inflated straight into a parent
 * supplied by the caller instead of under a root of their own. Unlike the bindings that inflate
 * detached, this one uses that parent as its root: inflate adds the layout's views into it and
 * then binds the parent itself, so getRoot returns a view the caller already owns. bind resolves
 * twelve children: a bottom background view, the content ConstraintLayout, a ScrollView, a
 * LinearLayout, four ImageViews and four TextViews. It fails on the first ID it cannot find.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSentenceSplittingBinding implements ViewBinding {
  /**
   * Typed as a plain View rather than a ConstraintLayout because it is whatever view was passed to
   * bind, and bind performs no cast.
   */
  @NonNull
  private View rootView;

  @NonNull
  public View bottomFunctionBg;

  @NonNull
  public ConstraintLayout clContent;

  @NonNull
  public ImageView imgClose;

  @NonNull
  public ImageView imgPlayMode;

  @NonNull
  public ImageView imgPlayState;

  @NonNull
  public ImageView imgQuite;

  @NonNull
  public LinearLayout list;

  @NonNull
  public ScrollView scrollView;

  @NonNull
  public TextView tvClose;

  @NonNull
  public TextView tvPlayMode;

  @NonNull
  public TextView tvPlayState;

  @NonNull
  public TextView tvQuite;

  private PdpLayoutSentenceSplittingBinding(@NonNull View rootView, @NonNull View bottomFunctionBg,
      @NonNull ConstraintLayout clContent, @NonNull ImageView imgClose,
      @NonNull ImageView imgPlayMode, @NonNull ImageView imgPlayState, @NonNull ImageView imgQuite,
      @NonNull LinearLayout list, @NonNull ScrollView scrollView, @NonNull TextView tvClose,
      @NonNull TextView tvPlayMode, @NonNull TextView tvPlayState, @NonNull TextView tvQuite) {
    this.rootView = rootView;
    this.bottomFunctionBg = bottomFunctionBg;
    this.clContent = clContent;
    this.imgClose = imgClose;
    this.imgPlayMode = imgPlayMode;
    this.imgPlayState = imgPlayState;
    this.imgQuite = imgQuite;
    this.list = list;
    this.scrollView = scrollView;
    this.tvClose = tvClose;
    this.tvPlayMode = tvPlayMode;
    this.tvPlayState = tvPlayState;
    this.tvQuite = tvQuite;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no overload without a parent, because the layout is always inflated into an
   * existing container.
   */
  @NonNull
  public static PdpLayoutSentenceSplittingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException with the message "parent"
    // before any inflation happens, since the annotation alone does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because the binding takes parent itself as its root.
    inflater.inflate(R.layout.pdp_layout_sentence_splitting, parent);
    // The lookups run on parent, so any views parent already held before this call are searched
    // along with the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static PdpLayoutSentenceSplittingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.bottom_function_bg;
      View bottomFunctionBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomFunctionBg == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_play_mode;
      ImageView imgPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayMode == null) {
        break missingId;
      }

      id = R.id.img_play_state;
      ImageView imgPlayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayState == null) {
        break missingId;
      }

      id = R.id.img_quite;
      ImageView imgQuite = ViewBindings.findChildViewById(rootView, id);
      if (imgQuite == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so a root of any View type is accepted.
      return new PdpLayoutSentenceSplittingBinding(rootView, bottomFunctionBg, clContent, imgClose,
          imgPlayMode, imgPlayState, imgQuite, list, scrollView, tvClose, tvPlayMode, tvPlayState, 
          tvQuite);
    }
    // For example, if the first five lookups succeed and img_quite is absent, the break leaves id
    // at R.id.img_quite. The later IDs, from list through tv_quite, are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
