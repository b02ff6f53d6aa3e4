/*
 * Wraps fragment_line_list, whose only required child is a RecyclerView under a LinearLayout root.
 * inflate creates the view tree and bind finds the list, so callers get the list without a lookup
 * of their own.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

/**
 * Binding for fragment_line_list exposing its one RecyclerView under a LinearLayout root.
 */
public final class FragmentLineListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The list is found by ID under the root's children, not as the root itself.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public FragmentLineListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_line_list, parent, false);
    // attachToParent is false in the one-argument path, so only explicit callers reach addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // With one lookup, the only possible failures are a missing recycler_view ID or a wrong view
    // type under it.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root view is not a LinearLayout.
      return new FragmentLineListBinding((LinearLayout) rootView, recyclerView);
    }
    // Here id can only be R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
