/*
 * Wraps one row of the drawer_layout_row layout: a LinearLayout root holding name, description and
 * pane-count text views. inflate creates the row and passes it to bind, which requires all three
 * views before the private constructor stores them, so each inflate call yields a separate holder
 * for a newly built row.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class DrawerLayoutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowDescription;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final TextView rowPaneCount;

  private DrawerLayoutRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowDescription, @NonNull TextView rowName,
      @NonNull TextView rowPaneCount) {
    this.rootView = rootView;
    this.rowDescription = rowDescription;
    this.rowName = rowName;
    this.rowPaneCount = rowPaneCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent without attaching gives the row LayoutParams that match that container.
    // When attachToParent is true, the row is added after the parent's existing children, and a
    // null parent then fails at addView.
    View root = inflater.inflate(R.layout.drawer_layout_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run rowDescription, rowName, rowPaneCount in that order. The first null leaves id on
    // that view and skips the rest, so the exception below names exactly one missing view even if
    // several are absent.
    missingId: {
      id = R.id.rowDescription;
      TextView rowDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowDescription == null) {
        break missingId;
      }

      id = R.id.rowName;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.rowPaneCount;
      TextView rowPaneCount = ViewBindings.findChildViewById(rootView, id);
      if (rowPaneCount == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise;
      // the three views are stored only after this point is reached.
      return new DrawerLayoutRowBinding((LinearLayout) rootView, rowDescription, rowName,
          rowPaneCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
