/*
 * Binds the activity_main layout to a typed object that holds one reference per view the main
 * screen uses. Callers get an instance through inflate, which inflates the layout and can attach
 * it to a parent, or through bind, which works on a view tree that already exists. bind looks up
 * each view by id in a fixed order and builds the instance only when every lookup succeeds, so
 * every public field of a returned binding is non-null. The private constructor only stores the
 * references, and the object holds no other state.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import network.domian.argus.DashboardView;
import network.domian.argus.R;

/**
 * All fields are final and set once by the constructor, so a binding stays tied to the view tree
 * it was built from; inflating again yields a new instance over new views.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; it is typed as a
   * FrameLayout because bind casts the view it was given to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addPaneFab;

  @NonNull
  public final FloatingActionButton brightnessFab;

  @NonNull
  public final FrameLayout brightnessPopover;

  @NonNull
  public final View brightnessThumb;

  @NonNull
  public final TextView caffeineCountdown;

  @NonNull
  public final FloatingActionButton caffeineFab;

  @NonNull
  public final TextView clockPill;

  @NonNull
  public final FloatingActionButton collapseModeFab;

  /**
   * Typed as the app's own DashboardView, so the view carrying this id in the layout must be of
   * that class, or the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final DashboardView dashboardView;

  /**
   * Found beneath the root rather than being the root itself, because the lookups in bind search
   * only below rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView expanderAutoBadge;

  @NonNull
  public final ImageView floatBannerIcon;

  @NonNull
  public final TextView floatBannerText;

  @NonNull
  public final LinearLayout floatCollapsedBanner;

  @NonNull
  public final FloatingActionButton homeFab;

  @NonNull
  public final TextView kbPersistentBadge;

  @NonNull
  public final FloatingActionButton kbToggleFab;

  @NonNull
  public final FrameLayout keybarHolder;

  @NonNull
  public final FrameLayout keybarStrip;

  @NonNull
  public final View keybarStripHandle;

  @NonNull
  public final View keybarStripUnderlay;

  @NonNull
  public final LinearLayout lockCard;

  @NonNull
  public final TextView lockClock;

  @NonNull
  public final TextView lockDate;

  @NonNull
  public final TextView lockPaneLabel;

  @NonNull
  public final LinearLayout lockPaneRow;

  @NonNull
  public final FrameLayout lockScrim;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final FloatingActionButton micFab;

  @NonNull
  public final View micHalo;

  @NonNull
  public final GridLayout paneGrid;

  @NonNull
  public final FloatingActionButton pipButton;

  @NonNull
  public final LinearLayout quickActionRow;

  @NonNull
  public final LinearLayout quickActionScroll;

  @NonNull
  public final FloatingActionButton quickActionToggle;

  @NonNull
  public final FloatingActionButton settingsFab;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final LinearLayout tbFleetDots;

  @NonNull
  public final TextView tvGridBadge;

  /**
   * Private, so bind is the only way to create an instance, and it copies each argument into its
   * field without checks because bind has already rejected nulls. The argument order must match
   * the call in bind exactly: many neighbouring parameters share a type, so a swap would still
   * compile but wire the wrong view to a field.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addPaneFab, @NonNull FloatingActionButton brightnessFab,
      @NonNull FrameLayout brightnessPopover, @NonNull View brightnessThumb,
      @NonNull TextView caffeineCountdown, @NonNull FloatingActionButton caffeineFab,
      @NonNull TextView clockPill, @NonNull FloatingActionButton collapseModeFab,
      @NonNull DashboardView dashboardView, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView expanderAutoBadge, @NonNull ImageView floatBannerIcon,
      @NonNull TextView floatBannerText, @NonNull LinearLayout floatCollapsedBanner,
      @NonNull FloatingActionButton homeFab, @NonNull TextView kbPersistentBadge,
      @NonNull FloatingActionButton kbToggleFab, @NonNull FrameLayout keybarHolder,
      @NonNull FrameLayout keybarStrip, @NonNull View keybarStripHandle,
      @NonNull View keybarStripUnderlay, @NonNull LinearLayout lockCard, @NonNull TextView lockClock,
      @NonNull TextView lockDate, @NonNull TextView lockPaneLabel,
      @NonNull LinearLayout lockPaneRow, @NonNull FrameLayout lockScrim,
      @NonNull FrameLayout mainContent, @NonNull FloatingActionButton micFab,
      @NonNull View micHalo, @NonNull GridLayout paneGrid, @NonNull FloatingActionButton pipButton,
      @NonNull LinearLayout quickActionRow, @NonNull LinearLayout quickActionScroll,
      @NonNull FloatingActionButton quickActionToggle, @NonNull FloatingActionButton settingsFab,
      @NonNull LinearLayout statusBar, @NonNull LinearLayout tbFleetDots,
      @NonNull TextView tvGridBadge) {
    this.rootView = rootView;
    this.addPaneFab = addPaneFab;
    this.brightnessFab = brightnessFab;
    this.brightnessPopover = brightnessPopover;
    this.brightnessThumb = brightnessThumb;
    this.caffeineCountdown = caffeineCountdown;
    this.caffeineFab = caffeineFab;
    this.clockPill = clockPill;
    this.collapseModeFab = collapseModeFab;
    this.dashboardView = dashboardView;
    this.drawerLayout = drawerLayout;
    this.expanderAutoBadge = expanderAutoBadge;
    this.floatBannerIcon = floatBannerIcon;
    this.floatBannerText = floatBannerText;
    this.floatCollapsedBanner = floatCollapsedBanner;
    this.homeFab = homeFab;
    this.kbPersistentBadge = kbPersistentBadge;
    this.kbToggleFab = kbToggleFab;
    this.keybarHolder = keybarHolder;
    this.keybarStrip = keybarStrip;
    this.keybarStripHandle = keybarStripHandle;
    this.keybarStripUnderlay = keybarStripUnderlay;
    this.lockCard = lockCard;
    this.lockClock = lockClock;
    this.lockDate = lockDate;
    this.lockPaneLabel = lockPaneLabel;
    this.lockPaneRow = lockPaneRow;
    this.lockScrim = lockScrim;
    this.mainContent = mainContent;
    this.micFab = micFab;
    this.micHalo = micHalo;
    this.paneGrid = paneGrid;
    this.pipButton = pipButton;
    this.quickActionRow = quickActionRow;
    this.quickActionScroll = quickActionScroll;
    this.quickActionToggle = quickActionToggle;
    this.settingsFab = settingsFab;
    this.statusBar = statusBar;
    this.tbFleetDots = tbFleetDots;
    this.tvGridBadge = tvGridBadge;
  }

  /**
   * Returns the same root view on every call; through the ViewBinding interface, generic code can
   * take the root without knowing this class.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must add the returned root view itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout parameters come from that container, but always
   * passes false to the inflater and attaches by hand when attachToParent is true. This keeps root
   * pointing at the layout's own root view, which bind needs, instead of at parent, which the
   * inflater returns when it attaches.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path ends in bind, so a layout that lacks any required id throws only after the views
    // exist, and after they were added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any view tree built from activity_main, including one inflated elsewhere. Lookups run
   * in the fixed order below and stop at the first null, so when several views are absent only the
   * first is reported: with homeFab and micFab both gone, the message names homeFab because it is
   * checked earlier.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    // A labelled block, not a loop: each break skips the constructor call and falls through to the
    // error path, while success returns from inside the block, so the code after the block runs
    // only on failure.
    missingId: {
      // Setting id before the lookup, not after it, is what lets the failure path report this
      // view; swapping the two lines would report the previous view's id.
      id = R.id.addPaneFab;
      // findChildViewById searches only beneath rootView, so an id carried by rootView itself is
      // not found here. The result is cast to the local's declared type, so a view of another
      // class under this id throws ClassCastException rather than giving null.
      FloatingActionButton addPaneFab = ViewBindings.findChildViewById(rootView, id);
      if (addPaneFab == null) {
        break missingId;
      }

      id = R.id.brightnessFab;
      FloatingActionButton brightnessFab = ViewBindings.findChildViewById(rootView, id);
      if (brightnessFab == null) {
        break missingId;
      }

      id = R.id.brightnessPopover;
      FrameLayout brightnessPopover = ViewBindings.findChildViewById(rootView, id);
      if (brightnessPopover == null) {
        break missingId;
      }

      id = R.id.brightnessThumb;
      View brightnessThumb = ViewBindings.findChildViewById(rootView, id);
      if (brightnessThumb == null) {
        break missingId;
      }

      id = R.id.caffeineCountdown;
      TextView caffeineCountdown = ViewBindings.findChildViewById(rootView, id);
      if (caffeineCountdown == null) {
        break missingId;
      }

      id = R.id.caffeineFab;
      FloatingActionButton caffeineFab = ViewBindings.findChildViewById(rootView, id);
      if (caffeineFab == null) {
        break missingId;
      }

      id = R.id.clockPill;
      TextView clockPill = ViewBindings.findChildViewById(rootView, id);
      if (clockPill == null) {
        break missingId;
      }

      id = R.id.collapseModeFab;
      FloatingActionButton collapseModeFab = ViewBindings.findChildViewById(rootView, id);
      if (collapseModeFab == null) {
        break missingId;
      }

      id = R.id.dashboardView;
      DashboardView dashboardView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardView == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.expanderAutoBadge;
      TextView expanderAutoBadge = ViewBindings.findChildViewById(rootView, id);
      if (expanderAutoBadge == null) {
        break missingId;
      }

      id = R.id.floatBannerIcon;
      ImageView floatBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatBannerIcon == null) {
        break missingId;
      }

      id = R.id.floatBannerText;
      TextView floatBannerText = ViewBindings.findChildViewById(rootView, id);
      if (floatBannerText == null) {
        break missingId;
      }

      id = R.id.floatCollapsedBanner;
      LinearLayout floatCollapsedBanner = ViewBindings.findChildViewById(rootView, id);
      if (floatCollapsedBanner == null) {
        break missingId;
      }

      id = R.id.homeFab;
      FloatingActionButton homeFab = ViewBindings.findChildViewById(rootView, id);
      if (homeFab == null) {
        break missingId;
      }

      id = R.id.kbPersistentBadge;
      TextView kbPersistentBadge = ViewBindings.findChildViewById(rootView, id);
      if (kbPersistentBadge == null) {
        break missingId;
      }

      id = R.id.kbToggleFab;
      FloatingActionButton kbToggleFab = ViewBindings.findChildViewById(rootView, id);
      if (kbToggleFab == null) {
        break missingId;
      }

      id = R.id.keybarHolder;
      FrameLayout keybarHolder = ViewBindings.findChildViewById(rootView, id);
      if (keybarHolder == null) {
        break missingId;
      }

      id = R.id.keybarStrip;
      FrameLayout keybarStrip = ViewBindings.findChildViewById(rootView, id);
      if (keybarStrip == null) {
        break missingId;
      }

      id = R.id.keybarStripHandle;
      View keybarStripHandle = ViewBindings.findChildViewById(rootView, id);
      if (keybarStripHandle == null) {
        break missingId;
      }

      id = R.id.keybarStripUnderlay;
      View keybarStripUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (keybarStripUnderlay == null) {
        break missingId;
      }

      id = R.id.lockCard;
      LinearLayout lockCard = ViewBindings.findChildViewById(rootView, id);
      if (lockCard == null) {
        break missingId;
      }

      id = R.id.lockClock;
      TextView lockClock = ViewBindings.findChildViewById(rootView, id);
      if (lockClock == null) {
        break missingId;
      }

      id = R.id.lockDate;
      TextView lockDate = ViewBindings.findChildViewById(rootView, id);
      if (lockDate == null) {
        break missingId;
      }

      id = R.id.lockPaneLabel;
      TextView lockPaneLabel = ViewBindings.findChildViewById(rootView, id);
      if (lockPaneLabel == null) {
        break missingId;
      }

      id = R.id.lockPaneRow;
      LinearLayout lockPaneRow = ViewBindings.findChildViewById(rootView, id);
      if (lockPaneRow == null) {
        break missingId;
      }

      id = R.id.lockScrim;
      FrameLayout lockScrim = ViewBindings.findChildViewById(rootView, id);
      if (lockScrim == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.micFab;
      FloatingActionButton micFab = ViewBindings.findChildViewById(rootView, id);
      if (micFab == null) {
        break missingId;
      }

      id = R.id.micHalo;
      View micHalo = ViewBindings.findChildViewById(rootView, id);
      if (micHalo == null) {
        break missingId;
      }

      id = R.id.paneGrid;
      GridLayout paneGrid = ViewBindings.findChildViewById(rootView, id);
      if (paneGrid == null) {
        break missingId;
      }

      id = R.id.pipButton;
      FloatingActionButton pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.quickActionRow;
      LinearLayout quickActionRow = ViewBindings.findChildViewById(rootView, id);
      if (quickActionRow == null) {
        break missingId;
      }

      id = R.id.quickActionScroll;
      LinearLayout quickActionScroll = ViewBindings.findChildViewById(rootView, id);
      if (quickActionScroll == null) {
        break missingId;
      }

      id = R.id.quickActionToggle;
      FloatingActionButton quickActionToggle = ViewBindings.findChildViewById(rootView, id);
      if (quickActionToggle == null) {
        break missingId;
      }

      id = R.id.settingsFab;
      FloatingActionButton settingsFab = ViewBindings.findChildViewById(rootView, id);
      if (settingsFab == null) {
        break missingId;
      }

      id = R.id.statusBar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tbFleetDots;
      LinearLayout tbFleetDots = ViewBindings.findChildViewById(rootView, id);
      if (tbFleetDots == null) {
        break missingId;
      }

      // Last of the 39 lookups; reaching the return below means every view was found.
      id = R.id.tvGridBadge;
      TextView tvGridBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvGridBadge == null) {
        break missingId;
      }

      // Reached only after all checks pass, so no field of the result is null. The cast of
      // rootView happens here, after the lookups, so a root of the wrong class is reported only
      // when every child view was present.
      return new ActivityMainBinding((FrameLayout) rootView, addPaneFab, brightnessFab,
          brightnessPopover, brightnessThumb, caffeineCountdown, caffeineFab, clockPill,
          collapseModeFab, dashboardView, drawerLayout, expanderAutoBadge, floatBannerIcon,
          floatBannerText, floatCollapsedBanner, homeFab, kbPersistentBadge, kbToggleFab,
          keybarHolder, keybarStrip, keybarStripHandle, keybarStripUnderlay, lockCard, lockClock,
          lockDate, lockPaneLabel, lockPaneRow, lockScrim, mainContent, micFab, micHalo, paneGrid,
          pipButton, quickActionRow, quickActionScroll, quickActionToggle, settingsFab, statusBar,
          tbFleetDots, tvGridBadge);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to handle it, and a layout
    // missing an id fails as soon as it is bound rather than later, when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
