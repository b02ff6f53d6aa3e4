/*
 * Binds the server list row layout. inflate turns the layout into views, and bind looks up the
 * required children in a fixed order, stopping at the first one that is missing. On success it
 * stores the root, the row container, the country icon and name, the drop-down image, the nested
 * RecyclerView and that list's container in final fields. One instance per inflated row then gives
 * direct access to these views without repeating the lookups.
 */
package com.pelbelia.pelbelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelbelia.pelbelia.R;

public final class ServerListItemBinding implements ViewBinding {
  /**
   * Top-level view of the layout; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final RecyclerView subList;

  @NonNull
  public final LinearLayout subListContainer;

  /**
   * Public so a binding can be built from views already in hand, but that path skips the presence
   * checks that bind performs.
   */
  public ServerListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView countryIcon, @NonNull TextView countryName, @NonNull ImageView dropDown,
      @NonNull RecyclerView subList, @NonNull LinearLayout subListContainer) {
    this.rootView = rootView;
    this.container = container;
    this.countryIcon = countryIcon;
    this.countryName = countryName;
    this.dropDown = dropDown;
    this.subList = subList;
    this.subListContainer = subListContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row's own root, with the parent used only for
    // layout params; attaching, when asked, happens on the next line.
    View root = inflater.inflate(R.layout.server_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: container, country icon, country name, drop down, signal icon,
    // sub list, sub list container. The first null leaves the block with id set to that entry, so
    // later entries are never searched. For example, if drop_down is absent, id ends as
    // R.id.drop_down and the signal icon is not looked up.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.country_icon;
      ImageView countryIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryIcon == null) {
        break missingId;
      }

      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.drop_down;
      ImageView dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.signal_icon;
      ImageView signalIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalIcon == null) {
        break missingId;
      }

      id = R.id.sub_list;
      RecyclerView subList = ViewBindings.findChildViewById(rootView, id);
      if (subList == null) {
        break missingId;
      }

      id = R.id.sub_list_container;
      LinearLayout subListContainer = ViewBindings.findChildViewById(rootView, id);
      if (subListContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ServerListItemBinding((LinearLayout) rootView, container, countryIcon,
          countryName, dropDown, subList, subListContainer);
    }
    // The resource name of the missing id goes into the message, so a layout that lacks one of the
    // views fails with that view named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
