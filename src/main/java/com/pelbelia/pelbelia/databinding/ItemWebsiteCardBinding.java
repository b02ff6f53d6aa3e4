/*
 * Binds the item_website_card layout, a LinearLayout root, to two TextViews named as buttons, a
 * LinearLayout named tagsContainer, an icon image and a name text. The inflate overloads build the
 * tree and pass it to bind, which requires all five children and keeps every one. The first
 * missing child stops binding with a NullPointerException naming its resource.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

public final class ItemWebsiteCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * btnOpen and btnSelectRoute are typed as TextView, so only the TextView API is available on
   * them.
   */
  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final TextView btnSelectRoute;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final ImageView websiteIcon;

  @NonNull
  public final TextView websiteName;

  /**
   * Stores the views as given; bind is the path that checks they exist first.
   */
  public ItemWebsiteCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOpen,
      @NonNull TextView btnSelectRoute, @NonNull LinearLayout tagsContainer,
      @NonNull ImageView websiteIcon, @NonNull TextView websiteName) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.btnSelectRoute = btnSelectRoute;
    this.tagsContainer = tagsContainer;
    this.websiteIcon = websiteIcon;
    this.websiteName = websiteName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebsiteCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params. With attachToParent true the root is added by addView,
   * so the parent must be non-null.
   */
  @NonNull
  public static ItemWebsiteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_website_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebsiteCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break skips the return and leaves id set to the child that was not found.
    missingId: {
      id = R.id.btnOpen;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btnSelectRoute;
      TextView btnSelectRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectRoute == null) {
        break missingId;
      }

      // Example: with both button views found but tagsContainer absent, id ends as
      // R.id.tagsContainer and the message names it.
      id = R.id.tagsContainer;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.websiteIcon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      id = R.id.websiteName;
      TextView websiteName = ViewBindings.findChildViewById(rootView, id);
      if (websiteName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemWebsiteCardBinding((LinearLayout) rootView, btnOpen, btnSelectRoute,
          tagsContainer, websiteIcon, websiteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
