/*
 * Holds typed references to the ten child views of the dialog_scratchpad layout: two checkboxes,
 * five buttons, two text labels and one editable text field. inflate builds the tree and passes it
 * to bind, and bind looks each view up by id in a fixed order. Only after all ten are found does
 * the private constructor store them, so every public field is non-null once a holder exists. A
 * missing id, or a root that is not a LinearLayout, ends in an exception.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class DialogScratchpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox scratchAutoCapture;

  @NonNull
  public final CheckBox scratchAutoOpen;

  @NonNull
  public final Button scratchCopyAll;

  @NonNull
  public final Button scratchPaste;

  @NonNull
  public final Button scratchRefresh;

  @NonNull
  public final Button scratchSelectAll;

  @NonNull
  public final Button scratchSend;

  @NonNull
  public final TextView scratchStatus;

  @NonNull
  public final EditText scratchText;

  @NonNull
  public final TextView scratchTitle;

  /**
   * Only bind calls this, passing each view already checked against null in the order the fields
   * are declared; the fields are final, so the references never change afterwards.
   */
  private DialogScratchpadBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox scratchAutoCapture, @NonNull CheckBox scratchAutoOpen,
      @NonNull Button scratchCopyAll, @NonNull Button scratchPaste, @NonNull Button scratchRefresh,
      @NonNull Button scratchSelectAll, @NonNull Button scratchSend, @NonNull TextView scratchStatus,
      @NonNull EditText scratchText, @NonNull TextView scratchTitle) {
    this.rootView = rootView;
    this.scratchAutoCapture = scratchAutoCapture;
    this.scratchAutoOpen = scratchAutoOpen;
    this.scratchCopyAll = scratchCopyAll;
    this.scratchPaste = scratchPaste;
    this.scratchRefresh = scratchRefresh;
    this.scratchSelectAll = scratchSelectAll;
    this.scratchSend = scratchSend;
    this.scratchStatus = scratchStatus;
    this.scratchText = scratchText;
    this.scratchTitle = scratchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScratchpadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's own
    // layout_ attributes are dropped until the caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScratchpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps inflation the same in both cases;
    // attachToParent set to true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_scratchpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScratchpadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ten lookups run one after another, and the first null breaks out with id still holding
    // that view's id. With scratchSend absent, for example, scratchStatus, scratchText and
    // scratchTitle are never searched and the message names scratchSend. Views are matched by id
    // only, so a view of another class under the same id fails at the assignment with
    // ClassCastException instead.
    missingId: {
      id = R.id.scratchAutoCapture;
      CheckBox scratchAutoCapture = ViewBindings.findChildViewById(rootView, id);
      if (scratchAutoCapture == null) {
        break missingId;
      }

      id = R.id.scratchAutoOpen;
      CheckBox scratchAutoOpen = ViewBindings.findChildViewById(rootView, id);
      if (scratchAutoOpen == null) {
        break missingId;
      }

      id = R.id.scratchCopyAll;
      Button scratchCopyAll = ViewBindings.findChildViewById(rootView, id);
      if (scratchCopyAll == null) {
        break missingId;
      }

      id = R.id.scratchPaste;
      Button scratchPaste = ViewBindings.findChildViewById(rootView, id);
      if (scratchPaste == null) {
        break missingId;
      }

      id = R.id.scratchRefresh;
      Button scratchRefresh = ViewBindings.findChildViewById(rootView, id);
      if (scratchRefresh == null) {
        break missingId;
      }

      id = R.id.scratchSelectAll;
      Button scratchSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (scratchSelectAll == null) {
        break missingId;
      }

      id = R.id.scratchSend;
      Button scratchSend = ViewBindings.findChildViewById(rootView, id);
      if (scratchSend == null) {
        break missingId;
      }

      id = R.id.scratchStatus;
      TextView scratchStatus = ViewBindings.findChildViewById(rootView, id);
      if (scratchStatus == null) {
        break missingId;
      }

      id = R.id.scratchText;
      EditText scratchText = ViewBindings.findChildViewById(rootView, id);
      if (scratchText == null) {
        break missingId;
      }

      id = R.id.scratchTitle;
      TextView scratchTitle = ViewBindings.findChildViewById(rootView, id);
      if (scratchTitle == null) {
        break missingId;
      }

      return new DialogScratchpadBinding((LinearLayout) rootView, scratchAutoCapture, scratchAutoOpen,
          scratchCopyAll, scratchPaste, scratchRefresh, scratchSelectAll, scratchSend, scratchStatus,
          scratchText, scratchTitle);
    }
    // getResourceName converts the numeric id into its package:type/entry text, so the exception
    // message is readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
