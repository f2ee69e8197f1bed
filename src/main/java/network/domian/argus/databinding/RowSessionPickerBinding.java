/*
 * Binds the row_session_picker layout: a LinearLayout root with a plain View used as an active dot
 * and six TextViews showing parts of one session row. The inflate overloads build the view and
 * pass it to bind, which looks up each child by id in a fixed order. It either returns a binding
 * holding all seven children or throws naming the first id it could not find.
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

public final class RowSessionPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View rather than TextView, so only general View calls such as visibility or
   * background apply without a cast.
   */
  @NonNull
  public final View sessionActiveDot;

  @NonNull
  public final TextView sessionAge;

  @NonNull
  public final TextView sessionDir;

  @NonNull
  public final TextView sessionKill;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final TextView sessionPaneBadge;

  @NonNull
  public final TextView sessionStatus;

  private RowSessionPickerBinding(@NonNull LinearLayout rootView, @NonNull View sessionActiveDot,
      @NonNull TextView sessionAge, @NonNull TextView sessionDir, @NonNull TextView sessionKill,
      @NonNull TextView sessionName, @NonNull TextView sessionPaneBadge,
      @NonNull TextView sessionStatus) {
    this.rootView = rootView;
    this.sessionActiveDot = sessionActiveDot;
    this.sessionAge = sessionAge;
    this.sessionDir = sessionDir;
    this.sessionKill = sessionKill;
    this.sessionName = sessionName;
    this.sessionPaneBadge = sessionPaneBadge;
    this.sessionStatus = sessionStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSessionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout params from, so the XML
    // root's own layout attributes that depend on a parent are not resolved into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSessionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here with addView instead of by the inflater, so the row view is what
    // reaches bind; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.row_session_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSessionPickerBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so with both sessionAge and
      // sessionStatus absent, id is left at sessionAge and only that one is reported.
      id = R.id.sessionActiveDot;
      View sessionActiveDot = ViewBindings.findChildViewById(rootView, id);
      if (sessionActiveDot == null) {
        break missingId;
      }

      id = R.id.sessionAge;
      TextView sessionAge = ViewBindings.findChildViewById(rootView, id);
      if (sessionAge == null) {
        break missingId;
      }

      id = R.id.sessionDir;
      TextView sessionDir = ViewBindings.findChildViewById(rootView, id);
      if (sessionDir == null) {
        break missingId;
      }

      id = R.id.sessionKill;
      TextView sessionKill = ViewBindings.findChildViewById(rootView, id);
      if (sessionKill == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.sessionPaneBadge;
      TextView sessionPaneBadge = ViewBindings.findChildViewById(rootView, id);
      if (sessionPaneBadge == null) {
        break missingId;
      }

      id = R.id.sessionStatus;
      TextView sessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatus == null) {
        break missingId;
      }

      // The root cast happens only when all seven children were found; a non-LinearLayout root
      // throws ClassCastException instead of the missing-view exception.
      return new RowSessionPickerBinding((LinearLayout) rootView, sessionActiveDot, sessionAge,
          sessionDir, sessionKill, sessionName, sessionPaneBadge, sessionStatus);
    }
    // getResourceName turns the int id back into its package:type/entry string so the message
    // names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
