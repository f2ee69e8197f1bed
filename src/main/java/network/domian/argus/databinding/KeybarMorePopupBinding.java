/*
 * Binds the more popup layout: a GridLayout root with fourteen AppCompatButton views under it, one
 * public final field per button. Both inflate overloads inflate keybar_more_popup and hand the
 * view to bind. bind looks up the fourteen buttons by id one after another and constructs the
 * binding only when each lookup returns a view. Otherwise it throws a NullPointerException naming
 * the first missing id. Callers then read the buttons straight from the returned binding's fields.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class KeybarMorePopupBinding implements ViewBinding {
  /**
   * The layout's top-level GridLayout, returned by getRoot. All fourteen buttons are looked up
   * under it.
   */
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final AppCompatButton mtCtrlA;

  @NonNull
  public final AppCompatButton mtCtrlE;

  @NonNull
  public final AppCompatButton mtCtrlK;

  @NonNull
  public final AppCompatButton mtCtrlR;

  @NonNull
  public final AppCompatButton mtCtrlU;

  @NonNull
  public final AppCompatButton mtCtrlW;

  @NonNull
  public final AppCompatButton mtFind;

  @NonNull
  public final AppCompatButton mtKill;

  @NonNull
  public final AppCompatButton mtNewWin;

  @NonNull
  public final AppCompatButton mtNext;

  @NonNull
  public final AppCompatButton mtPalette;

  @NonNull
  public final AppCompatButton mtPrev;

  @NonNull
  public final AppCompatButton mtRename;

  @NonNull
  public final AppCompatButton mtZoom;

  /**
   * Only stores references. It is private so that bind, after checking every button, is the sole
   * way to get an instance.
   */
  private KeybarMorePopupBinding(@NonNull GridLayout rootView, @NonNull AppCompatButton mtCtrlA,
      @NonNull AppCompatButton mtCtrlE, @NonNull AppCompatButton mtCtrlK,
      @NonNull AppCompatButton mtCtrlR, @NonNull AppCompatButton mtCtrlU,
      @NonNull AppCompatButton mtCtrlW, @NonNull AppCompatButton mtFind,
      @NonNull AppCompatButton mtKill, @NonNull AppCompatButton mtNewWin,
      @NonNull AppCompatButton mtNext, @NonNull AppCompatButton mtPalette,
      @NonNull AppCompatButton mtPrev, @NonNull AppCompatButton mtRename,
      @NonNull AppCompatButton mtZoom) {
    this.rootView = rootView;
    this.mtCtrlA = mtCtrlA;
    this.mtCtrlE = mtCtrlE;
    this.mtCtrlK = mtCtrlK;
    this.mtCtrlR = mtCtrlR;
    this.mtCtrlU = mtCtrlU;
    this.mtCtrlW = mtCtrlW;
    this.mtFind = mtFind;
    this.mtKill = mtKill;
    this.mtNewWin = mtNewWin;
    this.mtNext = mtNext;
    this.mtPalette = mtPalette;
    this.mtPrev = mtPrev;
    this.mtRename = mtRename;
    this.mtZoom = mtZoom;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeybarMorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeybarMorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only for layout params, and attaching is done by the addView
    // below. So attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.keybar_more_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeybarMorePopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in the order written and stop at the first null. For example, if mtFind and
    // mtZoom are both absent, the seventh check breaks out with id set to R.id.mtFind. The message
    // then names only mtFind, and the remaining seven buttons are never looked up.
    missingId: {
      id = R.id.mtCtrlA;
      // findChildViewById searches the views beneath rootView, not rootView itself, so an id
      // placed on the GridLayout would not satisfy any of these lookups.
      AppCompatButton mtCtrlA = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlA == null) {
        break missingId;
      }

      id = R.id.mtCtrlE;
      AppCompatButton mtCtrlE = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlE == null) {
        break missingId;
      }

      id = R.id.mtCtrlK;
      AppCompatButton mtCtrlK = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlK == null) {
        break missingId;
      }

      id = R.id.mtCtrlR;
      AppCompatButton mtCtrlR = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlR == null) {
        break missingId;
      }

      id = R.id.mtCtrlU;
      AppCompatButton mtCtrlU = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlU == null) {
        break missingId;
      }

      id = R.id.mtCtrlW;
      AppCompatButton mtCtrlW = ViewBindings.findChildViewById(rootView, id);
      if (mtCtrlW == null) {
        break missingId;
      }

      id = R.id.mtFind;
      AppCompatButton mtFind = ViewBindings.findChildViewById(rootView, id);
      if (mtFind == null) {
        break missingId;
      }

      id = R.id.mtKill;
      AppCompatButton mtKill = ViewBindings.findChildViewById(rootView, id);
      if (mtKill == null) {
        break missingId;
      }

      id = R.id.mtNewWin;
      AppCompatButton mtNewWin = ViewBindings.findChildViewById(rootView, id);
      if (mtNewWin == null) {
        break missingId;
      }

      id = R.id.mtNext;
      AppCompatButton mtNext = ViewBindings.findChildViewById(rootView, id);
      if (mtNext == null) {
        break missingId;
      }

      id = R.id.mtPalette;
      AppCompatButton mtPalette = ViewBindings.findChildViewById(rootView, id);
      if (mtPalette == null) {
        break missingId;
      }

      id = R.id.mtPrev;
      AppCompatButton mtPrev = ViewBindings.findChildViewById(rootView, id);
      if (mtPrev == null) {
        break missingId;
      }

      id = R.id.mtRename;
      AppCompatButton mtRename = ViewBindings.findChildViewById(rootView, id);
      if (mtRename == null) {
        break missingId;
      }

      id = R.id.mtZoom;
      AppCompatButton mtZoom = ViewBindings.findChildViewById(rootView, id);
      if (mtZoom == null) {
        break missingId;
      }

      // The GridLayout cast throws ClassCastException if the layout's root has another type.
      return new KeybarMorePopupBinding((GridLayout) rootView, mtCtrlA, mtCtrlE, mtCtrlK, mtCtrlR,
          mtCtrlU, mtCtrlW, mtFind, mtKill, mtNewWin, mtNext, mtPalette, mtPrev, mtRename, mtZoom);
    }
    // Reached only through a break, so id always holds the id of the first button that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
