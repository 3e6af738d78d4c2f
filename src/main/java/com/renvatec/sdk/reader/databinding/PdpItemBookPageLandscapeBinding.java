/*
 * Binds the landscape book page layout, whose root is a PageCurl holding a left and a right page
 * item view. The inflate overloads create the layout and call bind. bind finds both page views by
 * ID and exposes the root twice, as getRoot and as pageItem. A missing page view throws with its
 * ID name.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookPageItemView;
import com.renvatec.sdk.bookreader.widget.PageCurl;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemBookPageLandscapeBinding implements ViewBinding {
  @NonNull
  private PageCurl rootView;

  @NonNull
  public BookPageItemView leftItemView;

  /**
   * Holds the same PageCurl instance as rootView, not a separate child view.
   */
  @NonNull
  public PageCurl pageItem;

  @NonNull
  public BookPageItemView rightItemView;

  @SuppressWarnings("all")
  private PdpItemBookPageLandscapeBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView leftItemView, @NonNull PageCurl pageItem,
      @NonNull BookPageItemView rightItemView) {
    this.rootView = rootView;
    this.leftItemView = leftItemView;
    this.pageItem = pageItem;
    this.rightItemView = rightItemView;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pdp_item_book_page_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftItemView;
      BookPageItemView leftItemView = ViewBindings.findChildViewById(rootView, id);
      if (leftItemView == null) {
        break missingId;
      }

      // pageItem is the root itself, so it needs no lookup. The cast throws ClassCastException
      // here if the root is not a PageCurl, before rightItemView is even checked.
      PageCurl pageItem = (PageCurl) rootView;

      id = R.id.rightItemView;
      BookPageItemView rightItemView = ViewBindings.findChildViewById(rootView, id);
      if (rightItemView == null) {
        break missingId;
      }

      return new PdpItemBookPageLandscapeBinding((PageCurl) rootView, leftItemView, pageItem, rightItemView);
    }
    // For example, if leftItemView is found but rightItemView is not, id is R.id.rightItemView and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
