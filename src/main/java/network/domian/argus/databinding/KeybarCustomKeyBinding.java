/*
 * Wraps a layout whose root is an AppCompatButton and has no children to look up, so bind only
 * checks the view for null and casts it. The inflate overloads inflate keybar_custom_key,
 * optionally add it to the given parent, and return the result of bind.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import network.domian.argus.R;

public final class KeybarCustomKeyBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private KeybarCustomKeyBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static KeybarCustomKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeybarCustomKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout params, and the explicit
    // addView then attaches the view. A null parent therefore works only with attachToParent
    // false.
    View root = inflater.inflate(R.layout.keybar_custom_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeybarCustomKeyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new KeybarCustomKeyBinding((AppCompatButton) rootView);
  }
}
