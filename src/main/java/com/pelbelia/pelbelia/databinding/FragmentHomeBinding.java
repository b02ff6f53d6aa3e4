/*
 * Maps fragment_home's eight required views to typed fields for the fragment that shows them.
 * inflate creates the tree, usually with the container passed in but not attached, and bind
 * resolves each child under the ConstraintLayout root. Construction happens only once every lookup
 * has succeeded, so all fields are non-null. The first missing view aborts binding with an
 * exception naming its ID.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for fragment_home: the power button and its status text, the selected line row, and the
 * VIP time label and value. The route mode switch is looked up by id in HomeFragment, not bound
 * here.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * A ConstraintLayout root, unlike the LinearLayout roots of the activity bindings; bind casts to
   * this type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout circleCenter;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView expireTimeLabel;

  @NonNull
  public final ImageView lineIcon;

  /**
   * The line row is bound both as a container and through its icon and text, each under its own
   * ID.
   */
  @NonNull
  public final RelativeLayout lineInfoLayout;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final ImageView power;

  @NonNull
  public final TextView powerStatus;

  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout circleCenter,
      @NonNull TextView endTimeText, @NonNull TextView expireTimeLabel, @NonNull ImageView lineIcon,
      @NonNull RelativeLayout lineInfoLayout, @NonNull TextView lineText, @NonNull ImageView power,
      @NonNull TextView powerStatus) {
    this.rootView = rootView;
    this.circleCenter = circleCenter;
    this.endTimeText = endTimeText;
    this.expireTimeLabel = expireTimeLabel;
    this.lineIcon = lineIcon;
    this.lineInfoLayout = lineInfoLayout;
    this.lineText = lineText;
    this.power = power;
    this.powerStatus = powerStatus;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root gets no LayoutParams until it is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Pass false when a container will add the view itself; passing true in that case adds the
    // same view twice, and addView rejects a view that already has a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Order of checks: circleCenter, end_time_text, expire_time_label, line_icon,
    // line_info_layout, line_text, power, power_status. Views nested at any depth inside the
    // root's children are found, since each child's findViewById searches its whole subtree.
    missingId: {
      id = R.id.circleCenter;
      FrameLayout circleCenter = ViewBindings.findChildViewById(rootView, id);
      if (circleCenter == null) {
        break missingId;
      }

      id = R.id.end_time_text;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.expire_time_label;
      TextView expireTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (expireTimeLabel == null) {
        break missingId;
      }

      id = R.id.line_icon;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.line_info_layout;
      RelativeLayout lineInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineInfoLayout == null) {
        break missingId;
      }

      id = R.id.line_text;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      // power and power_status are checked last, so a layout lacking both reports power.
      id = R.id.power;
      ImageView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.power_status;
      TextView powerStatus = ViewBindings.findChildViewById(rootView, id);
      if (powerStatus == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views of their declared types.
      return new FragmentHomeBinding((ConstraintLayout) rootView, circleCenter, endTimeText,
          expireTimeLabel, lineIcon, lineInfoLayout, lineText, power, powerStatus);
    }
    // getResourceName turns the failed integer ID into a package:id/entry string for the message;
    // e.g. a missing end_time_text reports id/end_time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
