/*
 * Holds typed references to the views of the view_pane layout so callers can reach them without
 * repeated lookups. A caller either inflates that layout into an existing parent with inflate,
 * which then binds against that parent, or passes an already built view tree to bind. bind looks
 * up all 45 required children by resource id in a fixed alphabetical order. It constructs the
 * object only when every one is found; the first absent id ends the search and is reported by its
 * resource name in a NullPointerException. After construction the references never change, because
 * every field is final and the constructor is private.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;
import network.domian.argus.TerminalWebView;

/**
 * Instances come only from bind, either directly or through inflate, so each public field points
 * to a view that was present under the root at bind time. The fields are not refreshed if those
 * views are later removed from or replaced in the tree, so a maintainer swapping views at runtime
 * must rebind.
 */
public final class ViewPaneBinding implements ViewBinding {
  /**
   * The view the lookups ran against; after inflate this is the caller's parent container, not a
   * view created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout argusOverlayBar;

  @NonNull
  public final LinearLayout nhDropdown;

  @NonNull
  public final LinearLayout nhLiveBadge;

  /**
   * Declared only as View, so bind accepts any view class at this id, and callers needing more
   * than plain View methods must cast it themselves.
   */
  @NonNull
  public final View nhLiveDot;

  @NonNull
  public final TextView nhLiveLabel;

  @NonNull
  public final TextView nhSubtitle;

  @NonNull
  public final TextView overlayAction;

  @NonNull
  public final TextView overlayLabel;

  @NonNull
  public final View overlayStatusDot;

  @NonNull
  public final ImageButton paneBack;

  @NonNull
  public final ImageButton paneClose;

  @NonNull
  public final FrameLayout paneContent;

  @NonNull
  public final LinearLayout paneFooter;

  @NonNull
  public final ImageButton paneForward;

  @NonNull
  public final LinearLayout paneHeader;

  @NonNull
  public final TextView paneIndex;

  @NonNull
  public final ImageButton paneMorph;

  @NonNull
  public final ProgressBar paneMorphProgress;

  @NonNull
  public final ImageButton paneReload;

  @NonNull
  public final View paneStatusPill;

  @NonNull
  public final HorizontalScrollView paneTabScroll;

  @NonNull
  public final LinearLayout paneTabStrip;

  @NonNull
  public final LinearLayout paneTmuxControls;

  @NonNull
  public final TextView paneUrl;

  /**
   * Typed as the app's own TerminalWebView, so the layout must declare that class or a subclass at
   * this id, or binding fails with a cast error rather than the missing-view exception.
   */
  @NonNull
  public final TerminalWebView paneWebView;

  @NonNull
  public final TextView pfCmd;

  @NonNull
  public final ImageButton pfCopy;

  @NonNull
  public final View pfDot;

  @NonNull
  public final TextView phChevron;

  @NonNull
  public final LinearLayout phLiveBadge;

  @NonNull
  public final View phLiveDot;

  @NonNull
  public final TextView phLiveLabel;

  @NonNull
  public final TextView phPaneNum;

  @NonNull
  public final TextView phRenameBtn;

  @NonNull
  public final TextView phSessionDir;

  @NonNull
  public final LinearLayout phSessionDropdown;

  @NonNull
  public final TextView phSessionName;

  @NonNull
  public final View providerAccentStrip;

  @NonNull
  public final TextView terminalBadge;

  @NonNull
  public final View terminalEdge;

  @NonNull
  public final LinearLayout terminalPaneHeader;

  @NonNull
  public final View terminalProviderStrip;

  @NonNull
  public final ImageButton tmuxCopy;

  @NonNull
  public final ImageButton tmuxDetach;

  @NonNull
  public final ImageButton tmuxKill;

