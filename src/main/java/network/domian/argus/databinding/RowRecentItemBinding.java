/*
 * Wraps the row_recent_item layout, a LinearLayout root holding one ImageView and one TextView, so
 * callers reach both children through final fields instead of repeated lookups. Either inflate
 * overload builds the view and hands it to bind, which resolves each child by id and throws if one
 * is absent; bind can also be called directly on a view that was inflated elsewhere.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class RowRecentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView recentItemIcon;

  @NonNull
  public final TextView recentItemText;

  private RowRecentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView recentItemIcon, @NonNull TextView recentItemText) {
    this.rootView = rootView;
    this.recentItemIcon = recentItemIcon;
    this.recentItemText = recentItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below, so the row
    // itself is returned rather than the parent; parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.row_recent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecentItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.recentItemIcon;
      ImageView recentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentItemIcon == null) {
        break missingId;
      }

      id = R.id.recentItemText;
      TextView recentItemText = ViewBindings.findChildViewById(rootView, id);
      if (recentItemText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a layout whose root is not a
      // LinearLayout fails here with ClassCastException.
      return new RowRecentItemBinding((LinearLayout) rootView, recentItemIcon, recentItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
