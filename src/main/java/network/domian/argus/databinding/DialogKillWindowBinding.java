/*
 * Binds the dialog_kill_window layout, a LinearLayout root holding a CheckBox and a TextView, to a
 * typed holder. inflate inflates the layout, can attach it to a parent and then defers to bind.
 * bind looks up both views by id and throws NullPointerException naming the first one that is
 * absent; only when both are found does it cast the root and build the instance.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class DialogKillWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox killConfirmCheckbox;

  @NonNull
  public final TextView killDialogSessionName;

  private DialogKillWindowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox killConfirmCheckbox, @NonNull TextView killDialogSessionName) {
    this.rootView = rootView;
    this.killConfirmCheckbox = killConfirmCheckbox;
    this.killDialogSessionName = killDialogSessionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKillWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches by hand so root stays the layout's own LinearLayout,
   * which bind casts to; passing parent still lets the root take layout parameters from it.
   */
  @NonNull
  public static DialogKillWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_kill_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKillWindowBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.killConfirmCheckbox;
      CheckBox killConfirmCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (killConfirmCheckbox == null) {
        break missingId;
      }

      id = R.id.killDialogSessionName;
      TextView killDialogSessionName = ViewBindings.findChildViewById(rootView, id);
      if (killDialogSessionName == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with
      // ClassCastException after both lookups succeed.
      return new DialogKillWindowBinding((LinearLayout) rootView, killConfirmCheckbox,
          killDialogSessionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
