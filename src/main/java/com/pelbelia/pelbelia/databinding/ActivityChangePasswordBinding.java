/*
 * Holds typed references to the views of activity_change_password. Both inflate overloads end in
 * bind. bind looks up five required children by ID and throws a NullPointerException naming the
 * first one that is absent. The binding is constructed only when all five are found, and getRoot
 * returns the root as cast to LinearLayout by bind.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_change_password: back, the new password field with its show/hide toggle
 * (forgotPwdBtn), the error label (passwordCurrent) and the save button.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * This is the layout root; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final ImageView forgotPwdBtn;

  @NonNull
  public final TextView passwordCurrent;

  @NonNull
  public final EditText passwordCurrentEdit;

  /**
   * Takes views that were already found; bind is the path that checks each one is present.
   */
  public ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button buttonSave, @NonNull ImageView forgotPwdBtn,
      @NonNull TextView passwordCurrent, @NonNull EditText passwordCurrentEdit) {
    this.rootView = rootView;
    this.back = back;
    this.buttonSave = buttonSave;
    this.forgotPwdBtn = forgotPwdBtn;
    this.passwordCurrent = passwordCurrent;
    this.passwordCurrentEdit = passwordCurrentEdit;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent layout params during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // Passing parent to inflate above lets it supply the root's layout params. The root is added
    // to parent only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // This is a labeled block. break skips the return and goes to the error path, with id still
    // holding the ID that failed.
    missingId: {
      id = R.id.back;
      // A null result from findChildViewById means no view with this ID was found under rootView.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.forgot_pwd_btn;
      ImageView forgotPwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdBtn == null) {
        break missingId;
      }

      id = R.id.password_current;
      TextView passwordCurrent = ViewBindings.findChildViewById(rootView, id);
      if (passwordCurrent == null) {
        break missingId;
      }

      id = R.id.password_current_edit;
      EditText passwordCurrentEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordCurrentEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, back, buttonSave,
          forgotPwdBtn, passwordCurrent, passwordCurrentEdit);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
