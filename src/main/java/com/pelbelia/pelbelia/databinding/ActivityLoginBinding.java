/*
 * Holds typed references to the views of activity_login, so callers never look them up themselves.
 * inflate builds the view tree and hands its root to bind. bind resolves each required child by ID
 * and calls the constructor only after all five are found, so every field of a built instance is
 * set. A layout whose root is not a LinearLayout, or that lacks any of these views, makes bind
 * throw instead of returning.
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
 * Binding for activity_login: back, the tabs and pager that hold the login page, the login button
 * and the sign-up link.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView register;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button loginButton, @NonNull TextView register, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.loginButton = loginButton;
    this.register = register;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no LayoutParams until some container adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // The parent was still passed to inflate, so the root already carries LayoutParams made for
    // that parent type, and addView uses them here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches only beneath rootView's children. A rootView that is not a
      // ViewGroup therefore fails at this first lookup, and if two views share an ID, the one
      // under the earlier child wins.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is some other layout class, for example a
      // view inflated from another layout.
      return new ActivityLoginBinding((LinearLayout) rootView, btnBack, loginButton, register,
          tabLayout, viewPager);
    }
    // id still holds the lookup that failed: a layout without loginButton gives a message ending
    // in id/loginButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
