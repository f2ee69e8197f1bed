/*
 * Wraps a layout whose root is itself a Button, so the binding holds only that root and does no
 * child lookups. Both inflate overloads inflate float_keybar_key and pass the result to bind,
 * which rejects null and casts the view to Button.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import network.domian.argus.R;

public final class FloatKeybarKeyBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private FloatKeybarKeyBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatKeybarKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatKeybarKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because addView is called on parent when attachToParent is true, a null parent is valid only
    // with false.
    View root = inflater.inflate(R.layout.float_keybar_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatKeybarKeyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new FloatKeybarKeyBinding((Button) rootView);
  }
}