  /**
   * Takes the root followed by the 45 views in the same alphabetical order as the fields. bind
   * passes its locals by position, so reordering two parameters of the same type, such as two
   * TextViews, would silently swap references without any compile error.
   */
  private ViewPaneBinding(@NonNull View rootView, @NonNull LinearLayout argusOverlayBar,
      @NonNull LinearLayout nhDropdown, @NonNull LinearLayout nhLiveBadge,
      @NonNull View nhLiveDot, @NonNull TextView nhLiveLabel, @NonNull TextView nhSubtitle,
      @NonNull TextView overlayAction, @NonNull TextView overlayLabel,
      @NonNull View overlayStatusDot, @NonNull ImageButton paneBack, @NonNull ImageButton paneClose,
      @NonNull FrameLayout paneContent, @NonNull LinearLayout paneFooter,
      @NonNull ImageButton paneForward, @NonNull LinearLayout paneHeader,
      @NonNull TextView paneIndex, @NonNull ImageButton paneMorph,
      @NonNull ProgressBar paneMorphProgress, @NonNull ImageButton paneReload,
      @NonNull View paneStatusPill, @NonNull HorizontalScrollView paneTabScroll,
      @NonNull LinearLayout paneTabStrip, @NonNull LinearLayout paneTmuxControls,
      @NonNull TextView paneUrl, @NonNull TerminalWebView paneWebView, @NonNull TextView pfCmd,
      @NonNull ImageButton pfCopy, @NonNull View pfDot, @NonNull TextView phChevron,
      @NonNull LinearLayout phLiveBadge, @NonNull View phLiveDot, @NonNull TextView phLiveLabel,
      @NonNull TextView phPaneNum, @NonNull TextView phRenameBtn, @NonNull TextView phSessionDir,
      @NonNull LinearLayout phSessionDropdown, @NonNull TextView phSessionName,
      @NonNull View providerAccentStrip, @NonNull TextView terminalBadge,
      @NonNull View terminalEdge, @NonNull LinearLayout terminalPaneHeader,
      @NonNull View terminalProviderStrip, @NonNull ImageButton tmuxCopy,
      @NonNull ImageButton tmuxDetach, @NonNull ImageButton tmuxKill) {
    // Plain assignments with no null checks; the non-null guarantee rests entirely on bind having
    // checked each argument first.
    this.rootView = rootView;
    this.argusOverlayBar = argusOverlayBar;
    this.nhDropdown = nhDropdown;
    this.nhLiveBadge = nhLiveBadge;
    this.nhLiveDot = nhLiveDot;
    this.nhLiveLabel = nhLiveLabel;
    this.nhSubtitle = nhSubtitle;
    this.overlayAction = overlayAction;
    this.overlayLabel = overlayLabel;
    this.overlayStatusDot = overlayStatusDot;
    this.paneBack = paneBack;
    this.paneClose = paneClose;
    this.paneContent = paneContent;
    this.paneFooter = paneFooter;
    this.paneForward = paneForward;
    this.paneHeader = paneHeader;
    this.paneIndex = paneIndex;
    this.paneMorph = paneMorph;
    this.paneMorphProgress = paneMorphProgress;
    this.paneReload = paneReload;
    this.paneStatusPill = paneStatusPill;
    this.paneTabScroll = paneTabScroll;
    this.paneTabStrip = paneTabStrip;
    this.paneTmuxControls = paneTmuxControls;
    this.paneUrl = paneUrl;
    this.paneWebView = paneWebView;
    this.pfCmd = pfCmd;
    this.pfCopy = pfCopy;
    this.pfDot = pfDot;
    this.phChevron = phChevron;
    this.phLiveBadge = phLiveBadge;
    this.phLiveDot = phLiveDot;
    this.phLiveLabel = phLiveLabel;
    this.phPaneNum = phPaneNum;
    this.phRenameBtn = phRenameBtn;
    this.phSessionDir = phSessionDir;
    this.phSessionDropdown = phSessionDropdown;
    this.phSessionName = phSessionName;
    this.providerAccentStrip = providerAccentStrip;
    this.terminalBadge = terminalBadge;
    this.terminalEdge = terminalEdge;
    this.terminalPaneHeader = terminalPaneHeader;
    this.terminalProviderStrip = terminalProviderStrip;
    this.tmuxCopy = tmuxCopy;
    this.tmuxDetach = tmuxDetach;
    this.tmuxKill = tmuxKill;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the stored root unchanged; after inflate it is the parent container, which may also
    // hold views unrelated to this layout.
    return rootView;
  }

