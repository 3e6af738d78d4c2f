/*
 * Binds the portrait book page layout, whose root is a PageCurl holding a single page item view.
 * The inflate overloads inflate the layout and call bind. bind finds the page view by ID and
 * exposes the root both through getRoot and as pageItem.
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

public final class PdpItemBookPagePortraitBinding implements ViewBinding {
  @NonNull
  private PageCurl rootView;

  @NonNull
  public BookPageItemView itemView;

  /**
   * Refers to the same PageCurl object as rootView.
   */
  @NonNull
  public PageCurl pageItem;

  @SuppressWarnings("all")
  private PdpItemBookPagePortraitBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView itemView, @NonNull PageCurl pageItem) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.pageItem = pageItem;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params. The explicit addView does the attaching
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.pdp_item_book_page_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemView;
      BookPageItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root doubles as pageItem, so the cast is the only check on it. A root of another type
      // throws ClassCastException here.
      PageCurl pageItem = (PageCurl) rootView;

      return new PdpItemBookPagePortraitBinding((PageCurl) rootView, itemView, pageItem);
    }
    // This can only be reached when itemView is missing, so the message always names
    // R.id.itemView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
