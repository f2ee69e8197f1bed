/*
 * Binds the view_dashboard layout, a FrameLayout root whose single required child is a WebView.
 * Inflation goes through bind, which returns the binding or throws naming the view id when the
 * WebView is not found.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class ViewDashboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView dashboardWeb;

  private ViewDashboardBinding(@NonNull FrameLayout rootView, @NonNull WebView dashboardWeb) {
    this.rootView = rootView;
    this.dashboardWeb = dashboardWeb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent here rather than by the inflater, so bind always gets the
    // FrameLayout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDashboardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the exception below can name it; with a single child there
    // is only one value it can take.
    int id;
    missingId: {
      id = R.id.dashboardWeb;
      WebView dashboardWeb = ViewBindings.findChildViewById(rootView, id);
      if (dashboardWeb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new ViewDashboardBinding((FrameLayout) rootView, dashboardWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
