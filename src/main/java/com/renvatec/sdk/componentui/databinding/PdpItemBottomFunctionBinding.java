/*
 * Binds the four required child views of the pdp_item_bottom_function layout, ivIcon, space,
 * textProgress and tvName, to typed fields. Both inflate overloads end in bind, which checks each
 * id in order. The first absent id throws a NullPointerException with its resource name; if all
 * are found, the root is cast to ConstraintLayout.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.NBTextProgress;

public final class PdpItemBottomFunctionBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ImageView ivIcon;

  /**
   * This is an android.widget.Space, which takes up layout room but draws nothing.
   */
  @NonNull
  public Space space;

  @NonNull
  public NBTextProgress textProgress;

  @NonNull
  public TextView tvName;

  private PdpItemBottomFunctionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull Space space, @NonNull NBTextProgress textProgress, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.space = space;
    this.textProgress = textProgress;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root's layout_ attributes unresolved until the caller adds the
    // view with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens through addView, and a null
    // parent with attachToParent=true throws there.
    View root = inflater.inflate(R.layout.pdp_item_bottom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBottomFunctionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // This id is camelCase (textProgress) while the others use snake_case, so R.id.textProgress
      // must match the layout's id exactly.
      id = R.id.textProgress;
      // A view under this id that is not an NBTextProgress throws ClassCastException rather than a
      // missing-id error.
      NBTextProgress textProgress = (NBTextProgress) ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a non-ConstraintLayout root fails
      // here with ClassCastException.
      return new PdpItemBottomFunctionBinding((ConstraintLayout) rootView, ivIcon, space,
          textProgress, tvName);
    }
    // If tv_name were absent, for example, the message would end in :id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
