/*
 * Binds activity_signup's eight required views to final fields so code can read input and wire
 * clicks without lookups. inflate creates the view tree, optionally adds it to a parent, then
 * delegates to bind. bind finds each child by ID in a fixed sequence and constructs the binding
 * only if none is missing. A missing view stops the sequence with an exception naming that view's
 * ID.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_signup with the account, password and invite code fields, the eye toggle,
 * the sign-up button and the link back to log-in.
 */
public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * The three EditText fields are separate views found under distinct IDs.
   */
  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText inviteCodeEditText;

  @NonNull
  public final TextView inviteCodeTipText;

  @NonNull
  public final TextView loginLink;

  @NonNull
  public final EditText pwdEditText;

  @NonNull
  public final Button signupButton;

  /**
   * Declared as ImageButton: an ImageView without the button subclass placed under this ID fails
   * the cast in bind.
   */
  @NonNull
  public final ImageButton switchEyeButton;

  public ActivitySignupBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull EditText emailEditText, @NonNull EditText inviteCodeEditText,
      @NonNull TextView inviteCodeTipText, @NonNull TextView loginLink,
      @NonNull EditText pwdEditText, @NonNull Button signupButton,
      @NonNull ImageButton switchEyeButton) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.emailEditText = emailEditText;
    this.inviteCodeEditText = inviteCodeEditText;
    this.inviteCodeTipText = inviteCodeTipText;
    this.loginLink = loginLink;
    this.pwdEditText = pwdEditText;
    this.signupButton = signupButton;
    this.switchEyeButton = switchEyeButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    // Only with a non-null parent may this be true, as the existing note warns.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Eight lookups follow, ending with switchEyeButton. Each local's declared type fixes the
    // class that findChildViewById's result is cast to, so a wrong-typed view surfaces as
    // ClassCastException before the null check.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Of the three EditText IDs, emailEditText is checked first, then inviteCodeEditText, then
      // pwdEditText.
      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.inviteCodeEditText;
      EditText inviteCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeEditText == null) {
        break missingId;
      }

      // The tip text is required here just like the input fields; a layout without it fails
      // binding even though it holds no input.
      id = R.id.inviteCodeTipText;
      TextView inviteCodeTipText = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeTipText == null) {
        break missingId;
      }

      id = R.id.login_link;
      TextView loginLink = ViewBindings.findChildViewById(rootView, id);
      if (loginLink == null) {
        break missingId;
      }

      id = R.id.pwdEditText;
      EditText pwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwdEditText == null) {
        break missingId;
      }

      id = R.id.signupButton;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.switchEyeButton;
      ImageButton switchEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (switchEyeButton == null) {
        break missingId;
      }

      // Runs only when all eight locals are non-null, so none of the constructor's @NonNull
      // parameters can receive null from this path.
      return new ActivitySignupBinding((LinearLayout) rootView, btnBack, emailEditText,
          inviteCodeEditText, inviteCodeTipText, loginLink, pwdEditText, signupButton,
          switchEyeButton);
    }
    // A layout without pwdEditText, for instance, reaches this point with id equal to
    // R.id.pwdEditText after the earlier five lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
