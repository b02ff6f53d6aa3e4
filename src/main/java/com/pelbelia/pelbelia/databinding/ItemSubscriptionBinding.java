/*
 * Binds the item_subscription layout, a LinearLayout root, to a discount text, an original price
 * text, a price text and an image named subscriptionTitle. The inflate overloads build the tree
 * and pass it to bind, which requires all four children and keeps each one. The first child that
 * is absent ends binding with a NullPointerException naming its resource.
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

public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView subscriptionDiscount;

  @NonNull
  public final TextView subscriptionOriginalPrice;

  @NonNull
  public final TextView subscriptionPrice;

  /**
   * Typed as an ImageView, so callers set an image on it, not text.
   */
  @NonNull
  public final ImageView subscriptionTitle;

  /**
   * Stores the views as given with no checks; bind confirms each one exists first.
   */
  public ItemSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subscriptionDiscount, @NonNull TextView subscriptionOriginalPrice,
      @NonNull TextView subscriptionPrice, @NonNull ImageView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionDiscount = subscriptionDiscount;
    this.subscriptionOriginalPrice = subscriptionOriginalPrice;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params. With attachToParent true the root is added with
   * addView, which requires a non-null parent.
   */
  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break out of this block skips the return and leaves id naming the child that was not
    // found.
    missingId: {
      id = R.id.subscription_discount;
      TextView subscriptionDiscount = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDiscount == null) {
        break missingId;
      }

      id = R.id.subscription_original_price;
      TextView subscriptionOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOriginalPrice == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      // Example: with the three price texts found and subscription_title absent, id stays
      // R.id.subscription_title for the message.
      id = R.id.subscription_title;
      ImageView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSubscriptionBinding((LinearLayout) rootView, subscriptionDiscount,
          subscriptionOriginalPrice, subscriptionPrice, subscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