  @NonNull
  public static ViewPaneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the layout is attached into the parent and
    // the parent then becomes the binding root; the message names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to a non-null root, so
    // they become children of parent. The returned view is ignored because bind searches the
    // parent instead.
    inflater.inflate(R.layout.view_pane, parent);
    // Binding against the parent means the lookups also see children the parent already had. The
    // search walks children in order, so if an earlier child already uses one of these ids, that
    // earlier view is returned instead of the newly inflated one.
    return bind(parent);
  }

  /**
   * Each lookup searches the children of rootView and their descendants, but never rootView
   * itself. A rootView that is not a ViewGroup yields no matches, so the first id,
   * argusOverlayBar, is reported missing.
   */
  @NonNull
  public static ViewPaneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in the same alphabetical order as the fields, and only the first failure is
      // reported. For example, with both paneUrl and tmuxKill absent, the message names paneUrl
      // and says nothing about tmuxKill.
      id = R.id.argusOverlayBar;
      // findChildViewById is generic, and the cast to the declared local type happens at this
      // assignment. A view of the wrong class at this id therefore throws ClassCastException here
      // instead of breaking out of the block.
      LinearLayout argusOverlayBar = ViewBindings.findChildViewById(rootView, id);
      if (argusOverlayBar == null) {
        break missingId;
      }

      id = R.id.nhDropdown;
      LinearLayout nhDropdown = ViewBindings.findChildViewById(rootView, id);
      if (nhDropdown == null) {
        break missingId;
      }

      id = R.id.nhLiveBadge;
      LinearLayout nhLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (nhLiveBadge == null) {
        break missingId;
      }

      id = R.id.nhLiveDot;
      View nhLiveDot = ViewBindings.findChildViewById(rootView, id);
      if (nhLiveDot == null) {
        break missingId;
      }

      id = R.id.nhLiveLabel;
      TextView nhLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (nhLiveLabel == null) {
        break missingId;
      }

      id = R.id.nhSubtitle;
      TextView nhSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (nhSubtitle == null) {
        break missingId;
      }

      id = R.id.overlayAction;
      TextView overlayAction = ViewBindings.findChildViewById(rootView, id);
      if (overlayAction == null) {
        break missingId;
      }

      id = R.id.overlayLabel;
      TextView overlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlayLabel == null) {
        break missingId;
      }

      id = R.id.overlayStatusDot;
      View overlayStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (overlayStatusDot == null) {
        break missingId;
      }

      id = R.id.paneBack;
      ImageButton paneBack = ViewBindings.findChildViewById(rootView, id);
      if (paneBack == null) {
        break missingId;
      }

      id = R.id.paneClose;
      ImageButton paneClose = ViewBindings.findChildViewById(rootView, id);
      if (paneClose == null) {
        break missingId;
      }

      id = R.id.paneContent;
      FrameLayout paneContent = ViewBindings.findChildViewById(rootView, id);
      if (paneContent == null) {
        break missingId;
      }

      id = R.id.paneFooter;
      LinearLayout paneFooter = ViewBindings.findChildViewById(rootView, id);
      if (paneFooter == null) {
        break missingId;
      }

      id = R.id.paneForward;
      ImageButton paneForward = ViewBindings.findChildViewById(rootView, id);
      if (paneForward == null) {
        break missingId;
      }

      id = R.id.paneHeader;
      LinearLayout paneHeader = ViewBindings.findChildViewById(rootView, id);
      if (paneHeader == null) {
        break missingId;
      }

      id = R.id.paneIndex;
      TextView paneIndex = ViewBindings.findChildViewById(rootView, id);
      if (paneIndex == null) {
        break missingId;
      }

      id = R.id.paneMorph;
      ImageButton paneMorph = ViewBindings.findChildViewById(rootView, id);
      if (paneMorph == null) {
        break missingId;
      }

      id = R.id.paneMorphProgress;
      ProgressBar paneMorphProgress = ViewBindings.findChildViewById(rootView, id);
      if (paneMorphProgress == null) {
        break missingId;
      }

      id = R.id.paneReload;
      ImageButton paneReload = ViewBindings.findChildViewById(rootView, id);
      if (paneReload == null) {
        break missingId;
      }

      id = R.id.paneStatusPill;
      View paneStatusPill = ViewBindings.findChildViewById(rootView, id);
      if (paneStatusPill == null) {
        break missingId;
      }

      id = R.id.paneTabScroll;
      HorizontalScrollView paneTabScroll = ViewBindings.findChildViewById(rootView, id);
      if (paneTabScroll == null) {
        break missingId;
      }

      id = R.id.paneTabStrip;
      LinearLayout paneTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (paneTabStrip == null) {
        break missingId;
      }

      id = R.id.paneTmuxControls;
      LinearLayout paneTmuxControls = ViewBindings.findChildViewById(rootView, id);
      if (paneTmuxControls == null) {
        break missingId;
      }

      id = R.id.paneUrl;
      TextView paneUrl = ViewBindings.findChildViewById(rootView, id);
      if (paneUrl == null) {
        break missingId;
      }

      id = R.id.paneWebView;
      // The cast to TerminalWebView happens at this assignment, so a plain view or another WebView
      // class at this id fails here rather than being reported as missing.
      TerminalWebView paneWebView = ViewBindings.findChildViewById(rootView, id);
      if (paneWebView == null) {
        break missingId;
      }

      id = R.id.pfCmd;
      TextView pfCmd = ViewBindings.findChildViewById(rootView, id);
      if (pfCmd == null) {
        break missingId;
      }

      id = R.id.pfCopy;
      ImageButton pfCopy = ViewBindings.findChildViewById(rootView, id);
      if (pfCopy == null) {
        break missingId;
      }

      id = R.id.pfDot;
      View pfDot = ViewBindings.findChildViewById(rootView, id);
      if (pfDot == null) {
        break missingId;
      }

      id = R.id.phChevron;
      TextView phChevron = ViewBindings.findChildViewById(rootView, id);
      if (phChevron == null) {
        break missingId;
      }

      id = R.id.phLiveBadge;
      LinearLayout phLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (phLiveBadge == null) {
        break missingId;
      }

      id = R.id.phLiveDot;
      View phLiveDot = ViewBindings.findChildViewById(rootView, id);
      if (phLiveDot == null) {
        break missingId;
      }

      id = R.id.phLiveLabel;
      TextView phLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (phLiveLabel == null) {
        break missingId;
      }

      id = R.id.phPaneNum;
      TextView phPaneNum = ViewBindings.findChildViewById(rootView, id);
      if (phPaneNum == null) {
        break missingId;
      }

      id = R.id.phRenameBtn;
      TextView phRenameBtn = ViewBindings.findChildViewById(rootView, id);
      if (phRenameBtn == null) {
        break missingId;
      }

      id = R.id.phSessionDir;
      TextView phSessionDir = ViewBindings.findChildViewById(rootView, id);
      if (phSessionDir == null) {
        break missingId;
      }

      id = R.id.phSessionDropdown;
      LinearLayout phSessionDropdown = ViewBindings.findChildViewById(rootView, id);
      if (phSessionDropdown == null) {
        break missingId;
      }

      id = R.id.phSessionName;
      TextView phSessionName = ViewBindings.findChildViewById(rootView, id);
      if (phSessionName == null) {
        break missingId;
      }

      id = R.id.providerAccentStrip;
      View providerAccentStrip = ViewBindings.findChildViewById(rootView, id);
      if (providerAccentStrip == null) {
        break missingId;
      }

      id = R.id.terminalBadge;
      TextView terminalBadge = ViewBindings.findChildViewById(rootView, id);
      if (terminalBadge == null) {
        break missingId;
      }

      id = R.id.terminalEdge;
      View terminalEdge = ViewBindings.findChildViewById(rootView, id);
      if (terminalEdge == null) {
        break missingId;
      }

      id = R.id.terminalPaneHeader;
      LinearLayout terminalPaneHeader = ViewBindings.findChildViewById(rootView, id);
      if (terminalPaneHeader == null) {
        break missingId;
      }

      id = R.id.terminalProviderStrip;
      View terminalProviderStrip = ViewBindings.findChildViewById(rootView, id);
      if (terminalProviderStrip == null) {
        break missingId;
      }

      id = R.id.tmuxCopy;
      ImageButton tmuxCopy = ViewBindings.findChildViewById(rootView, id);
      if (tmuxCopy == null) {
        break missingId;
      }

      id = R.id.tmuxDetach;
      ImageButton tmuxDetach = ViewBindings.findChildViewById(rootView, id);
      if (tmuxDetach == null) {
        break missingId;
      }

      // Last of the 45 lookups. Adding a view to this binding needs a field, a constructor
      // parameter and assignment, a lookup block here and an argument in the call below, all kept
      // in the same relative position.
      id = R.id.tmuxKill;
      ImageButton tmuxKill = ViewBindings.findChildViewById(rootView, id);
      if (tmuxKill == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument is non-null here.
      // The arguments are positional and must match the constructor's parameter order exactly.
      return new ViewPaneBinding(rootView, argusOverlayBar, nhDropdown, nhLiveBadge, nhLiveDot,
          nhLiveLabel, nhSubtitle, overlayAction, overlayLabel, overlayStatusDot, paneBack,
          paneClose, paneContent, paneFooter, paneForward, paneHeader, paneIndex, paneMorph,
          paneMorphProgress, paneReload, paneStatusPill, paneTabScroll, paneTabStrip,
          paneTmuxControls, paneUrl, paneWebView, pfCmd, pfCopy, pfDot, phChevron, phLiveBadge,
          phLiveDot, phLiveLabel, phPaneNum, phRenameBtn, phSessionDir, phSessionDropdown,
          phSessionName, providerAccentStrip, terminalBadge, terminalEdge, terminalPaneHeader,
          terminalProviderStrip, tmuxCopy, tmuxDetach, tmuxKill);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message identifies the view by name. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; a missing view always surfaces as this
    // NullPointerException, so callers probing whether a tree matches this layout must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
