/*
 * Binds the drawer_content layout, whose root is a ScrollView, to a holder exposing 26 of its
 * descendant views: five LinearLayout containers, three views typed only as View, and eighteen
 * TextViews. inflate creates the tree and hands it to bind, which searches for every id in
 * declaration order and stops at the first one absent. Only when all are found does the private
 * constructor fill the final fields. Callers therefore never see a null field, but one missing id
 * makes bind throw rather than return a partial holder.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

public final class DrawerContentBinding implements ViewBinding {
  /**
   * The root is a ScrollView rather than a LinearLayout, so getRoot returns a ScrollView and bind
   * casts the incoming view to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as LinearLayout, so callers can add, remove or clear child views in it directly; the
   * same holds for drawerLayouts, drawerSessions, drawerTmuxSessions and drawerTools.
   */
  @NonNull
  public final LinearLayout drawerActivePanes;

  @NonNull
  public final TextView drawerAddPane;

  @NonNull
  public final TextView drawerAddTool;

  @NonNull
  public final TextView drawerArgusTitle;

  /**
   * Declared as plain View, so only View methods such as visibility, background or click listeners
   * are available without a cast; drawerDuplicate and drawerOpenSetup are typed the same way.
   */
  @NonNull
  public final View drawerConnDot;

  @NonNull
  public final TextView drawerConnLabel;

  @NonNull
  public final View drawerDuplicate;

  @NonNull
  public final TextView drawerHomeChip;

  @NonNull
  public final LinearLayout drawerLayouts;

  @NonNull
  public final TextView drawerLayoutsEmpty;

  @NonNull
  public final TextView drawerOpenSettings;

  @NonNull
  public final View drawerOpenSetup;

  @NonNull
  public final TextView drawerReloadAll;

  @NonNull
  public final TextView drawerSaveLayout;

  @NonNull
  public final LinearLayout drawerSessions;

  @NonNull
  public final TextView drawerSessionsHint;

  @NonNull
  public final TextView drawerSplitPane;

  @NonNull
  public final LinearLayout drawerTmuxSessions;

  @NonNull
  public final TextView drawerTmuxSessionsHint;

  @NonNull
  public final LinearLayout drawerTools;

  @NonNull
  public final TextView drawerVersion;

  @NonNull
  public final TextView footerLayouts;

  @NonNull
  public final TextView footerRerun;

  @NonNull
  public final TextView footerTools;

  @NonNull
  public final TextView sectionLayouts;

  @NonNull
  public final TextView sectionTools;

  /**
   * Called only from bind with all 26 views already checked against null; arguments arrive in the
   * same order as the field declarations.
   */
  private DrawerContentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout drawerActivePanes, @NonNull TextView drawerAddPane,
      @NonNull TextView drawerAddTool, @NonNull TextView drawerArgusTitle,
      @NonNull View drawerConnDot, @NonNull TextView drawerConnLabel,
      @NonNull View drawerDuplicate, @NonNull TextView drawerHomeChip,
      @NonNull LinearLayout drawerLayouts, @NonNull TextView drawerLayoutsEmpty,
      @NonNull TextView drawerOpenSettings, @NonNull View drawerOpenSetup,
      @NonNull TextView drawerReloadAll, @NonNull TextView drawerSaveLayout,
      @NonNull LinearLayout drawerSessions, @NonNull TextView drawerSessionsHint,
      @NonNull TextView drawerSplitPane, @NonNull LinearLayout drawerTmuxSessions,
      @NonNull TextView drawerTmuxSessionsHint, @NonNull LinearLayout drawerTools,
      @NonNull TextView drawerVersion, @NonNull TextView footerLayouts,
      @NonNull TextView footerRerun, @NonNull TextView footerTools,
      @NonNull TextView sectionLayouts, @NonNull TextView sectionTools) {
    this.rootView = rootView;
    this.drawerActivePanes = drawerActivePanes;
    this.drawerAddPane = drawerAddPane;
    this.drawerAddTool = drawerAddTool;
    this.drawerArgusTitle = drawerArgusTitle;
    this.drawerConnDot = drawerConnDot;
    this.drawerConnLabel = drawerConnLabel;
    this.drawerDuplicate = drawerDuplicate;
    this.drawerHomeChip = drawerHomeChip;
    this.drawerLayouts = drawerLayouts;
    this.drawerLayoutsEmpty = drawerLayoutsEmpty;
    this.drawerOpenSettings = drawerOpenSettings;
    this.drawerOpenSetup = drawerOpenSetup;
    this.drawerReloadAll = drawerReloadAll;
    this.drawerSaveLayout = drawerSaveLayout;
    this.drawerSessions = drawerSessions;
    this.drawerSessionsHint = drawerSessionsHint;
    this.drawerSplitPane = drawerSplitPane;
    this.drawerTmuxSessions = drawerTmuxSessions;
    this.drawerTmuxSessionsHint = drawerTmuxSessionsHint;
    this.drawerTools = drawerTools;
    this.drawerVersion = drawerVersion;
    this.footerLayouts = footerLayouts;
    this.footerRerun = footerRerun;
    this.footerTools = footerTools;
    this.sectionLayouts = sectionLayouts;
    this.sectionTools = sectionTools;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView instance that bind received, so changes made through it affect
    // the inflated tree.
    return rootView;
  }

  @NonNull
  public static DrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no LayoutParams from a container, and its
    // layout_ attributes take effect only once the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent is used only to build
    // LayoutParams, and attaching is done by addView below, which throws NullPointerException if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the 26 steps assigns id first and breaks on a null result, so after a break id names
    // the first absent view in declaration order. For instance, if drawerSessions is missing, the
    // fourteen earlier views have already been found, the remaining eleven are never searched, and
    // the message names drawerSessions. Because lookups are by id only, a view of the wrong class
    // under a matching id fails with ClassCastException at the assignment instead.
    missingId: {
      id = R.id.drawerActivePanes;
      LinearLayout drawerActivePanes = ViewBindings.findChildViewById(rootView, id);
      if (drawerActivePanes == null) {
        break missingId;
      }

      id = R.id.drawerAddPane;
      TextView drawerAddPane = ViewBindings.findChildViewById(rootView, id);
      if (drawerAddPane == null) {
        break missingId;
      }

      id = R.id.drawerAddTool;
      TextView drawerAddTool = ViewBindings.findChildViewById(rootView, id);
      if (drawerAddTool == null) {
        break missingId;
      }

      id = R.id.drawerArgusTitle;
      TextView drawerArgusTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerArgusTitle == null) {
        break missingId;
      }

      id = R.id.drawerConnDot;
      // The target type here is View, so any view class under this id is accepted; the same
      // applies to drawerDuplicate and drawerOpenSetup.
      View drawerConnDot = ViewBindings.findChildViewById(rootView, id);
      if (drawerConnDot == null) {
        break missingId;
      }

      id = R.id.drawerConnLabel;
      TextView drawerConnLabel = ViewBindings.findChildViewById(rootView, id);
      if (drawerConnLabel == null) {
        break missingId;
      }

      id = R.id.drawerDuplicate;
      View drawerDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (drawerDuplicate == null) {
        break missingId;
      }

      id = R.id.drawerHomeChip;
      TextView drawerHomeChip = ViewBindings.findChildViewById(rootView, id);
      if (drawerHomeChip == null) {
        break missingId;
      }

      id = R.id.drawerLayouts;
      LinearLayout drawerLayouts = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayouts == null) {
        break missingId;
      }

      id = R.id.drawerLayoutsEmpty;
      TextView drawerLayoutsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayoutsEmpty == null) {
        break missingId;
      }

      id = R.id.drawerOpenSettings;
      TextView drawerOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (drawerOpenSettings == null) {
        break missingId;
      }

      id = R.id.drawerOpenSetup;
      View drawerOpenSetup = ViewBindings.findChildViewById(rootView, id);
      if (drawerOpenSetup == null) {
        break missingId;
      }

      id = R.id.drawerReloadAll;
      TextView drawerReloadAll = ViewBindings.findChildViewById(rootView, id);
      if (drawerReloadAll == null) {
        break missingId;
      }

      id = R.id.drawerSaveLayout;
      TextView drawerSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerSaveLayout == null) {
        break missingId;
      }

      id = R.id.drawerSessions;
      LinearLayout drawerSessions = ViewBindings.findChildViewById(rootView, id);
      if (drawerSessions == null) {
        break missingId;
      }

      id = R.id.drawerSessionsHint;
      TextView drawerSessionsHint = ViewBindings.findChildViewById(rootView, id);
      if (drawerSessionsHint == null) {
        break missingId;
      }

      id = R.id.drawerSplitPane;
      TextView drawerSplitPane = ViewBindings.findChildViewById(rootView, id);
      if (drawerSplitPane == null) {
        break missingId;
      }

      id = R.id.drawerTmuxSessions;
      LinearLayout drawerTmuxSessions = ViewBindings.findChildViewById(rootView, id);
      if (drawerTmuxSessions == null) {
        break missingId;
      }

      id = R.id.drawerTmuxSessionsHint;
      TextView drawerTmuxSessionsHint = ViewBindings.findChildViewById(rootView, id);
      if (drawerTmuxSessionsHint == null) {
        break missingId;
      }

      id = R.id.drawerTools;
      LinearLayout drawerTools = ViewBindings.findChildViewById(rootView, id);
      if (drawerTools == null) {
        break missingId;
      }

      id = R.id.drawerVersion;
      TextView drawerVersion = ViewBindings.findChildViewById(rootView, id);
      if (drawerVersion == null) {
        break missingId;
      }

      id = R.id.footerLayouts;
      TextView footerLayouts = ViewBindings.findChildViewById(rootView, id);
      if (footerLayouts == null) {
        break missingId;
      }

      id = R.id.footerRerun;
      TextView footerRerun = ViewBindings.findChildViewById(rootView, id);
      if (footerRerun == null) {
        break missingId;
      }

      id = R.id.footerTools;
      TextView footerTools = ViewBindings.findChildViewById(rootView, id);
      if (footerTools == null) {
        break missingId;
      }

      id = R.id.sectionLayouts;
      TextView sectionLayouts = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayouts == null) {
        break missingId;
      }

      id = R.id.sectionTools;
      TextView sectionTools = ViewBindings.findChildViewById(rootView, id);
      if (sectionTools == null) {
        break missingId;
      }

      // Casting to ScrollView fails with ClassCastException if bind is handed a root of another
      // type, even when all 26 children were found.
      return new DrawerContentBinding((ScrollView) rootView, drawerActivePanes, drawerAddPane,
          drawerAddTool, drawerArgusTitle, drawerConnDot, drawerConnLabel, drawerDuplicate,
          drawerHomeChip, drawerLayouts, drawerLayoutsEmpty, drawerOpenSettings, drawerOpenSetup,
          drawerReloadAll, drawerSaveLayout, drawerSessions, drawerSessionsHint, drawerSplitPane,
          drawerTmuxSessions, drawerTmuxSessionsHint, drawerTools, drawerVersion, footerLayouts,
          footerRerun, footerTools, sectionLayouts, sectionTools);
    }
    // getResourceName turns the integer left in id into its package:type/entry name, so the
    // message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
