/*
 * Gives typed access to the three required children of activity_webview: back button, title and
 * WebView. inflate produces the view tree and bind locates each child under the root, building the
 * binding only after all three are found. A missing child or a non-LinearLayout root throws
 * instead of returning.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for activity_webview: a back button and title over the WebView.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView title;

  /**
   * The WebView is created during layout inflation, so any setup must happen after inflate or bind
   * returns.
   */
  @NonNull
  public final WebView webview;

  public ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView title, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // addView is called only after inflation with attachToParent false, which keeps the root that
    // bind receives the inflated LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookup order is btn_back, title, webview; the first absent one decides the message.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a WebView-only layout root would throw
      // here.
      return new ActivityWebviewBinding((LinearLayout) rootView, btnBack, title, webview);
    }
    // Example: a layout missing title yields a message ending in id/title, because btn_back passed
    // and id was overwritten once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
