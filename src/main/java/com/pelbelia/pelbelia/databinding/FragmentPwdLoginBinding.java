/*
 * Binds the fragment_pwd_login layout, a LinearLayout root, to two EditText fields and one
 * ImageButton. The inflate overloads build the tree and hand it to bind. bind requires all three
 * children, keeps every one, and fails with a NullPointerException naming the first that is
 * absent.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

public final class FragmentPwdLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText pwdEditText;

  @NonNull
  public final ImageButton switchEyeButton;

  @NonNull
  public final EditText usernameEditText;

  /**
   * Takes the views as given without checking them; bind is what confirms they exist.
   */
  public FragmentPwdLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText pwdEditText,
      @NonNull ImageButton switchEyeButton, @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.pwdEditText = pwdEditText;
    this.switchEyeButton = switchEyeButton;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout params to the inflater. With attachToParent true the root is
   * added via addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pwd_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPwdLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // id is set before every lookup, so a break from this block carries the missing child's ID to
    // the code after it.
    missingId: {
      id = R.id.pwdEditText;
      EditText pwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwdEditText == null) {
        break missingId;
      }

      id = R.id.switchEyeButton;
      ImageButton switchEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (switchEyeButton == null) {
        break missingId;
      }

      // Example: if both earlier children are found but usernameEditText is absent, id stays
      // R.id.usernameEditText and the message names that resource.
      id = R.id.usernameEditText;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // Views go in constructor order, and the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new FragmentPwdLoginBinding((LinearLayout) rootView, pwdEditText, switchEyeButton,
          usernameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
