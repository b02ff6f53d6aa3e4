/*
 * Exposes the views of activity_product as typed fields, resolved once when the binding is built.
 * The inflate overloads turn the layout into a view tree and pass its root to bind. bind checks
 * seven required children in a fixed order and builds the instance only when all are present, so
 * no field is ever null. A LinearLayout root is required; anything else fails the final cast.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_product: close, the account badge, name and VIP end time, the product tabs
 * and pager, and the buy button.
 */
public final class ActivityProductBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as Button: a view with this ID that is not a Button throws ClassCastException at the
   * assignment in bind, not the missing-view error.
   */
  @NonNull
  public final Button continueBuy;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileTag;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final TextView vipEndTime;

  public ActivityProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull Button continueBuy, @NonNull TextView name, @NonNull ImageView profileTag,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewpager, @NonNull TextView vipEndTime) {
    this.rootView = rootView;
    this.close = close;
    this.continueBuy = continueBuy;
    this.name = name;
    this.profileTag = profileTag;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
    this.vipEndTime = vipEndTime;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    // Attaching happens after inflation rather than inside it, so bind always receives the
    // inflated root itself and never the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Checks run in the order close, continue_buy, name, profile_tag, tab_layout, viewpager,
    // vip_end_time. If both name and vip_end_time are absent, only name is reported, because the
    // first failure breaks out.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.continue_buy;
      Button continueBuy = ViewBindings.findChildViewById(rootView, id);
      if (continueBuy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_tag;
      ImageView profileTag = ViewBindings.findChildViewById(rootView, id);
      if (profileTag == null) {
        break missingId;
      }

      // Activity_login uses the same tab_layout ID without conflict, since each lookup searches
      // only this rootView's subtree.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // This ID is the lower-case viewpager, a different resource from the viewPager ID bound in
      // activity_login.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.vip_end_time;
      TextView vipEndTime = ViewBindings.findChildViewById(rootView, id);
      if (vipEndTime == null) {
        break missingId;
      }

      return new ActivityProductBinding((LinearLayout) rootView, close, continueBuy, name,
          profileTag, tabLayout, viewpager, vipEndTime);
    }
    // Reached only through a break, so id is the last ID tried, and getResourceName renders it as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
