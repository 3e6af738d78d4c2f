/*
 * Binds the views of the common_evaluation_tips_component layout to typed public fields so callers
 * can reach them without their own lookups. Callers either inflate through a factory method or
 * wrap an existing view with bind, and both paths end in bind. bind looks up 27 required
 * descendant views in a fixed order, and the first one that is absent stops it with a
 * NullPointerException naming that resource. A successful bind returns an instance in which every
 * field is set.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;
import com.renvatec.sdk.widgets.shapeofview.shapes.RoundRectView;

/**
 * The fields are public and not final, so callers read them directly and nothing in this class
 * resets them after construction.
 */
public final class CommonEvaluationTipsComponentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public View bg;

  @NonNull
  public ImageView dialogClose;

  @NonNull
  public View extraView;

  @NonNull
  public View extraView1;

  @NonNull
  public View extraView2;

  @NonNull
  public View extraView3;

  @NonNull
  public ConstraintLayout groupContent;

  @NonNull
  public ImageView ivKefu;

  @NonNull
  public ImageView ivVip;

  @NonNull
  public View line;

  /**
   * score1, score2 and score3 and the nine two-digit score fields are separate TextView fields,
   * each with its own id. bind checks them in the order score1, score11, score12, score13, score2,
   * and so on, which sets which id gets reported when several are absent.
   */
  @NonNull
  public TextView score1;

  @NonNull
  public TextView score11;

  @NonNull
  public TextView score12;

  @NonNull
  public TextView score13;

  @NonNull
  public TextView score2;

  @NonNull
  public TextView score21;

  @NonNull
  public TextView score22;

  @NonNull
  public TextView score23;

  @NonNull
  public TextView score3;

  @NonNull
  public TextView score31;

  @NonNull
  public TextView score32;

  @NonNull
  public TextView score33;

  @NonNull
  public RoundRectView tipsContainer;

  @NonNull
  public TextView title;

  @NonNull
  public TextView tvKefu;

  @NonNull
  public FlatTextView tvKnow;

  @NonNull
  public TextView tvVip;

  /**
   * Only bind calls this private constructor, so callers can get an instance only after every
   * lookup has returned a non-null view.
   */
  private CommonEvaluationTipsComponentBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView dialogClose, @NonNull View extraView, @NonNull View extraView1,
      @NonNull View extraView2, @NonNull View extraView3, @NonNull ConstraintLayout groupContent,
      @NonNull ImageView ivKefu, @NonNull ImageView ivVip, @NonNull View line,
      @NonNull TextView score1, @NonNull TextView score11, @NonNull TextView score12,
      @NonNull TextView score13, @NonNull TextView score2, @NonNull TextView score21,
      @NonNull TextView score22, @NonNull TextView score23, @NonNull TextView score3,
      @NonNull TextView score31, @NonNull TextView score32, @NonNull TextView score33,
      @NonNull RoundRectView tipsContainer, @NonNull TextView title, @NonNull TextView tvKefu,
      @NonNull FlatTextView tvKnow, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.bg = bg;
    this.dialogClose = dialogClose;
    this.extraView = extraView;
    this.extraView1 = extraView1;
    this.extraView2 = extraView2;
    this.extraView3 = extraView3;
    this.groupContent = groupContent;
    this.ivKefu = ivKefu;
    this.ivVip = ivVip;
    this.line = line;
    this.score1 = score1;
    this.score11 = score11;
    this.score12 = score12;
    this.score13 = score13;
    this.score2 = score2;
    this.score21 = score21;
    this.score22 = score22;
    this.score23 = score23;
    this.score3 = score3;
    this.score31 = score31;
    this.score32 = score32;
    this.score33 = score33;
    this.tipsContainer = tipsContainer;
    this.title = title;
    this.tvKefu = tvKefu;
    this.tvKnow = tvKnow;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored by the constructor. bind always passes the inflated root cast to
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes on the layout's root are not resolved against any
    // container; the caller must set layout params before adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false, even when attachToParent is true. The parent
    // only supplies layout params here, and the single addView below does the attaching.
    View root = inflater.inflate(R.layout.common_evaluation_tips_component, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view is reported only after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static CommonEvaluationTipsComponentBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching, so after a break the error path knows which
    // id failed.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below.
    // The block is the only way out of the lookup chain other than success.
    missingId: {
      id = R.id.bg;
      // ViewBindings.findChildViewById searches the descendants of rootView and not rootView
      // itself, so a matching id on the root does not count.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      // The cast runs only on a non-null result. A view of the wrong class under this id throws
      // ClassCastException rather than taking the missing-id path.
      ImageView dialogClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.extra_view1;
      View extraView1 = ViewBindings.findChildViewById(rootView, id);
      if (extraView1 == null) {
        break missingId;
      }

      id = R.id.extra_view2;
      View extraView2 = ViewBindings.findChildViewById(rootView, id);
      if (extraView2 == null) {
        break missingId;
      }

      id = R.id.extra_view3;
      View extraView3 = ViewBindings.findChildViewById(rootView, id);
      if (extraView3 == null) {
        break missingId;
      }

      id = R.id.group_content;
      ConstraintLayout groupContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.iv_kefu;
      ImageView ivKefu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivKefu == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.score1;
      TextView score1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score11;
      TextView score11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score11 == null) {
        break missingId;
      }

      id = R.id.score12;
      TextView score12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score12 == null) {
        break missingId;
      }

      id = R.id.score13;
      TextView score13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score13 == null) {
        break missingId;
      }

      id = R.id.score2;
      TextView score2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score21;
      TextView score21 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score21 == null) {
        break missingId;
      }

      id = R.id.score22;
      TextView score22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score22 == null) {
        break missingId;
      }

      id = R.id.score23;
      TextView score23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score23 == null) {
        break missingId;
      }

      id = R.id.score3;
      TextView score3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score31;
      TextView score31 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score31 == null) {
        break missingId;
      }

      id = R.id.score32;
      TextView score32 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score32 == null) {
        break missingId;
      }

      id = R.id.score33;
      TextView score33 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score33 == null) {
        break missingId;
      }

      id = R.id.tips_container;
      RoundRectView tipsContainer = (RoundRectView) ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_kefu;
      TextView tvKefu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKefu == null) {
        break missingId;
      }

      id = R.id.tv_know;
      FlatTextView tvKnow = (FlatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // The root is cast here, at the very end. A root that is not a ConstraintLayout passes every
      // lookup and then fails with ClassCastException.
      return new CommonEvaluationTipsComponentBinding((ConstraintLayout) rootView, bg, dialogClose,
          extraView, extraView1, extraView2, extraView3, groupContent, ivKefu, ivVip, line, score1,
          score11, score12, score13, score2, score21, score22, score23, score3, score31, score32,
          score33, tipsContainer, title, tvKefu, tvKnow, tvVip);
    }
    // getResourceName returns the full package:type/entry form. If tv_vip were absent, for
    // example, the message would end in :id/tv_vip.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException carrying the resource name, and no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
