/*
 * Holds typed references to the views of one drawer session row, whose root is a LinearLayout.
 * Callers either inflate the drawer_session_row layout with one of the two inflate overloads or
 * pass an already inflated view to bind. Both routes end in bind, which looks up the six child
 * views by id and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the missing view's resource.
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

public final class DrawerSessionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View sessionDotHalo;

  @NonNull
  public final ImageView sessionIcon;

  @NonNull
  public final TextView sessionProject;

  @NonNull
  public final TextView sessionTime;

  @NonNull
  public final TextView sessionTitle;

  @NonNull
  public final View sessionTypeStripe;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private DrawerSessionRowBinding(@NonNull LinearLayout rootView, @NonNull View sessionDotHalo,
      @NonNull ImageView sessionIcon, @NonNull TextView sessionProject,
      @NonNull TextView sessionTime, @NonNull TextView sessionTitle,
      @NonNull View sessionTypeStripe) {
    this.rootView = rootView;
    this.sessionDotHalo = sessionDotHalo;
    this.sessionIcon = sessionIcon;
    this.sessionProject = sessionProject;
    this.sessionTime = sessionTime;
    this.sessionTitle = sessionTitle;
    this.sessionTypeStripe = sessionTypeStripe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerSessionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerSessionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // it, while attaching is left to the addView below. That call means attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.drawer_session_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerSessionRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first absent view. For example, if sessionIcon
    // is missing, id still holds R.id.sessionIcon when the block exits, so only that view is named
    // even if later views are missing too.
    missingId: {
      id = R.id.sessionDotHalo;
      View sessionDotHalo = ViewBindings.findChildViewById(rootView, id);
      if (sessionDotHalo == null) {
        break missingId;
      }

      id = R.id.sessionIcon;
      ImageView sessionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sessionIcon == null) {
        break missingId;
      }

      id = R.id.sessionProject;
      TextView sessionProject = ViewBindings.findChildViewById(rootView, id);
      if (sessionProject == null) {
        break missingId;
      }

      id = R.id.sessionTime;
      TextView sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.sessionTitle;
      TextView sessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sessionTitle == null) {
        break missingId;
      }

      id = R.id.sessionTypeStripe;
      View sessionTypeStripe = ViewBindings.findChildViewById(rootView, id);
      if (sessionTypeStripe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DrawerSessionRowBinding((LinearLayout) rootView, sessionDotHalo, sessionIcon,
          sessionProject, sessionTime, sessionTitle, sessionTypeStripe);
    }
    // Reached only through a break, so id is the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
