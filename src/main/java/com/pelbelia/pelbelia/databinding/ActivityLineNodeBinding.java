/*
 * Holds typed references to the views of activity_line_node. inflate builds the layout and hands
 * it to bind, which looks up four required children in order: btn_refresh, tab_layout, title_bar,
 * view_pager. A missing one makes bind throw a NullPointerException with that ID's resource name;
 * otherwise it returns a binding whose root is cast to LinearLayout.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_line_node: the top bar with its refresh button, and the tabs and pager of
 * the line list.
 */
public final class ActivityLineNodeBinding implements ViewBinding {
  /**
   * This is the layout root; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes views that were already found; bind is the path that checks each one is present.
   */
  public ActivityLineNodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnRefresh,
      @NonNull TabLayout tabLayout, @NonNull RelativeLayout titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineNodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_line_node, parent, false);
    // Passing parent to inflate above lets it supply layout params. The root is added to parent
    // only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineNodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // break skips the return and drops to the error path, with id holding the ID whose lookup came
    // back null.
    missingId: {
      id = R.id.btn_refresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLineNodeBinding((LinearLayout) rootView, btnRefresh, tabLayout, titleBar,
          viewPager);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
