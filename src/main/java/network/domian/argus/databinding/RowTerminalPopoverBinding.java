/*
 * Binds the row_terminal_popover layout, a LinearLayout root with four TextViews for one session
 * entry. Inflating always goes through bind, which resolves the four children by id and either
 * returns a binding or throws naming the first id it could not find. A caller that already holds
 * an inflated row can call bind on it directly and skip the inflate step.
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

public final class RowTerminalPopoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popSessCheck;

  @NonNull
  public final TextView popSessDir;

  @NonNull
  public final TextView popSessLive;

  @NonNull
  public final TextView popSessName;

  private RowTerminalPopoverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popSessCheck, @NonNull TextView popSessDir, @NonNull TextView popSessLive,
      @NonNull TextView popSessName) {
    this.rootView = rootView;
    this.popSessCheck = popSessCheck;
    this.popSessDir = popSessDir;
    this.popSessLive = popSessLive;
    this.popSessName = popSessName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTerminalPopoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTerminalPopoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens in the next step, so bind receives the row
    // rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_terminal_popover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTerminalPopoverBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Each lookup searches below rootView and leaves id pointing at the view being sought; the
      // first null result jumps out of the labelled block with that id still set.
      id = R.id.popSessCheck;
      TextView popSessCheck = ViewBindings.findChildViewById(rootView, id);
      if (popSessCheck == null) {
        break missingId;
      }

      id = R.id.popSessDir;
      TextView popSessDir = ViewBindings.findChildViewById(rootView, id);
      if (popSessDir == null) {
        break missingId;
      }

      id = R.id.popSessLive;
      TextView popSessLive = ViewBindings.findChildViewById(rootView, id);
      if (popSessLive == null) {
        break missingId;
      }

      id = R.id.popSessName;
      TextView popSessName = ViewBindings.findChildViewById(rootView, id);
      if (popSessName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast to LinearLayout throws
      // ClassCastException if the layout root is some other type.
      return new RowTerminalPopoverBinding((LinearLayout) rootView, popSessCheck, popSessDir,
          popSessLive, popSessName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the number, of the first missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
