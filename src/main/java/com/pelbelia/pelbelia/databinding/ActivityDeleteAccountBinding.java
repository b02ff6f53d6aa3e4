/*
 * Holds typed references to the views of activity_delete_account. bind checks five children by ID
 * in a fixed order: back, forgot_pwd_btn, login, password_input, password_toggle. The first absent
 * one ends the lookup with a NullPointerException carrying its resource name. inflate always goes
 * through bind, so a binding returned by either path has every field found.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_delete_account: back, the password field, its show/hide toggle (the
 * forgotPwdBtn frame takes the click, the passwordToggle icon inside it shows the state) and the
 * delete button (login).
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * This is the layout root; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout forgotPwdBtn;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView passwordToggle;

  /**
   * Takes views that were already found; bind is the path that checks each one is present.
   */
  public ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout forgotPwdBtn, @NonNull Button login, @NonNull EditText passwordInput,
      @NonNull ImageView passwordToggle) {
    this.rootView = rootView;
    this.back = back;
    this.forgotPwdBtn = forgotPwdBtn;
    this.login = login;
    this.passwordInput = passwordInput;
    this.passwordToggle = passwordToggle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's own XML layout params are not applied during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    // Passing parent to inflate above lets it supply layout params, even when attachToParent is
    // false and the root is never added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // break leaves this block without reaching the return, so control falls to the error path with
    // id set to the failed lookup.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.forgot_pwd_btn;
      // The lookup only returns a FrameLayout-typed reference. A view of another class under this
      // ID fails with ClassCastException, not with the missing-view error.
      FrameLayout forgotPwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdBtn == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, back, forgotPwdBtn, login,
          passwordInput, passwordToggle);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
