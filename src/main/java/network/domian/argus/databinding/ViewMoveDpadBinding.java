/*
 * Binds the view_move_dpad layout: a LinearLayout root holding eight arrow-style ImageButtons,
 * further ImageButtons and TextViews for other actions, all exposed as final fields. inflate
 * builds the view and passes it to bind, which resolves each child by id in alphabetical field
 * order and throws naming the first id it cannot find. The root itself is also exposed a second
 * time as dpadRoot, so callers can use either name for the same LinearLayout.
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

public final class ViewMoveDpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton dpadClose;

  @NonNull
  public final ImageButton dpadDown;

  @NonNull
  public final ImageButton dpadDownLeft;

  @NonNull
  public final ImageButton dpadDownRight;

  @NonNull
  public final TextView dpadFork;

  @NonNull
  public final ImageButton dpadLeft;

  @NonNull
  public final ImageButton dpadPip;

  @NonNull
  public final ImageButton dpadReload;

  @NonNull
  public final TextView dpadRename;

  @NonNull
  public final ImageButton dpadRight;

  /**
   * Always the same object that getRoot returns; bind fills it from the root view rather than from
   * a child lookup.
   */
  @NonNull
  public final LinearLayout dpadRoot;

  @NonNull
  public final TextView dpadTheme;

  @NonNull
  public final ImageButton dpadUp;

  @NonNull
  public final ImageButton dpadUpLeft;

  @NonNull
  public final ImageButton dpadUpRight;

  private ViewMoveDpadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton dpadClose,
      @NonNull ImageButton dpadDown, @NonNull ImageButton dpadDownLeft,
      @NonNull ImageButton dpadDownRight, @NonNull TextView dpadFork, @NonNull ImageButton dpadLeft,
      @NonNull ImageButton dpadPip, @NonNull ImageButton dpadReload, @NonNull TextView dpadRename,
      @NonNull ImageButton dpadRight, @NonNull LinearLayout dpadRoot, @NonNull TextView dpadTheme,
      @NonNull ImageButton dpadUp, @NonNull ImageButton dpadUpLeft,
      @NonNull ImageButton dpadUpRight) {
    this.rootView = rootView;
    this.dpadClose = dpadClose;
    this.dpadDown = dpadDown;
    this.dpadDownLeft = dpadDownLeft;
    this.dpadDownRight = dpadDownRight;
    this.dpadFork = dpadFork;
    this.dpadLeft = dpadLeft;
    this.dpadPip = dpadPip;
    this.dpadReload = dpadReload;
    this.dpadRename = dpadRename;
    this.dpadRight = dpadRight;
    this.dpadRoot = dpadRoot;
    this.dpadTheme = dpadTheme;
    this.dpadUp = dpadUp;
    this.dpadUpLeft = dpadUpLeft;
    this.dpadUpRight = dpadUpRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoveDpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoveDpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, and the view is added below, so bind receives
    // the dpad layout itself; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_move_dpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoveDpadBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if several children are absent only the earliest in
      // this order is named; for example with dpadDown and dpadUp both missing, id stays at
      // dpadDown.
      id = R.id.dpadClose;
      ImageButton dpadClose = ViewBindings.findChildViewById(rootView, id);
      if (dpadClose == null) {
        break missingId;
      }

      id = R.id.dpadDown;
      ImageButton dpadDown = ViewBindings.findChildViewById(rootView, id);
      if (dpadDown == null) {
        break missingId;
      }

      id = R.id.dpadDownLeft;
      ImageButton dpadDownLeft = ViewBindings.findChildViewById(rootView, id);
      if (dpadDownLeft == null) {
        break missingId;
      }

      id = R.id.dpadDownRight;
      ImageButton dpadDownRight = ViewBindings.findChildViewById(rootView, id);
      if (dpadDownRight == null) {
        break missingId;
      }

      id = R.id.dpadFork;
      TextView dpadFork = ViewBindings.findChildViewById(rootView, id);
      if (dpadFork == null) {
        break missingId;
      }

      id = R.id.dpadLeft;
      ImageButton dpadLeft = ViewBindings.findChildViewById(rootView, id);
      if (dpadLeft == null) {
        break missingId;
      }

      id = R.id.dpadPip;
      ImageButton dpadPip = ViewBindings.findChildViewById(rootView, id);
      if (dpadPip == null) {
        break missingId;
      }

      id = R.id.dpadReload;
      ImageButton dpadReload = ViewBindings.findChildViewById(rootView, id);
      if (dpadReload == null) {
        break missingId;
      }

      id = R.id.dpadRename;
      TextView dpadRename = ViewBindings.findChildViewById(rootView, id);
      if (dpadRename == null) {
        break missingId;
      }

      id = R.id.dpadRight;
      ImageButton dpadRight = ViewBindings.findChildViewById(rootView, id);
      if (dpadRight == null) {
        break missingId;
      }

      // No lookup or null check here: ViewBindings.findChildViewById searches only the root's
      // children, so the root would not be found by its own id. Casting the root directly is how
      // this field is filled.
      LinearLayout dpadRoot = (LinearLayout) rootView;

      id = R.id.dpadTheme;
      TextView dpadTheme = ViewBindings.findChildViewById(rootView, id);
      if (dpadTheme == null) {
        break missingId;
      }

      id = R.id.dpadUp;
      ImageButton dpadUp = ViewBindings.findChildViewById(rootView, id);
      if (dpadUp == null) {
        break missingId;
      }

      id = R.id.dpadUpLeft;
      ImageButton dpadUpLeft = ViewBindings.findChildViewById(rootView, id);
      if (dpadUpLeft == null) {
        break missingId;
      }

      id = R.id.dpadUpRight;
      ImageButton dpadUpRight = ViewBindings.findChildViewById(rootView, id);
      if (dpadUpRight == null) {
        break missingId;
      }

      // Both dpadRoot and the first argument are the same cast of rootView, so rootView and
      // dpadRoot refer to one view; a non-LinearLayout root would already have thrown
      // ClassCastException at the earlier cast.
      return new ViewMoveDpadBinding((LinearLayout) rootView, dpadClose, dpadDown, dpadDownLeft,
          dpadDownRight, dpadFork, dpadLeft, dpadPip, dpadReload, dpadRename, dpadRight, dpadRoot,
          dpadTheme, dpadUp, dpadUpLeft, dpadUpRight);
    }
    // Only a child that was looked up can be reported here; the root is never checked by id, so a
    // mismatch at the root surfaces as ClassCastException rather than this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
