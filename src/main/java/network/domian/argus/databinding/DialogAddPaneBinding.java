/*
 * Turns the dialog_add_pane layout into one object holding a typed reference to each view it looks
 * up, so callers read fields instead of repeating view lookups. Control enters through either
 * inflate overload, which builds the view tree and hands its root to bind, or goes straight into
 * bind for a tree that already exists. bind looks up every view by the id whose name matches the
 * field, in a fixed alphabetical order, and at the first one it cannot find it throws a
 * NullPointerException naming that id. Only when all lookups succeed does it call the private
 * constructor, so every instance has all fields set and none of the references can be reassigned.
 * Instances share no state, and each bind call does a fresh set of lookups.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import network.domian.argus.R;

/**
 * Holds the root plus one public final reference for each view that bind looks up. The constructor
 * is private and bind checks every lookup before calling it, so code holding an instance can use
 * any field without a null check. Implementing ViewBinding means the object can be passed to any
 * code typed against that interface, which only asks for getRoot.
 */
public final class DialogAddPaneBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same View passed to bind, cast to
   * LinearLayout. After inflate it is the freshly inflated layout root, not the parent it may have
   * been added to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are final and set once in the constructor, so a reference never changes after
   * bind returns; the view it points to is still mutable and belongs to the layout tree. Each
   * field's name matches the R.id name bind looks up for it, e.g. agentDeveloper comes from
   * R.id.agentDeveloper. The view found under that id must be an instance of the field's type, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Chip agentDeveloper;

  @NonNull
  public final Chip agentInvestigator;

  @NonNull
  public final Chip agentMechanic;

  @NonNull
  public final LinearLayout aiClaudeConfig;

  /**
   * Typed as AppCompat's SwitchCompat rather than the framework Switch. If the layout put a view
   * that is not a SwitchCompat under this id, bind would throw ClassCastException when it assigns
   * the lookup result.
   */
  @NonNull
  public final SwitchCompat aiContinue;

  /**
   * A ChipGroup field sits beside separate Chip fields with the same prefix. bind treats the group
   * and each chip as independently required views, so callers can work through the group or touch
   * a single chip directly, without another lookup.
   */
  @NonNull
  public final ChipGroup aiEffortChips;

  @NonNull
  public final Chip aiEffortHigh;

  @NonNull
  public final Chip aiEffortLow;

  @NonNull
  public final Chip aiEffortMax;

  @NonNull
  public final Chip aiEffortMed;

  @NonNull
  public final Chip aiEffortXhigh;

  @NonNull
  public final LinearLayout aiLocalEndpoint;

  /**
   * Typed as MaterialButton so callers get its Material-specific API without casting. Any view
   * with this id that is not a MaterialButton makes bind fail.
   */
  @NonNull
  public final MaterialButton aiLocalEndpointTest;

  /**
   * Only the EditText reference is held here. The binding reads no text, sets no listeners and
   * applies no defaults, so any input handling must be added by code that uses the binding.
   */
  @NonNull
  public final EditText aiLocalEndpointUrl;

  @NonNull
  public final TextView aiMetaCost;

  @NonNull
  public final TextView aiMetaCtx;

  @NonNull
  public final TextView aiMetaSpeed;

  @NonNull
  public final TextView aiMetaTier;

  @NonNull
  public final ChipGroup aiModelChips;

  @NonNull
  public final Chip aiModelHaiku;

  @NonNull
  public final LinearLayout aiModelList;

  @NonNull
  public final Chip aiModelOpus;

  @NonNull
  public final Chip aiModelSonnet;

  @NonNull
  public final LinearLayout aiProviderAnthropic;

  @NonNull
  public final LinearLayout aiProviderGemini;

  /**
   * This is the only GridLayout field, and it is the framework android.widget.GridLayout imported
   * above. A layout that used a GridLayout class outside that hierarchy for this id would not be
   * assignable, and bind would throw.
   */
  @NonNull
  public final GridLayout aiProviderGrid;

  @NonNull
  public final LinearLayout aiProviderLocal;

  @NonNull
  public final LinearLayout aiProviderOpenai;

  @NonNull
  public final EditText aiSystemPrompt;

  @NonNull
  public final LinearLayout aiTileClaude;

  @NonNull
  public final LinearLayout aiTileGemini;

  @NonNull
  public final LinearLayout aiTileNone;

  @NonNull
  public final LinearLayout aiTileOpencode;

  @NonNull
  public final LinearLayout aiTileQwen;

  @NonNull
  public final LinearLayout aiTileRow;

  @NonNull
  public final ChipGroup browserModeChips;

  @NonNull
  public final Chip browserModeDesktop;

  @NonNull
  public final Chip browserModeIncognito;

  @NonNull
  public final Chip browserModeWebview;

  @NonNull
  public final TextView browserRecentLabel;

  /**
   * Typed as a plain LinearLayout container. The binding holds it but adds no children to it, so
   * whatever it shows beyond the layout's own content has to be added by the caller.
   */
  @NonNull
  public final LinearLayout browserRecentList;

  @NonNull
  public final SwitchCompat browserTogApi;

  @NonNull
  public final SwitchCompat browserTogJs;

  @NonNull
  public final EditText browserUrl;

  /**
   * Five containers are bound, all typed ScrollView, so by the rules of the framework class each
   * one can hold at most one direct child. The binding changes none of their visibility or
   * content.
   */
  @NonNull
  public final ScrollView containerAi;

  @NonNull
  public final ScrollView containerBrowser;

  @NonNull
  public final ScrollView containerFolder;

  @NonNull
  public final ScrollView containerTerminal;

  @NonNull
  public final ScrollView containerUrl;

  @NonNull
  public final ChipGroup dialogAgentChips;

  @NonNull
  public final LinearLayout dialogAgentContainer;

  @NonNull
  public final MaterialButton dialogCancel;

  /**
   * The other dialog buttons are MaterialButton, but this one is a plain ImageButton, so only the
   * framework button API is available on it.
   */
  @NonNull
  public final ImageButton dialogClose;

  @NonNull
  public final MaterialButton dialogConfirm;

  /**
   * Reference to a FrameLayout view group. The binding neither adds nor removes children; it only
   * exposes the view.
   */
  @NonNull
  public final FrameLayout dialogContent;

  @NonNull
  public final TextView dialogHint;

  @NonNull
  public final ChipGroup dialogRecentChips;

  @NonNull
  public final TextView dialogRecentLabel;

  /**
   * TabLayout from Material Components. The binding adds no tabs and registers no listeners on it.
   */
  @NonNull
  public final TabLayout dialogTabs;

  @NonNull
  public final TextView dialogTitle;

  /**
   * MaterialButtonToggleGroup bound next to the four type* MaterialButton fields. bind finds each
   * of them separately, so a caller can react through the group or address a single button without
   * a further lookup.
   */
  @NonNull
  public final MaterialButtonToggleGroup dialogTypeGroup;

  @NonNull
  public final EditText dialogUrl;

  @NonNull
  public final TextView folderRecentLabel;

  @NonNull
  public final LinearLayout folderRecentList;

  @NonNull
  public final EditText folderUrl;

  @NonNull
  public final EditText genericUrl;

  @NonNull
  public final SwitchCompat switchAllowWrite;

  @NonNull
  public final SwitchCompat switchBackground;

  @NonNull
  public final SwitchCompat switchDeepSearch;

  @NonNull
  public final SwitchCompat switchSkipPerms;

  @NonNull
  public final EditText termCmd;

  @NonNull
  public final EditText termDir;

  @NonNull
  public final Chip termModeAttach;

  @NonNull
  public final ChipGroup termModeChips;

  @NonNull
  public final Chip termModeMirror;

  @NonNull
  public final Chip termModeNew;

  @NonNull
  public final Chip termModeNewWin;

  @NonNull
  public final Chip termModeSplitH;

  @NonNull
  public final Chip termModeSplitV;

  /**
   * Plain TextView reference. The binding writes no text into it, so any content it shows beyond
   * the layout's own comes from the caller.
   */
  @NonNull
  public final TextView termPreview;

  @NonNull
  public final EditText termSession;

  @NonNull
  public final Chip termShellBash;

  @NonNull
  public final ChipGroup termShellChips;

  @NonNull
  public final Chip termShellFish;

  @NonNull
  public final Chip termShellSh;

  @NonNull
  public final Chip termShellZsh;

  /**
   * The digits in the name are kept as written. The field is a plain Chip, and the binding gives
   * the number no meaning.
   */
  @NonNull
  public final Chip termSplit25;

  @NonNull
  public final Chip termSplit33;

  @NonNull
  public final Chip termSplit50;

  @NonNull
  public final Chip termSplit66;

  @NonNull
  public final ChipGroup termSplitChips;

  @NonNull
  public final LinearLayout termSplitOpts;

  @NonNull
  public final SwitchCompat termTogAttachIf;

  @NonNull
  public final SwitchCompat termTogDetach;

  @NonNull
  public final SwitchCompat termTogDetachOthers;

  @NonNull
  public final SwitchCompat termTogLog;

  @NonNull
  public final SwitchCompat termTogRemain;

  @NonNull
  public final SwitchCompat termTogSkipPerms;

  @NonNull
  public final EditText termWindow;

  @NonNull
  public final MaterialButton typeBrowser;

  @NonNull
  public final MaterialButton typeCodeserver;

  @NonNull
  public final MaterialButton typeTerminal;

  @NonNull
  public final MaterialButton typeUrl;

  @NonNull
  public final TextView urlRecentLabel;

  /**
   * Last field, and the last lookup in bind. Fields, constructor parameters and lookups all follow
   * the alphabetical order of the id names. A new view should take the same position in each of
   * the three places so they stay easy to match.
   */
  @NonNull
  public final LinearLayout urlRecentList;

  /**
   * Private, so the only way to get an instance is through bind, which passes views it has already
   * checked for null. Arguments are positional and many neighbours share a type. Swapping two
   * same-typed arguments in the bind call would compile and silently bind fields to the wrong
   * views.
   */
  private DialogAddPaneBinding(@NonNull LinearLayout rootView, @NonNull Chip agentDeveloper,
      @NonNull Chip agentInvestigator, @NonNull Chip agentMechanic,
      @NonNull LinearLayout aiClaudeConfig, @NonNull SwitchCompat aiContinue,
      @NonNull ChipGroup aiEffortChips, @NonNull Chip aiEffortHigh, @NonNull Chip aiEffortLow,
      @NonNull Chip aiEffortMax, @NonNull Chip aiEffortMed, @NonNull Chip aiEffortXhigh,
      @NonNull LinearLayout aiLocalEndpoint, @NonNull MaterialButton aiLocalEndpointTest,
      @NonNull EditText aiLocalEndpointUrl, @NonNull TextView aiMetaCost,
      @NonNull TextView aiMetaCtx, @NonNull TextView aiMetaSpeed, @NonNull TextView aiMetaTier,
      @NonNull ChipGroup aiModelChips, @NonNull Chip aiModelHaiku, @NonNull LinearLayout aiModelList,
      @NonNull Chip aiModelOpus, @NonNull Chip aiModelSonnet,
      @NonNull LinearLayout aiProviderAnthropic, @NonNull LinearLayout aiProviderGemini,
      @NonNull GridLayout aiProviderGrid, @NonNull LinearLayout aiProviderLocal,
      @NonNull LinearLayout aiProviderOpenai, @NonNull EditText aiSystemPrompt,
      @NonNull LinearLayout aiTileClaude, @NonNull LinearLayout aiTileGemini,
      @NonNull LinearLayout aiTileNone, @NonNull LinearLayout aiTileOpencode,
      @NonNull LinearLayout aiTileQwen, @NonNull LinearLayout aiTileRow,
      @NonNull ChipGroup browserModeChips, @NonNull Chip browserModeDesktop,
      @NonNull Chip browserModeIncognito, @NonNull Chip browserModeWebview,
      @NonNull TextView browserRecentLabel, @NonNull LinearLayout browserRecentList,
      @NonNull SwitchCompat browserTogApi, @NonNull SwitchCompat browserTogJs,
      @NonNull EditText browserUrl, @NonNull ScrollView containerAi,
      @NonNull ScrollView containerBrowser, @NonNull ScrollView containerFolder,
      @NonNull ScrollView containerTerminal, @NonNull ScrollView containerUrl,
      @NonNull ChipGroup dialogAgentChips, @NonNull LinearLayout dialogAgentContainer,
      @NonNull MaterialButton dialogCancel, @NonNull ImageButton dialogClose,
      @NonNull MaterialButton dialogConfirm, @NonNull FrameLayout dialogContent,
      @NonNull TextView dialogHint, @NonNull ChipGroup dialogRecentChips,
      @NonNull TextView dialogRecentLabel, @NonNull TabLayout dialogTabs,
      @NonNull TextView dialogTitle, @NonNull MaterialButtonToggleGroup dialogTypeGroup,
      @NonNull EditText dialogUrl, @NonNull TextView folderRecentLabel,
      @NonNull LinearLayout folderRecentList, @NonNull EditText folderUrl,
      @NonNull EditText genericUrl, @NonNull SwitchCompat switchAllowWrite,
      @NonNull SwitchCompat switchBackground, @NonNull SwitchCompat switchDeepSearch,
      @NonNull SwitchCompat switchSkipPerms, @NonNull EditText termCmd, @NonNull EditText termDir,
      @NonNull Chip termModeAttach, @NonNull ChipGroup termModeChips, @NonNull Chip termModeMirror,
      @NonNull Chip termModeNew, @NonNull Chip termModeNewWin, @NonNull Chip termModeSplitH,
      @NonNull Chip termModeSplitV, @NonNull TextView termPreview, @NonNull EditText termSession,
      @NonNull Chip termShellBash, @NonNull ChipGroup termShellChips, @NonNull Chip termShellFish,
      @NonNull Chip termShellSh, @NonNull Chip termShellZsh, @NonNull Chip termSplit25,
      @NonNull Chip termSplit33, @NonNull Chip termSplit50, @NonNull Chip termSplit66,
      @NonNull ChipGroup termSplitChips, @NonNull LinearLayout termSplitOpts,
      @NonNull SwitchCompat termTogAttachIf, @NonNull SwitchCompat termTogDetach,
      @NonNull SwitchCompat termTogDetachOthers, @NonNull SwitchCompat termTogLog,
      @NonNull SwitchCompat termTogRemain, @NonNull SwitchCompat termTogSkipPerms,
      @NonNull EditText termWindow, @NonNull MaterialButton typeBrowser,
      @NonNull MaterialButton typeCodeserver, @NonNull MaterialButton typeTerminal,
      @NonNull MaterialButton typeUrl, @NonNull TextView urlRecentLabel,
      @NonNull LinearLayout urlRecentList) {
    // Plain assignments with no checks. The @NonNull annotations only document the contract and
    // are not enforced at runtime; the guarantee comes from bind rejecting null lookups before it
    // gets here.
    this.rootView = rootView;
    this.agentDeveloper = agentDeveloper;
    this.agentInvestigator = agentInvestigator;
    this.agentMechanic = agentMechanic;
    this.aiClaudeConfig = aiClaudeConfig;
    this.aiContinue = aiContinue;
    this.aiEffortChips = aiEffortChips;
    this.aiEffortHigh = aiEffortHigh;
    this.aiEffortLow = aiEffortLow;
    this.aiEffortMax = aiEffortMax;
    this.aiEffortMed = aiEffortMed;
    this.aiEffortXhigh = aiEffortXhigh;
    this.aiLocalEndpoint = aiLocalEndpoint;
    this.aiLocalEndpointTest = aiLocalEndpointTest;
    this.aiLocalEndpointUrl = aiLocalEndpointUrl;
    this.aiMetaCost = aiMetaCost;
    this.aiMetaCtx = aiMetaCtx;
    this.aiMetaSpeed = aiMetaSpeed;
    this.aiMetaTier = aiMetaTier;
    this.aiModelChips = aiModelChips;
    this.aiModelHaiku = aiModelHaiku;
    this.aiModelList = aiModelList;
    this.aiModelOpus = aiModelOpus;
    this.aiModelSonnet = aiModelSonnet;
    this.aiProviderAnthropic = aiProviderAnthropic;
    this.aiProviderGemini = aiProviderGemini;
    this.aiProviderGrid = aiProviderGrid;
    this.aiProviderLocal = aiProviderLocal;
    this.aiProviderOpenai = aiProviderOpenai;
    this.aiSystemPrompt = aiSystemPrompt;
    this.aiTileClaude = aiTileClaude;
    this.aiTileGemini = aiTileGemini;
    this.aiTileNone = aiTileNone;
    this.aiTileOpencode = aiTileOpencode;
    this.aiTileQwen = aiTileQwen;
    this.aiTileRow = aiTileRow;
    this.browserModeChips = browserModeChips;
    this.browserModeDesktop = browserModeDesktop;
    this.browserModeIncognito = browserModeIncognito;
    this.browserModeWebview = browserModeWebview;
    this.browserRecentLabel = browserRecentLabel;
    this.browserRecentList = browserRecentList;
    this.browserTogApi = browserTogApi;
    this.browserTogJs = browserTogJs;
    this.browserUrl = browserUrl;
    this.containerAi = containerAi;
    this.containerBrowser = containerBrowser;
    this.containerFolder = containerFolder;
    this.containerTerminal = containerTerminal;
    this.containerUrl = containerUrl;
    this.dialogAgentChips = dialogAgentChips;
    this.dialogAgentContainer = dialogAgentContainer;
    this.dialogCancel = dialogCancel;
    this.dialogClose = dialogClose;
    this.dialogConfirm = dialogConfirm;
    this.dialogContent = dialogContent;
    this.dialogHint = dialogHint;
    this.dialogRecentChips = dialogRecentChips;
    this.dialogRecentLabel = dialogRecentLabel;
    this.dialogTabs = dialogTabs;
    this.dialogTitle = dialogTitle;
    this.dialogTypeGroup = dialogTypeGroup;
    this.dialogUrl = dialogUrl;
    this.folderRecentLabel = folderRecentLabel;
    this.folderRecentList = folderRecentList;
    this.folderUrl = folderUrl;
    this.genericUrl = genericUrl;
    this.switchAllowWrite = switchAllowWrite;
    this.switchBackground = switchBackground;
    this.switchDeepSearch = switchDeepSearch;
    this.switchSkipPerms = switchSkipPerms;
    this.termCmd = termCmd;
    this.termDir = termDir;
    this.termModeAttach = termModeAttach;
    this.termModeChips = termModeChips;
    this.termModeMirror = termModeMirror;
    this.termModeNew = termModeNew;
    this.termModeNewWin = termModeNewWin;
    this.termModeSplitH = termModeSplitH;
    this.termModeSplitV = termModeSplitV;
    this.termPreview = termPreview;
    this.termSession = termSession;
    this.termShellBash = termShellBash;
    this.termShellChips = termShellChips;
    this.termShellFish = termShellFish;
    this.termShellSh = termShellSh;
    this.termShellZsh = termShellZsh;
    this.termSplit25 = termSplit25;
    this.termSplit33 = termSplit33;
    this.termSplit50 = termSplit50;
    this.termSplit66 = termSplit66;
    this.termSplitChips = termSplitChips;
    this.termSplitOpts = termSplitOpts;
    this.termTogAttachIf = termTogAttachIf;
    this.termTogDetach = termTogDetach;
    this.termTogDetachOthers = termTogDetachOthers;
    this.termTogLog = termTogLog;
    this.termTogRemain = termTogRemain;
    this.termTogSkipPerms = termTogSkipPerms;
    this.termWindow = termWindow;
    this.typeBrowser = typeBrowser;
    this.typeCodeserver = typeCodeserver;
    this.typeTerminal = typeTerminal;
    this.typeUrl = typeUrl;
    this.urlRecentLabel = urlRecentLabel;
    // Java requires each final field to be assigned exactly once in the constructor, so a field
    // added without a matching line here fails to compile.
    this.urlRecentList = urlRecentList;
  }

  /**
   * Returns the root passed to bind, the same object on every call. Nothing is inflated or looked
   * up here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater does not turn
   * the root's layout_* attributes into LayoutParams, and the caller must add the returned root to
   * a container itself.
   */
  @NonNull
  public static DialogAddPaneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with parent null and attachToParent false, so it
    // never touches a parent.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. If it is false, parent may be null and only serves inflation.
   */
  @NonNull
  public static DialogAddPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // rather than the layout root, and bind needs the root itself to cast to LinearLayout and to
    // search below it.
    View root = inflater.inflate(R.layout.dialog_add_pane, parent, false);
    // Adding the view by hand keeps the returned value the layout root while still honouring
    // attachToParent. When parent is non-null, the root's LayoutParams were already built against
    // it during inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception is thrown
    // while the root is already inside parent, and no binding is returned.
    return bind(root);
  }

  /**
   * Works on any existing view tree, not only one made by inflate. rootView must be a
   * LinearLayout. The cast comes only after every lookup succeeds, and it throws
   * ClassCastException if the root is any other type.
   */
  @NonNull
  public static DialogAddPaneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Labelled block: the success path returns from inside it, so the statements after it run only
    // after a break. Java keeps labels apart from variable names, so the String missingId declared
    // below does not clash with this label.
    missingId: {
      id = R.id.agentDeveloper;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
      // rootView itself, and returns null when nothing matches. The generic result is cast to the
      // declared local type on assignment. A view of another class therefore throws
      // ClassCastException here instead of reaching the null check.
      Chip agentDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (agentDeveloper == null) {
        break missingId;
      }

      id = R.id.agentInvestigator;
      Chip agentInvestigator = ViewBindings.findChildViewById(rootView, id);
      if (agentInvestigator == null) {
        break missingId;
      }

      id = R.id.agentMechanic;
      Chip agentMechanic = ViewBindings.findChildViewById(rootView, id);
      // Worked case: a layout that has agentDeveloper and agentInvestigator but no agentMechanic
      // passes the first two checks and sets id to R.id.agentMechanic. It then breaks here, so no
      // later lookup runs and the error message names agentMechanic.
      if (agentMechanic == null) {
        break missingId;
      }

      id = R.id.aiClaudeConfig;
      LinearLayout aiClaudeConfig = ViewBindings.findChildViewById(rootView, id);
      if (aiClaudeConfig == null) {
        break missingId;
      }

      id = R.id.aiContinue;
      SwitchCompat aiContinue = ViewBindings.findChildViewById(rootView, id);
      if (aiContinue == null) {
        break missingId;
      }

      id = R.id.aiEffortChips;
      ChipGroup aiEffortChips = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortChips == null) {
        break missingId;
      }

      id = R.id.aiEffortHigh;
      Chip aiEffortHigh = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortHigh == null) {
        break missingId;
      }

      id = R.id.aiEffortLow;
      Chip aiEffortLow = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortLow == null) {
        break missingId;
      }

      id = R.id.aiEffortMax;
      Chip aiEffortMax = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortMax == null) {
        break missingId;
      }

      id = R.id.aiEffortMed;
      Chip aiEffortMed = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortMed == null) {
        break missingId;
      }

      id = R.id.aiEffortXhigh;
      Chip aiEffortXhigh = ViewBindings.findChildViewById(rootView, id);
      if (aiEffortXhigh == null) {
        break missingId;
      }

      id = R.id.aiLocalEndpoint;
      LinearLayout aiLocalEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (aiLocalEndpoint == null) {
        break missingId;
      }

      id = R.id.aiLocalEndpointTest;
      MaterialButton aiLocalEndpointTest = ViewBindings.findChildViewById(rootView, id);
      if (aiLocalEndpointTest == null) {
        break missingId;
      }

      id = R.id.aiLocalEndpointUrl;
      EditText aiLocalEndpointUrl = ViewBindings.findChildViewById(rootView, id);
      if (aiLocalEndpointUrl == null) {
        break missingId;
      }

      id = R.id.aiMetaCost;
      TextView aiMetaCost = ViewBindings.findChildViewById(rootView, id);
      if (aiMetaCost == null) {
        break missingId;
      }

      id = R.id.aiMetaCtx;
      TextView aiMetaCtx = ViewBindings.findChildViewById(rootView, id);
      if (aiMetaCtx == null) {
        break missingId;
      }

      id = R.id.aiMetaSpeed;
      TextView aiMetaSpeed = ViewBindings.findChildViewById(rootView, id);
      if (aiMetaSpeed == null) {
        break missingId;
      }

      id = R.id.aiMetaTier;
      TextView aiMetaTier = ViewBindings.findChildViewById(rootView, id);
      if (aiMetaTier == null) {
        break missingId;
      }

      id = R.id.aiModelChips;
      ChipGroup aiModelChips = ViewBindings.findChildViewById(rootView, id);
      if (aiModelChips == null) {
        break missingId;
      }

      id = R.id.aiModelHaiku;
      Chip aiModelHaiku = ViewBindings.findChildViewById(rootView, id);
      if (aiModelHaiku == null) {
        break missingId;
      }

      id = R.id.aiModelList;
      LinearLayout aiModelList = ViewBindings.findChildViewById(rootView, id);
      if (aiModelList == null) {
        break missingId;
      }

      id = R.id.aiModelOpus;
      Chip aiModelOpus = ViewBindings.findChildViewById(rootView, id);
      if (aiModelOpus == null) {
        break missingId;
      }

      id = R.id.aiModelSonnet;
      Chip aiModelSonnet = ViewBindings.findChildViewById(rootView, id);
      if (aiModelSonnet == null) {
        break missingId;
      }

      id = R.id.aiProviderAnthropic;
      LinearLayout aiProviderAnthropic = ViewBindings.findChildViewById(rootView, id);
      if (aiProviderAnthropic == null) {
        break missingId;
      }

      id = R.id.aiProviderGemini;
      LinearLayout aiProviderGemini = ViewBindings.findChildViewById(rootView, id);
      if (aiProviderGemini == null) {
        break missingId;
      }

      id = R.id.aiProviderGrid;
      GridLayout aiProviderGrid = ViewBindings.findChildViewById(rootView, id);
      if (aiProviderGrid == null) {
        break missingId;
      }

      id = R.id.aiProviderLocal;
      LinearLayout aiProviderLocal = ViewBindings.findChildViewById(rootView, id);
      if (aiProviderLocal == null) {
        break missingId;
      }

      id = R.id.aiProviderOpenai;
      LinearLayout aiProviderOpenai = ViewBindings.findChildViewById(rootView, id);
      if (aiProviderOpenai == null) {
        break missingId;
      }

      id = R.id.aiSystemPrompt;
      EditText aiSystemPrompt = ViewBindings.findChildViewById(rootView, id);
      if (aiSystemPrompt == null) {
        break missingId;
      }

      id = R.id.aiTileClaude;
      LinearLayout aiTileClaude = ViewBindings.findChildViewById(rootView, id);
      if (aiTileClaude == null) {
        break missingId;
      }

      id = R.id.aiTileGemini;
      LinearLayout aiTileGemini = ViewBindings.findChildViewById(rootView, id);
      if (aiTileGemini == null) {
        break missingId;
      }

      id = R.id.aiTileNone;
      LinearLayout aiTileNone = ViewBindings.findChildViewById(rootView, id);
      if (aiTileNone == null) {
        break missingId;
      }

      id = R.id.aiTileOpencode;
      LinearLayout aiTileOpencode = ViewBindings.findChildViewById(rootView, id);
      if (aiTileOpencode == null) {
        break missingId;
      }

      id = R.id.aiTileQwen;
      LinearLayout aiTileQwen = ViewBindings.findChildViewById(rootView, id);
      if (aiTileQwen == null) {
        break missingId;
      }

      id = R.id.aiTileRow;
      LinearLayout aiTileRow = ViewBindings.findChildViewById(rootView, id);
      if (aiTileRow == null) {
        break missingId;
      }

      id = R.id.browserModeChips;
      ChipGroup browserModeChips = ViewBindings.findChildViewById(rootView, id);
      if (browserModeChips == null) {
        break missingId;
      }

      id = R.id.browserModeDesktop;
      Chip browserModeDesktop = ViewBindings.findChildViewById(rootView, id);
      if (browserModeDesktop == null) {
        break missingId;
      }

      id = R.id.browserModeIncognito;
      Chip browserModeIncognito = ViewBindings.findChildViewById(rootView, id);
      if (browserModeIncognito == null) {
        break missingId;
      }

      id = R.id.browserModeWebview;
      Chip browserModeWebview = ViewBindings.findChildViewById(rootView, id);
      if (browserModeWebview == null) {
        break missingId;
      }

      id = R.id.browserRecentLabel;
      TextView browserRecentLabel = ViewBindings.findChildViewById(rootView, id);
      if (browserRecentLabel == null) {
        break missingId;
      }

      id = R.id.browserRecentList;
      LinearLayout browserRecentList = ViewBindings.findChildViewById(rootView, id);
      if (browserRecentList == null) {
        break missingId;
      }

      id = R.id.browserTogApi;
      SwitchCompat browserTogApi = ViewBindings.findChildViewById(rootView, id);
      if (browserTogApi == null) {
        break missingId;
      }

      id = R.id.browserTogJs;
      SwitchCompat browserTogJs = ViewBindings.findChildViewById(rootView, id);
      if (browserTogJs == null) {
        break missingId;
      }

      id = R.id.browserUrl;
      EditText browserUrl = ViewBindings.findChildViewById(rootView, id);
      if (browserUrl == null) {
        break missingId;
      }

      // Each container is required like every other view, since bind has no optional lookups. A
      // layout variant that drops any one of these ids cannot be bound by this class.
      id = R.id.containerAi;
      ScrollView containerAi = ViewBindings.findChildViewById(rootView, id);
      if (containerAi == null) {
        break missingId;
      }

      id = R.id.containerBrowser;
      ScrollView containerBrowser = ViewBindings.findChildViewById(rootView, id);
      if (containerBrowser == null) {
        break missingId;
      }

      id = R.id.containerFolder;
      ScrollView containerFolder = ViewBindings.findChildViewById(rootView, id);
      if (containerFolder == null) {
        break missingId;
      }

      id = R.id.containerTerminal;
      ScrollView containerTerminal = ViewBindings.findChildViewById(rootView, id);
      if (containerTerminal == null) {
        break missingId;
      }

      id = R.id.containerUrl;
      ScrollView containerUrl = ViewBindings.findChildViewById(rootView, id);
      if (containerUrl == null) {
        break missingId;
      }

      id = R.id.dialogAgentChips;
      ChipGroup dialogAgentChips = ViewBindings.findChildViewById(rootView, id);
      if (dialogAgentChips == null) {
        break missingId;
      }

      id = R.id.dialogAgentContainer;
      LinearLayout dialogAgentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogAgentContainer == null) {
        break missingId;
      }

      id = R.id.dialogCancel;
      MaterialButton dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogConfirm;
      MaterialButton dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      FrameLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialogHint;
      TextView dialogHint = ViewBindings.findChildViewById(rootView, id);
      if (dialogHint == null) {
        break missingId;
      }

      id = R.id.dialogRecentChips;
      ChipGroup dialogRecentChips = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecentChips == null) {
        break missingId;
      }

      id = R.id.dialogRecentLabel;
      TextView dialogRecentLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecentLabel == null) {
        break missingId;
      }

      id = R.id.dialogTabs;
      TabLayout dialogTabs = ViewBindings.findChildViewById(rootView, id);
      if (dialogTabs == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Lookups of a group and of the buttons or chips beside it are independent. Finding
      // dialogTypeGroup says nothing about whether the type* buttons exist; each of those is
      // checked later on its own.
      id = R.id.dialogTypeGroup;
      MaterialButtonToggleGroup dialogTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogTypeGroup == null) {
        break missingId;
      }

      id = R.id.dialogUrl;
      EditText dialogUrl = ViewBindings.findChildViewById(rootView, id);
      if (dialogUrl == null) {
        break missingId;
      }

      id = R.id.folderRecentLabel;
      TextView folderRecentLabel = ViewBindings.findChildViewById(rootView, id);
      if (folderRecentLabel == null) {
        break missingId;
      }

      id = R.id.folderRecentList;
      LinearLayout folderRecentList = ViewBindings.findChildViewById(rootView, id);
      if (folderRecentList == null) {
        break missingId;
      }

      id = R.id.folderUrl;
      EditText folderUrl = ViewBindings.findChildViewById(rootView, id);
      if (folderUrl == null) {
        break missingId;
      }

      id = R.id.genericUrl;
      EditText genericUrl = ViewBindings.findChildViewById(rootView, id);
      if (genericUrl == null) {
        break missingId;
      }

      id = R.id.switchAllowWrite;
      SwitchCompat switchAllowWrite = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowWrite == null) {
        break missingId;
      }

      id = R.id.switchBackground;
      SwitchCompat switchBackground = ViewBindings.findChildViewById(rootView, id);
      if (switchBackground == null) {
        break missingId;
      }

      id = R.id.switchDeepSearch;
      SwitchCompat switchDeepSearch = ViewBindings.findChildViewById(rootView, id);
      if (switchDeepSearch == null) {
        break missingId;
      }

      id = R.id.switchSkipPerms;
      SwitchCompat switchSkipPerms = ViewBindings.findChildViewById(rootView, id);
      if (switchSkipPerms == null) {
        break missingId;
      }

      id = R.id.termCmd;
      EditText termCmd = ViewBindings.findChildViewById(rootView, id);
      if (termCmd == null) {
        break missingId;
      }

      id = R.id.termDir;
      EditText termDir = ViewBindings.findChildViewById(rootView, id);
      if (termDir == null) {
        break missingId;
      }

      id = R.id.termModeAttach;
      Chip termModeAttach = ViewBindings.findChildViewById(rootView, id);
      if (termModeAttach == null) {
        break missingId;
      }

      id = R.id.termModeChips;
      ChipGroup termModeChips = ViewBindings.findChildViewById(rootView, id);
      if (termModeChips == null) {
        break missingId;
      }

      id = R.id.termModeMirror;
      Chip termModeMirror = ViewBindings.findChildViewById(rootView, id);
      if (termModeMirror == null) {
        break missingId;
      }

      id = R.id.termModeNew;
      Chip termModeNew = ViewBindings.findChildViewById(rootView, id);
      if (termModeNew == null) {
        break missingId;
      }

      id = R.id.termModeNewWin;
      Chip termModeNewWin = ViewBindings.findChildViewById(rootView, id);
      if (termModeNewWin == null) {
        break missingId;
      }

      id = R.id.termModeSplitH;
      Chip termModeSplitH = ViewBindings.findChildViewById(rootView, id);
      if (termModeSplitH == null) {
        break missingId;
      }

      id = R.id.termModeSplitV;
      Chip termModeSplitV = ViewBindings.findChildViewById(rootView, id);
      if (termModeSplitV == null) {
        break missingId;
      }

      id = R.id.termPreview;
      TextView termPreview = ViewBindings.findChildViewById(rootView, id);
      if (termPreview == null) {
        break missingId;
      }

      id = R.id.termSession;
      EditText termSession = ViewBindings.findChildViewById(rootView, id);
      if (termSession == null) {
        break missingId;
      }

      id = R.id.termShellBash;
      Chip termShellBash = ViewBindings.findChildViewById(rootView, id);
      if (termShellBash == null) {
        break missingId;
      }

      id = R.id.termShellChips;
      ChipGroup termShellChips = ViewBindings.findChildViewById(rootView, id);
      if (termShellChips == null) {
        break missingId;
      }

      id = R.id.termShellFish;
      Chip termShellFish = ViewBindings.findChildViewById(rootView, id);
      if (termShellFish == null) {
        break missingId;
      }

      id = R.id.termShellSh;
      Chip termShellSh = ViewBindings.findChildViewById(rootView, id);
      if (termShellSh == null) {
        break missingId;
      }

      id = R.id.termShellZsh;
      Chip termShellZsh = ViewBindings.findChildViewById(rootView, id);
      if (termShellZsh == null) {
        break missingId;
      }

      id = R.id.termSplit25;
      Chip termSplit25 = ViewBindings.findChildViewById(rootView, id);
      if (termSplit25 == null) {
        break missingId;
      }

      id = R.id.termSplit33;
      Chip termSplit33 = ViewBindings.findChildViewById(rootView, id);
      if (termSplit33 == null) {
        break missingId;
      }

      id = R.id.termSplit50;
      Chip termSplit50 = ViewBindings.findChildViewById(rootView, id);
      if (termSplit50 == null) {
        break missingId;
      }

      id = R.id.termSplit66;
      Chip termSplit66 = ViewBindings.findChildViewById(rootView, id);
      if (termSplit66 == null) {
        break missingId;
      }

      id = R.id.termSplitChips;
      ChipGroup termSplitChips = ViewBindings.findChildViewById(rootView, id);
      if (termSplitChips == null) {
        break missingId;
      }

      id = R.id.termSplitOpts;
      LinearLayout termSplitOpts = ViewBindings.findChildViewById(rootView, id);
      if (termSplitOpts == null) {
        break missingId;
      }

      id = R.id.termTogAttachIf;
      SwitchCompat termTogAttachIf = ViewBindings.findChildViewById(rootView, id);
      if (termTogAttachIf == null) {
        break missingId;
      }

      id = R.id.termTogDetach;
      SwitchCompat termTogDetach = ViewBindings.findChildViewById(rootView, id);
      if (termTogDetach == null) {
        break missingId;
      }

      id = R.id.termTogDetachOthers;
      SwitchCompat termTogDetachOthers = ViewBindings.findChildViewById(rootView, id);
      if (termTogDetachOthers == null) {
        break missingId;
      }

      id = R.id.termTogLog;
      SwitchCompat termTogLog = ViewBindings.findChildViewById(rootView, id);
      if (termTogLog == null) {
        break missingId;
      }

      id = R.id.termTogRemain;
      SwitchCompat termTogRemain = ViewBindings.findChildViewById(rootView, id);
      if (termTogRemain == null) {
        break missingId;
      }

      id = R.id.termTogSkipPerms;
      SwitchCompat termTogSkipPerms = ViewBindings.findChildViewById(rootView, id);
      if (termTogSkipPerms == null) {
        break missingId;
      }

      id = R.id.termWindow;
      EditText termWindow = ViewBindings.findChildViewById(rootView, id);
      if (termWindow == null) {
        break missingId;
      }

      id = R.id.typeBrowser;
      MaterialButton typeBrowser = ViewBindings.findChildViewById(rootView, id);
      if (typeBrowser == null) {
        break missingId;
      }

      id = R.id.typeCodeserver;
      MaterialButton typeCodeserver = ViewBindings.findChildViewById(rootView, id);
      if (typeCodeserver == null) {
        break missingId;
      }

      id = R.id.typeTerminal;
      MaterialButton typeTerminal = ViewBindings.findChildViewById(rootView, id);
      if (typeTerminal == null) {
        break missingId;
      }

      id = R.id.typeUrl;
      MaterialButton typeUrl = ViewBindings.findChildViewById(rootView, id);
      if (typeUrl == null) {
        break missingId;
      }

      id = R.id.urlRecentLabel;
      TextView urlRecentLabel = ViewBindings.findChildViewById(rootView, id);
      if (urlRecentLabel == null) {
        break missingId;
      }

      // Last required lookup. Once it passes, every local in the block is non-null when the
      // constructor is called below.
      id = R.id.urlRecentList;
      LinearLayout urlRecentList = ViewBindings.findChildViewById(rootView, id);
      if (urlRecentList == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, and a misordered
      // same-typed pair still compiles. The cast of rootView is the last check; it throws
      // ClassCastException if the root is not a LinearLayout.
      return new DialogAddPaneBinding((LinearLayout) rootView, agentDeveloper, agentInvestigator,
          agentMechanic, aiClaudeConfig, aiContinue, aiEffortChips, aiEffortHigh, aiEffortLow,
          aiEffortMax, aiEffortMed, aiEffortXhigh, aiLocalEndpoint, aiLocalEndpointTest,
          aiLocalEndpointUrl, aiMetaCost, aiMetaCtx, aiMetaSpeed, aiMetaTier, aiModelChips,
          aiModelHaiku, aiModelList, aiModelOpus, aiModelSonnet, aiProviderAnthropic,
          aiProviderGemini, aiProviderGrid, aiProviderLocal, aiProviderOpenai, aiSystemPrompt,
          aiTileClaude, aiTileGemini, aiTileNone, aiTileOpencode, aiTileQwen, aiTileRow,
          browserModeChips, browserModeDesktop, browserModeIncognito, browserModeWebview,
          browserRecentLabel, browserRecentList, browserTogApi, browserTogJs, browserUrl,
          containerAi, containerBrowser, containerFolder, containerTerminal, containerUrl,
          dialogAgentChips, dialogAgentContainer, dialogCancel, dialogClose, dialogConfirm,
          dialogContent, dialogHint, dialogRecentChips, dialogRecentLabel, dialogTabs, dialogTitle,
          dialogTypeGroup, dialogUrl, folderRecentLabel, folderRecentList, folderUrl, genericUrl,
          switchAllowWrite, switchBackground, switchDeepSearch, switchSkipPerms, termCmd, termDir,
          termModeAttach, termModeChips, termModeMirror, termModeNew, termModeNewWin, termModeSplitH,
          termModeSplitV, termPreview, termSession, termShellBash, termShellChips, termShellFish,
          termShellSh, termShellZsh, termSplit25, termSplit33, termSplit50, termSplit66,
          termSplitChips, termSplitOpts, termTogAttachIf, termTogDetach, termTogDetachOthers,
          termTogLog, termTogRemain, termTogSkipPerms, termWindow, typeBrowser, typeCodeserver,
          typeTerminal, typeUrl, urlRecentLabel, urlRecentList);
    }
    // Reached only through a break, with id holding the resource id of the lookup that failed.
    // getResourceName gives the full name in the form package:id/entry, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the only error bind raises itself, and no instance is returned in
    // that case. A caller that wants to recover from a layout without one of these views has to
    // catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
