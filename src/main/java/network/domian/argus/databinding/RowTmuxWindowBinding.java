/*
 * Binds the row_tmux_window layout, a LinearLayout root holding two ImageButtons and two
 * TextViews. inflate builds the row and passes it to bind, which finds each child by id in the
 * order detach, index, kill, label. It returns a binding only when all four exist, and otherwise
 * throws naming the first one absent.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class RowTmuxWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton rowDetach;

  @NonNull
  public final TextView rowIndex;

  @NonNull
  public final ImageButton rowKill;

  @NonNull
  public final TextView rowLabel;

  private RowTmuxWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageButton rowDetach,
      @NonNull TextView rowIndex, @NonNull ImageButton rowKill, @NonNull TextView rowLabel) {
    this.rootView = rootView;
    this.rowDetach = rowDetach;
    this.rowIndex = rowIndex;
    this.rowKill = rowKill;
    this.rowLabel = rowLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTmuxWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTmuxWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added by hand afterwards so
    // the returned binding always wraps the row itself.
    View root = inflater.inflate(R.layout.row_tmux_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTmuxWindowBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: if both rowIndex and rowLabel are
      // absent, the exception names rowIndex.
      id = R.id.rowDetach;
      ImageButton rowDetach = ViewBindings.findChildViewById(rootView, id);
      if (rowDetach == null) {
        break missingId;
      }

      id = R.id.rowIndex;
      TextView rowIndex = ViewBindings.findChildViewById(rootView, id);
      if (rowIndex == null) {
        break missingId;
      }

      id = R.id.rowKill;
      ImageButton rowKill = ViewBindings.findChildViewById(rootView, id);
      if (rowKill == null) {
        break missingId;
      }

      id = R.id.rowLabel;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      // Both buttons and both text views were found by this point; the only remaining failure is a
      // ClassCastException if the root is not a LinearLayout.
      return new RowTmuxWindowBinding((LinearLayout) rootView, rowDetach, rowIndex, rowKill,
          rowLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
