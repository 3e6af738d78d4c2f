/*
 * Binds the reader activity layout to typed fields for its component container, custom frame,
 * progress row and ViewPager2. Both inflate overloads build the view tree and then call bind. A
 * caller that already has an inflated root can call bind directly. bind resolves each child by ID
 * and throws on the first one it cannot find, so a binding is only built when all four views
 * exist.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class ActivityBookReaderBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ComponentContainer componentContainer;

  @NonNull
  public FrameLayout customContainer;

  @NonNull
  public LinearLayout llProgress;

  @NonNull
  public ViewPager2 viewpage2;

  @SuppressWarnings("all")
  private ActivityBookReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentContainer componentContainer, @NonNull FrameLayout customContainer,
      @NonNull LinearLayout llProgress, @NonNull ViewPager2 viewpage2) {
    this.rootView = rootView;
    this.componentContainer = componentContainer;
    this.customContainer = customContainer;
    this.llProgress = llProgress;
    this.viewpage2 = viewpage2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root stays detached and gets no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done by addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookReaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path. At that point
    // id still holds the ID that came back null, and later IDs are never looked up.
    missingId: {
      id = R.id.componentContainer;
      ComponentContainer componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      id = R.id.customContainer;
      FrameLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.viewpage2;
      ViewPager2 viewpage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpage2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // child was found.
      return new ActivityBookReaderBinding((ConstraintLayout) rootView, componentContainer,
          customContainer, llProgress, viewpage2);
    }
    // For example, if componentContainer is found but customContainer is not, id is still
    // R.id.customContainer here, so the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
