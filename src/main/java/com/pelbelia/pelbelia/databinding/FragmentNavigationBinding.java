/*
 * Binds the fragment_navigation layout, whose root is a ConstraintLayout, to fields for a
 * horizontal category scroller, a RecyclerView of websites and four tab labels. The inflate
 * overloads build the tree and pass it to bind, which looks up eight children by ID and keeps six
 * of them. categoryContainer and disclaimerText must still exist in the layout, because a missing
 * one fails binding like any other. The first missing child yields a NullPointerException naming
 * its resource.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView categoryScrollView;

  @NonNull
  public final RecyclerView recyclerWebsites;

  @NonNull
  public final TextView tabNews;

  @NonNull
  public final TextView tabOther;

  @NonNull
  public final TextView tabSocial;

  @NonNull
  public final TextView tabVideo;

  /**
   * Stores the views exactly as given and checks nothing; bind is the path that first confirms
   * each one exists.
   */
  public FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView categoryScrollView, @NonNull RecyclerView recyclerWebsites,
      @NonNull TextView tabNews, @NonNull TextView tabOther, @NonNull TextView tabSocial,
      @NonNull TextView tabVideo) {
    this.rootView = rootView;
    this.categoryScrollView = categoryScrollView;
    this.recyclerWebsites = recyclerWebsites;
    this.tabNews = tabNews;
    this.tabOther = tabOther;
    this.tabSocial = tabSocial;
    this.tabVideo = tabVideo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. Attaching happens through addView,
   * which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break out of this block leaves id set to the child that was not found and skips the return
    // below.
    missingId: {
      id = R.id.categoryContainer;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryScrollView;
      HorizontalScrollView categoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (categoryScrollView == null) {
        break missingId;
      }

      // disclaimerText, like categoryContainer above, is required here but is not passed to the
      // constructor.
      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.recyclerWebsites;
      RecyclerView recyclerWebsites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWebsites == null) {
        break missingId;
      }

      id = R.id.tabNews;
      TextView tabNews = ViewBindings.findChildViewById(rootView, id);
      if (tabNews == null) {
        break missingId;
      }

      id = R.id.tabOther;
      TextView tabOther = ViewBindings.findChildViewById(rootView, id);
      if (tabOther == null) {
        break missingId;
      }

      id = R.id.tabSocial;
      TextView tabSocial = ViewBindings.findChildViewById(rootView, id);
      if (tabSocial == null) {
        break missingId;
      }

      id = R.id.tabVideo;
      TextView tabVideo = ViewBindings.findChildViewById(rootView, id);
      if (tabVideo == null) {
        break missingId;
      }

      // The six kept views go in constructor order, and the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, categoryScrollView,
          recyclerWebsites, tabNews, tabOther, tabSocial, tabVideo);
    }
    // Converts the failing ID to its full resource name, such as package:id/tabVideo when only
    // tabVideo is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
