/*
 * Binds the shared book dialog layout: a FrameLayout root with title and content text plus cancel,
 * confirm and single-confirm buttons. The inflate overloads create the layout and hand its root to
 * bind. bind resolves all five children by ID and returns a binding only if each one exists;
 * otherwise it throws, naming the missing ID.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpBookCommonDialogBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  public Button btCancel;

  @NonNull
  public Button btConfirm;

  @NonNull
  public Button btSingleConfirm;

  @NonNull
  public TextView tvContent;

  @NonNull
  public TextView tvTitle;

  @SuppressWarnings("all")
  private PdpBookCommonDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btCancel,
      @NonNull Button btConfirm, @NonNull Button btSingleConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.btSingleConfirm = btSingleConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBookCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBookCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. The real attach is the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pdp_book_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBookCommonDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. id keeps that ID so the error after the block can name it.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_single_confirm;
      Button btSingleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btSingleConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new PdpBookCommonDialogBinding((FrameLayout) rootView, btCancel, btConfirm,
          btSingleConfirm, tvContent, tvTitle);
    }
    // For example, if bt_single_confirm is missing, bt_cancel and bt_confirm were found first, id
    // is R.id.bt_single_confirm, and getResourceName turns it into its package, type and name
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
