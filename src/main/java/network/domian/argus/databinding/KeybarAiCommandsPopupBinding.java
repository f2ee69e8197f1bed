/*
 * Binds the AI commands popup layout: a LinearLayout root holding a container, a search EditText
 * and two TextViews. Both inflate overloads inflate keybar_ai_commands_popup and pass the view to
 * bind. bind finds the four children by id in a fixed order and builds the binding only if each is
 * present. The first absent view ends the search, and its resource name goes into a
 * NullPointerException.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class KeybarAiCommandsPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiCmdContainer;

  @NonNull
  public final EditText aiCmdSearch;

  @NonNull
  public final TextView aiCmdSubtitle;

  @NonNull
  public final TextView aiCmdTitle;

  private KeybarAiCommandsPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiCmdContainer, @NonNull EditText aiCmdSearch,
      @NonNull TextView aiCmdSubtitle, @NonNull TextView aiCmdTitle) {
    this.rootView = rootView;
    this.aiCmdContainer = aiCmdContainer;
    this.aiCmdSearch = aiCmdSearch;
    this.aiCmdSubtitle = aiCmdSubtitle;
    this.aiCmdTitle = aiCmdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeybarAiCommandsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeybarAiCommandsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keybar_ai_commands_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeybarAiCommandsPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Example: with aiCmdContainer and aiCmdSearch present but aiCmdSubtitle absent, the third
    // check breaks out with id equal to R.id.aiCmdSubtitle, and aiCmdTitle is never looked up.
    missingId: {
      id = R.id.aiCmdContainer;
      LinearLayout aiCmdContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiCmdContainer == null) {
        break missingId;
      }

      id = R.id.aiCmdSearch;
      EditText aiCmdSearch = ViewBindings.findChildViewById(rootView, id);
      if (aiCmdSearch == null) {
        break missingId;
      }

      id = R.id.aiCmdSubtitle;
      TextView aiCmdSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (aiCmdSubtitle == null) {
        break missingId;
      }

      id = R.id.aiCmdTitle;
      TextView aiCmdTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiCmdTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new KeybarAiCommandsPopupBinding((LinearLayout) rootView, aiCmdContainer, aiCmdSearch,
          aiCmdSubtitle, aiCmdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
