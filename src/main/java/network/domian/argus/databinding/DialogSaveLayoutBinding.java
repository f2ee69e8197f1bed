/*
 * Wraps the views of the dialog_save_layout resource in a typed holder with two text fields and
 * three buttons. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * each child by id and only then calls the private constructor, so a holder exists only when every
 * required view is present and the root is a LinearLayout. A missing view or a wrong root type
 * ends in an exception rather than a partly filled holder, and getRoot returns the same root that
 * bind received.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import network.domian.argus.R;

public final class DialogSaveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton layoutCancel;

  @NonNull
  public final MaterialButton layoutConfirm;

  @NonNull
  public final EditText layoutDescription;

  @NonNull
  public final EditText layoutName;

  @NonNull
  public final MaterialButton layoutRegen;

  private DialogSaveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton layoutCancel, @NonNull MaterialButton layoutConfirm,
      @NonNull EditText layoutDescription, @NonNull EditText layoutName,
      @NonNull MaterialButton layoutRegen) {
    this.rootView = rootView;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.layoutDescription = layoutDescription;
    this.layoutName = layoutName;
    this.layoutRegen = layoutRegen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters for the root. Attaching happens on the next lines, which is why attachToParent
    // set to true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.dialog_save_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first absent view. For
    // example, if layoutConfirm is missing, the lookups for layoutDescription, layoutName and
    // layoutRegen never run and the error names layoutConfirm.
    missingId: {
      id = R.id.layoutCancel;
      MaterialButton layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layoutConfirm;
      MaterialButton layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.layoutDescription;
      EditText layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layoutName;
      EditText layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutRegen;
      MaterialButton layoutRegen = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegen == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, which is the type
      // getRoot declares.
      return new DialogSaveLayoutBinding((LinearLayout) rootView, layoutCancel, layoutConfirm,
          layoutDescription, layoutName, layoutRegen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
