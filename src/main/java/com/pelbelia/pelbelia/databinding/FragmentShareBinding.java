/*
 * Binds the fragment_share layout, whose root is a ScrollView, to seven views: two number texts, a
 * QR code image, a rule text, a share code text and two buttons. The inflate overloads build the
 * tree and pass it to bind, which looks up ten children by ID in a fixed order. labelHours,
 * labelPeople and line are checked but not kept. Removing any of them from the layout still makes
 * binding fail with a NullPointerException that names it.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView numberHours;

  @NonNull
  public final TextView numberPeople;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView ruleView;

  @NonNull
  public final TextView shareCode;

  @NonNull
  public final AppCompatButton shareLinkButton;

  @NonNull
  public final AppCompatButton shareQrCodeButton;

  /**
   * Stores the views without checks; bind is the path that confirms each one exists before calling
   * this.
   */
  public FragmentShareBinding(@NonNull ScrollView rootView, @NonNull TextView numberHours,
      @NonNull TextView numberPeople, @NonNull ImageView qrCodeImageView,
      @NonNull TextView ruleView, @NonNull TextView shareCode,
      @NonNull AppCompatButton shareLinkButton, @NonNull AppCompatButton shareQrCodeButton) {
    this.rootView = rootView;
    this.numberHours = numberHours;
    this.numberPeople = numberPeople;
    this.qrCodeImageView = qrCodeImageView;
    this.ruleView = ruleView;
    this.shareCode = shareCode;
    this.shareLinkButton = shareLinkButton;
    this.shareQrCodeButton = shareQrCodeButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attach as false, so the parent only shapes layout params. Attaching
   * happens in addView, which throws a NullPointerException if parent is null while attachToParent
   * is true.
   */
  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Leaving this block by break skips the return, so the lines after it run only when id names a
    // child that was not found.
    missingId: {
      id = R.id.labelHours;
      TextView labelHours = ViewBindings.findChildViewById(rootView, id);
      if (labelHours == null) {
        break missingId;
      }

      id = R.id.labelPeople;
      TextView labelPeople = ViewBindings.findChildViewById(rootView, id);
      if (labelPeople == null) {
        break missingId;
      }

      // Example: with labelHours and labelPeople present but line absent, the break leaves id as
      // R.id.line and the message names that resource.
      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.numberHours;
      TextView numberHours = ViewBindings.findChildViewById(rootView, id);
      if (numberHours == null) {
        break missingId;
      }

      id = R.id.numberPeople;
      TextView numberPeople = ViewBindings.findChildViewById(rootView, id);
      if (numberPeople == null) {
        break missingId;
      }

      id = R.id.qrCodeImageView;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      // Field names follow the IDs in camel case, so rule_view becomes ruleView and share_code
      // becomes shareCode.
      id = R.id.rule_view;
      TextView ruleView = ViewBindings.findChildViewById(rootView, id);
      if (ruleView == null) {
        break missingId;
      }

      id = R.id.share_code;
      TextView shareCode = ViewBindings.findChildViewById(rootView, id);
      if (shareCode == null) {
        break missingId;
      }

      id = R.id.shareLinkButton;
      AppCompatButton shareLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkButton == null) {
        break missingId;
      }

      id = R.id.shareQrCodeButton;
      AppCompatButton shareQrCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (shareQrCodeButton == null) {
        break missingId;
      }

      // Only the seven kept views are passed, in constructor order, and the cast throws
      // ClassCastException if the root is not a ScrollView.
      return new FragmentShareBinding((ScrollView) rootView, numberHours, numberPeople, qrCodeImageView,
          ruleView, shareCode, shareLinkButton, shareQrCodeButton);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the message shows which
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
