/*
 * Holds typed, final references to the views of the activity_settings layout, so callers reach
 * each control as a field instead of searching the view tree. Either inflate method builds the
 * tree and passes its root to bind. bind looks up every required id in one fixed sequence and
 * hands the results, plus the root cast to LinearLayout, to the private constructor. If any id
 * finds no view, bind builds nothing and throws a NullPointerException naming the first missing
 * id. The instance and the tree share the same view objects, and getRoot returns the top of that
 * tree for the caller to show or attach.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

import network.domian.argus.R;

/**
 * As a ViewBinding, code typed against that interface can reach getRoot without knowing this
 * class. The class is final and its constructor is private, so instances come only from inflate or
 * bind. Both run every lookup before anything is built, so no half-filled binding can exist.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Unlike every other field, this one is private and reached only through getRoot. bind fills it
   * by casting the very view it received, so it is that object itself, not a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of four Chip fields, each looked up on its own in bind. Nothing in this class ties them to
   * chipGraceWindow or to each other. Finding out which one is checked has to go through the
   * ChipGroup or the Chip objects directly.
   */
  @NonNull
  public final Chip chipGrace10;

  @NonNull
  public final Chip chipGrace30;

  @NonNull
  public final Chip chipGrace5;

  @NonNull
  public final Chip chipGraceNever;

  /**
   * Selection rules, such as single choice or required selection, come from the ChipGroup's own
   * attributes. This field only stores the reference, and any checked-change listener is attached
   * by the code holding the binding.
   */
  @NonNull
  public final ChipGroup chipGraceWindow;

  /**
   * Typed as AppCompatButton, while the other buttons here are MaterialButton. MaterialButton
   * extends AppCompatButton, so either widget under this id passes the cast in bind. A plain
   * Button would fail it.
   */
  @NonNull
  public final AppCompatButton keybarAddKey;

  /**
   * A plain LinearLayout. Views added to it at run time belong only to this one view tree. A new
   * binding from inflate starts with just what the layout declares, so any dynamic children must
   * be added again.
   */
  @NonNull
  public final LinearLayout keybarKeysContainer;

  /**
   * bind finds the nav fields in plain character order of their names, which puts navSPen before
   * navSecurity because an upper-case P sorts before a lower-case e. That order only decides which
   * id the error names when more than one view is absent.
   */
  @NonNull
  public final TextView navAbout;

  @NonNull
  public final TextView navAppearance;

  @NonNull
  public final TextView navClock;

  @NonNull
  public final TextView navData;

  @NonNull
  public final TextView navGeneral;

  @NonNull
  public final TextView navKeybar;

  @NonNull
  public final TextView navLayouts;

  @NonNull
  public final TextView navLogs;

  @NonNull
  public final TextView navSPen;

  @NonNull
  public final TextView navSecurity;

  @NonNull
  public final TextView navShortcut;

  @NonNull
  public final TextView navTerminal;

  @NonNull
  public final TextView navVoice;

  /**
   * The page field names mirror the nav field names, but this class pairs none of them and sets no
   * visibility. Switching from one page to another is entirely up to whoever holds the binding.
   */
  @NonNull
  public final LinearLayout pageAbout;

  @NonNull
  public final LinearLayout pageAppearance;

  @NonNull
  public final LinearLayout pageClock;

  @NonNull
  public final LinearLayout pageData;

  @NonNull
  public final LinearLayout pageGeneral;

  @NonNull
  public final LinearLayout pageKeybar;

  @NonNull
  public final LinearLayout pageLayouts;

  @NonNull
  public final LinearLayout pageLogs;

  @NonNull
  public final LinearLayout pageSPen;

  @NonNull
  public final LinearLayout pageSecurity;

  @NonNull
  public final LinearLayout pageShortcut;

  @NonNull
  public final LinearLayout pageTerminal;

  @NonNull
  public final LinearLayout pageVoice;

  /**
   * Typed as LinearLayout despite the grid in its name. Children added to it stack along a single
   * row or column, as its orientation decides, rather than in two dimensions.
   */
  @NonNull
  public final LinearLayout settingsAccentGrid;

  @NonNull
  public final TextView settingsAddTool;

  /**
   * The only ImageButton here. If the view carrying this id is any other class, the assignment in
   * bind throws ClassCastException before the null check after it runs.
   */
  @NonNull
  public final ImageButton settingsBack;

  /**
   * A Material Slider reports float values through its own listener types.
   * settingsBackspaceRepeatValue is a separate TextView field, and nothing in this class copies
   * the slider value into it, so keeping the two in step is done by the code using the binding.
   */
  @NonNull
  public final Slider settingsBackspaceRepeat;

  @NonNull
  public final TextView settingsBackspaceRepeatValue;

  /**
   * This class neither reads nor writes EditText text. Loading saved values into these fields and
   * saving edits back both happen outside it. Each field starts with the text, hint and input type
   * the layout gives it.
   */
  @NonNull
  public final EditText settingsBaseUrl;

  /**
   * A SwitchCompat starts in the checked state the layout declares. Its OnCheckedChangeListener
   * fires whenever setChecked changes that state. Setting the stored value before attaching the
   * listener therefore keeps the initial load from looking like a user toggle.
   */
  @NonNull
  public final SwitchCompat settingsBiometric;

  @NonNull
  public final TextView settingsBiometricSubtitle;

  @NonNull
  public final SwitchCompat settingsBiometricTrustUnlock;

  @NonNull
  public final TextView settingsBuild;

  @NonNull
  public final EditText settingsCfClientId;

  @NonNull
  public final EditText settingsCfClientSecret;

  @NonNull
  public final SwitchCompat settingsChipAutoCollapse;

  /**
   * No adapter or selection is set on this Spinner here. Its entries come from the layout or from
   * an adapter set after binding. Until it has items, getSelectedItemPosition returns
   * AdapterView.INVALID_POSITION, so readers must handle that value.
   */
  @NonNull
  public final Spinner settingsChipHaptic;

  /**
   * The button and settingsClearCookiesRow are bound and stored independently. Hiding the button
   * alone leaves the row in place unless the layout nests one inside the other.
   */
  @NonNull
  public final MaterialButton settingsClearCookies;

  @NonNull
  public final LinearLayout settingsClearCookiesRow;

  /**
   * Rows like this one are LinearLayouts, and the binding gives them no click handling. A
   * LinearLayout receives clicks only once it is clickable, and setOnClickListener sets that flag
   * on its own.
   */
  @NonNull
  public final LinearLayout settingsClockColorRow;

  @NonNull
  public final Spinner settingsClockFontFamily;

  @NonNull
  public final SwitchCompat settingsClockShowAmPm;

  /**
   * A Material Slider throws IllegalStateException when it validates a value outside valueFrom to
   * valueTo, or one that is not a multiple of stepSize. For example, with valueFrom 0, valueTo 100
   * and stepSize 5, a restored 42 is rejected, while rounding it to 40 first passes. Clamp and
   * round values before setValue.
   */
  @NonNull
  public final Slider settingsControlPanelBrightness;

  @NonNull
  public final TextView settingsControlPanelBrightnessValue;

  @NonNull
  public final Slider settingsControlPanelScrollFade;

  @NonNull
  public final TextView settingsControlPanelScrollFadeValue;

  @NonNull
  public final Spinner settingsCopyChipMode;

  /**
   * The switch, settingsDebugModeDesc and settingsDebugModeRow are three separate fields. Any link
   * between the switch state and the description text is made by code using the binding, not here.
   */
  @NonNull
  public final SwitchCompat settingsDebugMode;

  @NonNull
  public final TextView settingsDebugModeDesc;

  @NonNull
  public final LinearLayout settingsDebugModeRow;

  /**
   * Another Slider with a matching Value TextView. The label keeps the layout's text until code
   * formats the slider's float into it. A change listener added after the value is set does not
   * run for that starting value, so the first write to the label has to be made directly.
   */
  @NonNull
  public final Slider settingsDragActivation;

  @NonNull
  public final TextView settingsDragActivationValue;

  @NonNull
  public final Spinner settingsEnterChipMode;

  @NonNull
  public final LinearLayout settingsExportLogsRow;

  @NonNull
  public final TextView settingsGithub;

  @NonNull
  public final LinearLayout settingsGithubRow;

  /**
   * isChecked here reports only the widget state. Nothing in this class applies it to the window,
   * so changing system bar visibility happens outside it.
   */
  @NonNull
  public final SwitchCompat settingsHideSystemBars;

  @NonNull
  public final Spinner settingsKeybarAlign;

  @NonNull
  public final SwitchCompat settingsKeybarRow2;

  /**
   * bind requires settingsLayoutsEmpty, settingsLayoutsEmptyWrap and settingsLayoutsList all to
   * exist, so each one is present whether or not the list has children. Choosing which of them to
   * show is left to the holder of the binding.
   */
  @NonNull
  public final TextView settingsLayoutsEmpty;

  @NonNull
  public final LinearLayout settingsLayoutsEmptyWrap;

  @NonNull
  public final LinearLayout settingsLayoutsList;

  /**
   * Preview TextViews are ordinary text views, and the binding applies no font, size or text to
   * them. They show the layout's text until code updates them.
   */
  @NonNull
  public final TextView settingsLockClockPreview;

  @NonNull
  public final Slider settingsLockClockSize;

  @NonNull
  public final TextView settingsLockClockSizeValue;

  @NonNull
  public final Slider settingsLockDriftAmplitude;

  @NonNull
  public final TextView settingsLockDriftAmplitudeValue;

  @NonNull
  public final SwitchCompat settingsLockDriftEnabled;

  @NonNull
  public final Slider settingsLockDriftInterval;

  @NonNull
  public final TextView settingsLockDriftIntervalValue;

  @NonNull
  public final Slider settingsLockOverlayOpacity;

  @NonNull
  public final TextView settingsLockOverlayOpacityValue;

  @NonNull
  public final SwitchCompat settingsLockPaneIndicators;

  /**
   * A plain TextView. setOnClickListener makes it clickable by itself, so text entries like this
   * need no clickable attribute in the layout to respond to taps.
   */
  @NonNull
  public final TextView settingsLogClear;

  @NonNull
  public final TextView settingsLogCopy;

  @NonNull
  public final SwitchCompat settingsLogDebugToggle;

  @NonNull
  public final TextView settingsLogPath;

  @NonNull
  public final TextView settingsLogRefresh;

  /**
   * A ScrollView takes at most one direct child, so content added to it at run time must go inside
   * that child. bind finds it by id like every other view and does not check what it contains.
   */
  @NonNull
  public final ScrollView settingsLogScroll;

  @NonNull
  public final TextView settingsLogStatus;

  @NonNull
  public final TextView settingsLogView;

  @NonNull
  public final Slider settingsMaxCols;

  @NonNull
  public final TextView settingsMaxColsValue;

  @NonNull
  public final Slider settingsMaxRows;

  @NonNull
  public final TextView settingsMaxRowsValue;

  @NonNull
  public final SwitchCompat settingsMicAutoCap;

  @NonNull
  public final SwitchCompat settingsMicContinuous;

  @NonNull
  public final SwitchCompat settingsMicHaptic;

  @NonNull
  public final MaterialButton settingsMicHoldToTalk;

  @NonNull
  public final MaterialButton settingsMicLocale;

  /**
   * A MaterialButtonToggleGroup tracks its selection by child button id. In single-selection mode,
   * getCheckedButtonId returns View.NO_ID when nothing is checked. The MaterialButton fields are
   * stored separately, and this class records nothing about which of them belong to which group.
   */
  @NonNull
  public final MaterialButtonToggleGroup settingsMicModeGroup;

  @NonNull
  public final MaterialButton settingsMicPunctAuto;

  @NonNull
  public final MaterialButtonToggleGroup settingsMicPunctGroup;

  @NonNull
  public final MaterialButton settingsMicPunctOff;

  @NonNull
  public final MaterialButton settingsMicPunctSpoken;

  @NonNull
  public final SwitchCompat settingsMicSendOnDone;

  /**
   * settingsMicShortcut and settingsMicShortcutLabel are independent fields. Changing the label's
   * text does not change the button, and the reverse is also true.
   */
  @NonNull
  public final MaterialButton settingsMicShortcut;

  @NonNull
  public final TextView settingsMicShortcutLabel;

  @NonNull
  public final Slider settingsMicSilence;

  @NonNull
  public final TextView settingsMicSilenceValue;

  @NonNull
  public final MaterialButton settingsMicTapToggle;

  @NonNull
  public final MaterialButton settingsMicTrainGoogle;

  /**
   * settingsMinSdk, settingsTargetSdk, settingsBuild and settingsVersion are plain TextViews that
   * the binding never fills. They show the layout's text until code writes values into them.
   */
  @NonNull
  public final TextView settingsMinSdk;

  @NonNull
  public final SwitchCompat settingsMiniClock24h;

  @NonNull
  public final TextView settingsMiniClockPreview;

  @NonNull
  public final Slider settingsMiniClockSize;

  @NonNull
  public final TextView settingsMiniClockSizeValue;

  @NonNull
  public final SwitchCompat settingsMiniClockVisible;

  /**
   * The nav rail is its own LinearLayout field, next to the individual nav TextViews. bind finds
   * each nav entry by its id directly, not through this container, so the lookups work wherever
   * the entries sit under the root.
   */
  @NonNull
  public final LinearLayout settingsNavRail;

  @NonNull
  public final LinearLayout settingsOdPackage;

  @NonNull
  public final LinearLayout settingsOssLicenses;

  @NonNull
  public final Spinner settingsPasteChipMode;

  @NonNull
  public final SwitchCompat settingsPasteConfirm;

  @NonNull
  public final SwitchCompat settingsPersistAuto;

  @NonNull
  public final MaterialButton settingsResetSetup;

  @NonNull
  public final LinearLayout settingsResetSetupRow;

  /**
   * Three separate Spinners, each holding its own selection. If two of them must not share a
   * value, that check has to be made by the code that reads them.
   */
  @NonNull
  public final Spinner settingsSPenDoubleSpinner;

  @NonNull
  public final Spinner settingsSPenHoldSpinner;

  @NonNull
  public final TextView settingsSPenLabel;

  @NonNull
  public final Spinner settingsSPenSingleSpinner;

  /**
   * findChildViewById never tests the root itself, so this id, like every id bind looks up, must
   * sit on a view below the root LinearLayout.
   */
  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final SwitchCompat settingsSessionPersist;

  @NonNull
  public final EditText settingsSessionsEndpoint;

  @NonNull
  public final EditText settingsSessionsToken;

  @NonNull
  public final TextView settingsTargetSdk;

  @NonNull
  public final EditText settingsTerminalEndpoint;

  /**
   * As far as this class goes, settingsThemeList and settingsToolsList are just containers. It
   * adds no children, so their entries come from the layout or from code that adds rows after
   * binding.
   */
  @NonNull
  public final LinearLayout settingsThemeList;

  @NonNull
  public final TextView settingsThemeNote;

  @NonNull
  public final TextView settingsTokenBadge;

  @NonNull
  public final TextView settingsTokenClear;

  @NonNull
  public final TextView settingsTokenMasked;

  @NonNull
  public final TextView settingsTokenShow;

  @NonNull
  public final TextView settingsTokenTest;

  @NonNull
  public final LinearLayout settingsToolsList;

  @NonNull
  public final EditText settingsTopDir;

  /**
   * Like the other EditText fields, its input type, and with it whether typed characters are
   * hidden, comes only from the layout. The binding changes no attributes.
   */
  @NonNull
  public final EditText settingsTtydPass;

  @NonNull
  public final EditText settingsTtydUser;

  @NonNull
  public final TextView settingsVersion;

  @NonNull
  public final SwitchCompat settingsVoiceAutoPeriod;

  /**
   * getValue on a Slider returns a float even when stepSize is a whole number. Code storing it as
   * an int must choose how to round: a plain cast turns 2.6 into 2, while Math.round gives 3.
   */
  @NonNull
  public final Slider settingsVoiceCompleteSilence;

  @NonNull
  public final TextView settingsVoiceCompleteSilenceValue;

  @NonNull
  public final SwitchCompat settingsVoiceDedup;

  @NonNull
  public final Slider settingsVoiceEnterDelay;

  @NonNull
  public final TextView settingsVoiceEnterDelayValue;

  @NonNull
  public final SwitchCompat settingsVoiceEnterGate;

  @NonNull
  public final SwitchCompat settingsVoiceGoogleOnly;

  /**
   * The row and settingsVoiceGoogleOnly are bound separately. Setting visibility on one leaves the
   * other's own visibility flag unchanged.
   */
  @NonNull
  public final LinearLayout settingsVoiceGoogleOnlyRow;

  @NonNull
  public final Slider settingsVoiceMinLength;

  @NonNull
  public final TextView settingsVoiceMinLengthValue;

  @NonNull
  public final Slider settingsVoicePossibleSilence;

  @NonNull
  public final TextView settingsVoicePossibleSilenceValue;

  @NonNull
  public final SwitchCompat termCursorBlinkSwitch;

  @NonNull
  public final Spinner termCursorStyleSpinner;

  @NonNull
  public final Spinner termFontFamilySpinner;

  /**
   * Typed as SeekBar, not Slider, despite the name. A SeekBar works in whole-number progress
   * between its min and max and reports through SeekBar.OnSeekBarChangeListener. Code written for
   * the Slider fields' float values and listeners does not apply here.
   */
  @NonNull
  public final SeekBar termFontSizeSlider;

  @NonNull
  public final TextView termFontSizeValue;

  @NonNull
  public final Spinner termRendererSpinner;

  /**
   * Unlike Slider, SeekBar.setProgress clamps out-of-range values instead of throwing. With max
   * 100, setProgress(150) leaves progress at 100, and a negative value with min 0 gives 0.
   */
  @NonNull
  public final SeekBar termScrollLinesSlider;

  @NonNull
  public final TextView termScrollLinesValue;

  /**
   * onProgressChanged on a SeekBar also fires for setProgress calls made in code, with fromUser
   * false. Listeners can use that flag to tell code changes apart from drags.
   */
  @NonNull
  public final SeekBar termScrollbackSlider;

  @NonNull
  public final TextView termScrollbackValue;

  /**
   * Private and called only from bind, so every instance has passed the full set of null checks.
   * Arguments are positional and many share a type. Two TextViews swapped in the call at the end
   * of bind would still compile and would silently bind the wrong views.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipGrace10,
      @NonNull Chip chipGrace30, @NonNull Chip chipGrace5, @NonNull Chip chipGraceNever,
      @NonNull ChipGroup chipGraceWindow, @NonNull AppCompatButton keybarAddKey,
      @NonNull LinearLayout keybarKeysContainer, @NonNull TextView navAbout,
      @NonNull TextView navAppearance, @NonNull TextView navClock, @NonNull TextView navData,
      @NonNull TextView navGeneral, @NonNull TextView navKeybar, @NonNull TextView navLayouts,
      @NonNull TextView navLogs, @NonNull TextView navSPen, @NonNull TextView navSecurity,
      @NonNull TextView navShortcut, @NonNull TextView navTerminal, @NonNull TextView navVoice,
      @NonNull LinearLayout pageAbout, @NonNull LinearLayout pageAppearance,
      @NonNull LinearLayout pageClock, @NonNull LinearLayout pageData,
      @NonNull LinearLayout pageGeneral, @NonNull LinearLayout pageKeybar,
      @NonNull LinearLayout pageLayouts, @NonNull LinearLayout pageLogs,
      @NonNull LinearLayout pageSPen, @NonNull LinearLayout pageSecurity,
      @NonNull LinearLayout pageShortcut, @NonNull LinearLayout pageTerminal,
      @NonNull LinearLayout pageVoice, @NonNull LinearLayout settingsAccentGrid,
      @NonNull TextView settingsAddTool, @NonNull ImageButton settingsBack,
      @NonNull Slider settingsBackspaceRepeat, @NonNull TextView settingsBackspaceRepeatValue,
      @NonNull EditText settingsBaseUrl, @NonNull SwitchCompat settingsBiometric,
      @NonNull TextView settingsBiometricSubtitle,
      @NonNull SwitchCompat settingsBiometricTrustUnlock, @NonNull TextView settingsBuild,
      @NonNull EditText settingsCfClientId, @NonNull EditText settingsCfClientSecret,
      @NonNull SwitchCompat settingsChipAutoCollapse, @NonNull Spinner settingsChipHaptic,
      @NonNull MaterialButton settingsClearCookies, @NonNull LinearLayout settingsClearCookiesRow,
      @NonNull LinearLayout settingsClockColorRow, @NonNull Spinner settingsClockFontFamily,
      @NonNull SwitchCompat settingsClockShowAmPm,
      @NonNull Slider settingsControlPanelBrightness,
      @NonNull TextView settingsControlPanelBrightnessValue,
      @NonNull Slider settingsControlPanelScrollFade,
      @NonNull TextView settingsControlPanelScrollFadeValue, @NonNull Spinner settingsCopyChipMode,
      @NonNull SwitchCompat settingsDebugMode, @NonNull TextView settingsDebugModeDesc,
      @NonNull LinearLayout settingsDebugModeRow, @NonNull Slider settingsDragActivation,
      @NonNull TextView settingsDragActivationValue, @NonNull Spinner settingsEnterChipMode,
      @NonNull LinearLayout settingsExportLogsRow, @NonNull TextView settingsGithub,
      @NonNull LinearLayout settingsGithubRow, @NonNull SwitchCompat settingsHideSystemBars,
      @NonNull Spinner settingsKeybarAlign, @NonNull SwitchCompat settingsKeybarRow2,
      @NonNull TextView settingsLayoutsEmpty, @NonNull LinearLayout settingsLayoutsEmptyWrap,
      @NonNull LinearLayout settingsLayoutsList, @NonNull TextView settingsLockClockPreview,
      @NonNull Slider settingsLockClockSize, @NonNull TextView settingsLockClockSizeValue,
      @NonNull Slider settingsLockDriftAmplitude,
      @NonNull TextView settingsLockDriftAmplitudeValue,
      @NonNull SwitchCompat settingsLockDriftEnabled, @NonNull Slider settingsLockDriftInterval,
      @NonNull TextView settingsLockDriftIntervalValue,
      @NonNull Slider settingsLockOverlayOpacity,
      @NonNull TextView settingsLockOverlayOpacityValue,
      @NonNull SwitchCompat settingsLockPaneIndicators, @NonNull TextView settingsLogClear,
      @NonNull TextView settingsLogCopy, @NonNull SwitchCompat settingsLogDebugToggle,
      @NonNull TextView settingsLogPath, @NonNull TextView settingsLogRefresh,
      @NonNull ScrollView settingsLogScroll, @NonNull TextView settingsLogStatus,
      @NonNull TextView settingsLogView, @NonNull Slider settingsMaxCols,
      @NonNull TextView settingsMaxColsValue, @NonNull Slider settingsMaxRows,
      @NonNull TextView settingsMaxRowsValue, @NonNull SwitchCompat settingsMicAutoCap,
      @NonNull SwitchCompat settingsMicContinuous, @NonNull SwitchCompat settingsMicHaptic,
      @NonNull MaterialButton settingsMicHoldToTalk, @NonNull MaterialButton settingsMicLocale,
      @NonNull MaterialButtonToggleGroup settingsMicModeGroup,
      @NonNull MaterialButton settingsMicPunctAuto,
      @NonNull MaterialButtonToggleGroup settingsMicPunctGroup,
      @NonNull MaterialButton settingsMicPunctOff,
      @NonNull MaterialButton settingsMicPunctSpoken, @NonNull SwitchCompat settingsMicSendOnDone,
      @NonNull MaterialButton settingsMicShortcut, @NonNull TextView settingsMicShortcutLabel,
      @NonNull Slider settingsMicSilence, @NonNull TextView settingsMicSilenceValue,
      @NonNull MaterialButton settingsMicTapToggle,
      @NonNull MaterialButton settingsMicTrainGoogle, @NonNull TextView settingsMinSdk,
      @NonNull SwitchCompat settingsMiniClock24h, @NonNull TextView settingsMiniClockPreview,
      @NonNull Slider settingsMiniClockSize, @NonNull TextView settingsMiniClockSizeValue,
      @NonNull SwitchCompat settingsMiniClockVisible, @NonNull LinearLayout settingsNavRail,
      @NonNull LinearLayout settingsOdPackage, @NonNull LinearLayout settingsOssLicenses,
      @NonNull Spinner settingsPasteChipMode, @NonNull SwitchCompat settingsPasteConfirm,
      @NonNull SwitchCompat settingsPersistAuto, @NonNull MaterialButton settingsResetSetup,
      @NonNull LinearLayout settingsResetSetupRow, @NonNull Spinner settingsSPenDoubleSpinner,
      @NonNull Spinner settingsSPenHoldSpinner, @NonNull TextView settingsSPenLabel,
      @NonNull Spinner settingsSPenSingleSpinner, @NonNull ScrollView settingsScrollView,
      @NonNull SwitchCompat settingsSessionPersist, @NonNull EditText settingsSessionsEndpoint,
      @NonNull EditText settingsSessionsToken, @NonNull TextView settingsTargetSdk,
      @NonNull EditText settingsTerminalEndpoint, @NonNull LinearLayout settingsThemeList,
      @NonNull TextView settingsThemeNote, @NonNull TextView settingsTokenBadge,
      @NonNull TextView settingsTokenClear, @NonNull TextView settingsTokenMasked,
      @NonNull TextView settingsTokenShow, @NonNull TextView settingsTokenTest,
      @NonNull LinearLayout settingsToolsList, @NonNull EditText settingsTopDir,
      @NonNull EditText settingsTtydPass, @NonNull EditText settingsTtydUser,
      @NonNull TextView settingsVersion, @NonNull SwitchCompat settingsVoiceAutoPeriod,
      @NonNull Slider settingsVoiceCompleteSilence,
      @NonNull TextView settingsVoiceCompleteSilenceValue, @NonNull SwitchCompat settingsVoiceDedup,
      @NonNull Slider settingsVoiceEnterDelay, @NonNull TextView settingsVoiceEnterDelayValue,
      @NonNull SwitchCompat settingsVoiceEnterGate, @NonNull SwitchCompat settingsVoiceGoogleOnly,
      @NonNull LinearLayout settingsVoiceGoogleOnlyRow, @NonNull Slider settingsVoiceMinLength,
      @NonNull TextView settingsVoiceMinLengthValue, @NonNull Slider settingsVoicePossibleSilence,
      @NonNull TextView settingsVoicePossibleSilenceValue,
      @NonNull SwitchCompat termCursorBlinkSwitch, @NonNull Spinner termCursorStyleSpinner,
      @NonNull Spinner termFontFamilySpinner, @NonNull SeekBar termFontSizeSlider,
      @NonNull TextView termFontSizeValue, @NonNull Spinner termRendererSpinner,
      @NonNull SeekBar termScrollLinesSlider, @NonNull TextView termScrollLinesValue,
      @NonNull SeekBar termScrollbackSlider, @NonNull TextView termScrollbackValue) {
    // These assignments carry no checks of their own. The @NonNull promise on each field rests on
    // bind having rejected nulls before this constructor runs.
    this.rootView = rootView;
    this.chipGrace10 = chipGrace10;
    this.chipGrace30 = chipGrace30;
    this.chipGrace5 = chipGrace5;
    this.chipGraceNever = chipGraceNever;
    this.chipGraceWindow = chipGraceWindow;
    this.keybarAddKey = keybarAddKey;
    this.keybarKeysContainer = keybarKeysContainer;
    this.navAbout = navAbout;
    this.navAppearance = navAppearance;
    this.navClock = navClock;
    this.navData = navData;
    this.navGeneral = navGeneral;
    this.navKeybar = navKeybar;
    this.navLayouts = navLayouts;
    this.navLogs = navLogs;
    this.navSPen = navSPen;
    this.navSecurity = navSecurity;
    this.navShortcut = navShortcut;
    this.navTerminal = navTerminal;
    this.navVoice = navVoice;
    this.pageAbout = pageAbout;
    this.pageAppearance = pageAppearance;
    this.pageClock = pageClock;
    this.pageData = pageData;
    this.pageGeneral = pageGeneral;
    this.pageKeybar = pageKeybar;
    this.pageLayouts = pageLayouts;
    this.pageLogs = pageLogs;
    this.pageSPen = pageSPen;
    this.pageSecurity = pageSecurity;
    this.pageShortcut = pageShortcut;
    this.pageTerminal = pageTerminal;
    this.pageVoice = pageVoice;
    this.settingsAccentGrid = settingsAccentGrid;
    this.settingsAddTool = settingsAddTool;
    this.settingsBack = settingsBack;
    this.settingsBackspaceRepeat = settingsBackspaceRepeat;
    this.settingsBackspaceRepeatValue = settingsBackspaceRepeatValue;
    this.settingsBaseUrl = settingsBaseUrl;
    this.settingsBiometric = settingsBiometric;
    this.settingsBiometricSubtitle = settingsBiometricSubtitle;
    this.settingsBiometricTrustUnlock = settingsBiometricTrustUnlock;
    this.settingsBuild = settingsBuild;
    this.settingsCfClientId = settingsCfClientId;
    this.settingsCfClientSecret = settingsCfClientSecret;
    this.settingsChipAutoCollapse = settingsChipAutoCollapse;
    this.settingsChipHaptic = settingsChipHaptic;
    this.settingsClearCookies = settingsClearCookies;
    this.settingsClearCookiesRow = settingsClearCookiesRow;
    this.settingsClockColorRow = settingsClockColorRow;
    this.settingsClockFontFamily = settingsClockFontFamily;
    this.settingsClockShowAmPm = settingsClockShowAmPm;
    this.settingsControlPanelBrightness = settingsControlPanelBrightness;
    this.settingsControlPanelBrightnessValue = settingsControlPanelBrightnessValue;
    this.settingsControlPanelScrollFade = settingsControlPanelScrollFade;
    this.settingsControlPanelScrollFadeValue = settingsControlPanelScrollFadeValue;
    this.settingsCopyChipMode = settingsCopyChipMode;
    this.settingsDebugMode = settingsDebugMode;
    this.settingsDebugModeDesc = settingsDebugModeDesc;
    this.settingsDebugModeRow = settingsDebugModeRow;
    this.settingsDragActivation = settingsDragActivation;
    this.settingsDragActivationValue = settingsDragActivationValue;
    this.settingsEnterChipMode = settingsEnterChipMode;
    this.settingsExportLogsRow = settingsExportLogsRow;
    this.settingsGithub = settingsGithub;
    this.settingsGithubRow = settingsGithubRow;
    this.settingsHideSystemBars = settingsHideSystemBars;
    this.settingsKeybarAlign = settingsKeybarAlign;
    this.settingsKeybarRow2 = settingsKeybarRow2;
    this.settingsLayoutsEmpty = settingsLayoutsEmpty;
    this.settingsLayoutsEmptyWrap = settingsLayoutsEmptyWrap;
    this.settingsLayoutsList = settingsLayoutsList;
    this.settingsLockClockPreview = settingsLockClockPreview;
    this.settingsLockClockSize = settingsLockClockSize;
    this.settingsLockClockSizeValue = settingsLockClockSizeValue;
    this.settingsLockDriftAmplitude = settingsLockDriftAmplitude;
    this.settingsLockDriftAmplitudeValue = settingsLockDriftAmplitudeValue;
    this.settingsLockDriftEnabled = settingsLockDriftEnabled;
    this.settingsLockDriftInterval = settingsLockDriftInterval;
    this.settingsLockDriftIntervalValue = settingsLockDriftIntervalValue;
    this.settingsLockOverlayOpacity = settingsLockOverlayOpacity;
    this.settingsLockOverlayOpacityValue = settingsLockOverlayOpacityValue;
    this.settingsLockPaneIndicators = settingsLockPaneIndicators;
    this.settingsLogClear = settingsLogClear;
    this.settingsLogCopy = settingsLogCopy;
    this.settingsLogDebugToggle = settingsLogDebugToggle;
    this.settingsLogPath = settingsLogPath;
    this.settingsLogRefresh = settingsLogRefresh;
    this.settingsLogScroll = settingsLogScroll;
    this.settingsLogStatus = settingsLogStatus;
    this.settingsLogView = settingsLogView;
    this.settingsMaxCols = settingsMaxCols;
    this.settingsMaxColsValue = settingsMaxColsValue;
    this.settingsMaxRows = settingsMaxRows;
    this.settingsMaxRowsValue = settingsMaxRowsValue;
    this.settingsMicAutoCap = settingsMicAutoCap;
    this.settingsMicContinuous = settingsMicContinuous;
    this.settingsMicHaptic = settingsMicHaptic;
    this.settingsMicHoldToTalk = settingsMicHoldToTalk;
    this.settingsMicLocale = settingsMicLocale;
    this.settingsMicModeGroup = settingsMicModeGroup;
    this.settingsMicPunctAuto = settingsMicPunctAuto;
    this.settingsMicPunctGroup = settingsMicPunctGroup;
    this.settingsMicPunctOff = settingsMicPunctOff;
    this.settingsMicPunctSpoken = settingsMicPunctSpoken;
    this.settingsMicSendOnDone = settingsMicSendOnDone;
    this.settingsMicShortcut = settingsMicShortcut;
    this.settingsMicShortcutLabel = settingsMicShortcutLabel;
    this.settingsMicSilence = settingsMicSilence;
    this.settingsMicSilenceValue = settingsMicSilenceValue;
    this.settingsMicTapToggle = settingsMicTapToggle;
    this.settingsMicTrainGoogle = settingsMicTrainGoogle;
    this.settingsMinSdk = settingsMinSdk;
    this.settingsMiniClock24h = settingsMiniClock24h;
    this.settingsMiniClockPreview = settingsMiniClockPreview;
    this.settingsMiniClockSize = settingsMiniClockSize;
    this.settingsMiniClockSizeValue = settingsMiniClockSizeValue;
    this.settingsMiniClockVisible = settingsMiniClockVisible;
    this.settingsNavRail = settingsNavRail;
    this.settingsOdPackage = settingsOdPackage;
    this.settingsOssLicenses = settingsOssLicenses;
    this.settingsPasteChipMode = settingsPasteChipMode;
    this.settingsPasteConfirm = settingsPasteConfirm;
    this.settingsPersistAuto = settingsPersistAuto;
    this.settingsResetSetup = settingsResetSetup;
    this.settingsResetSetupRow = settingsResetSetupRow;
    this.settingsSPenDoubleSpinner = settingsSPenDoubleSpinner;
    this.settingsSPenHoldSpinner = settingsSPenHoldSpinner;
    this.settingsSPenLabel = settingsSPenLabel;
    this.settingsSPenSingleSpinner = settingsSPenSingleSpinner;
    this.settingsScrollView = settingsScrollView;
    this.settingsSessionPersist = settingsSessionPersist;
    this.settingsSessionsEndpoint = settingsSessionsEndpoint;
    this.settingsSessionsToken = settingsSessionsToken;
    this.settingsTargetSdk = settingsTargetSdk;
    this.settingsTerminalEndpoint = settingsTerminalEndpoint;
    this.settingsThemeList = settingsThemeList;
    this.settingsThemeNote = settingsThemeNote;
    this.settingsTokenBadge = settingsTokenBadge;
    this.settingsTokenClear = settingsTokenClear;
    this.settingsTokenMasked = settingsTokenMasked;
    this.settingsTokenShow = settingsTokenShow;
    this.settingsTokenTest = settingsTokenTest;
    this.settingsToolsList = settingsToolsList;
    this.settingsTopDir = settingsTopDir;
    this.settingsTtydPass = settingsTtydPass;
    this.settingsTtydUser = settingsTtydUser;
    this.settingsVersion = settingsVersion;
    this.settingsVoiceAutoPeriod = settingsVoiceAutoPeriod;
    this.settingsVoiceCompleteSilence = settingsVoiceCompleteSilence;
    this.settingsVoiceCompleteSilenceValue = settingsVoiceCompleteSilenceValue;
    this.settingsVoiceDedup = settingsVoiceDedup;
    this.settingsVoiceEnterDelay = settingsVoiceEnterDelay;
    this.settingsVoiceEnterDelayValue = settingsVoiceEnterDelayValue;
    this.settingsVoiceEnterGate = settingsVoiceEnterGate;
    this.settingsVoiceGoogleOnly = settingsVoiceGoogleOnly;
    this.settingsVoiceGoogleOnlyRow = settingsVoiceGoogleOnlyRow;
    this.settingsVoiceMinLength = settingsVoiceMinLength;
    this.settingsVoiceMinLengthValue = settingsVoiceMinLengthValue;
    this.settingsVoicePossibleSilence = settingsVoicePossibleSilence;
    this.settingsVoicePossibleSilenceValue = settingsVoicePossibleSilenceValue;
    this.termCursorBlinkSwitch = termCursorBlinkSwitch;
    this.termCursorStyleSpinner = termCursorStyleSpinner;
    this.termFontFamilySpinner = termFontFamilySpinner;
    this.termFontSizeSlider = termFontSizeSlider;
    this.termFontSizeValue = termFontSizeValue;
    this.termRendererSpinner = termRendererSpinner;
    this.termScrollLinesSlider = termScrollLinesSlider;
    this.termScrollLinesValue = termScrollLinesValue;
    this.termScrollbackSlider = termScrollbackSlider;
    this.termScrollbackValue = termScrollbackValue;
  }

  /**
   * Returns the same LinearLayout on every call, namely the view passed to bind. For a binding
   * made by inflate, that is the top of the freshly inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout_width and layout_height are not turned into
   * layout params. Whoever attaches the root must supply params or accept the container's
   * defaults.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView. With a parent and false, the root gets layout params built for that parent but
   * stays detached.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. When LayoutInflater
    // attaches, it returns the parent rather than the new view, and bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Adding after inflation attaches the view just as attaching inside inflate would, but keeps
    // the root in hand. addView throws IllegalStateException for a view that already has a parent,
    // which cannot happen here because the root was just inflated detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If it throws for a missing id, a root added in the
    // step above stays attached to parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Accepts any view, not only one from inflate. It requires every listed id to exist somewhere
   * below rootView and requires rootView itself to be a LinearLayout, and fails in different ways
   * for each.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block serves as one shared exit for every failed lookup. Each break skips the
    // return and lands on the throw, so the success path returns from inside and the failure path
    // never builds an instance.
    missingId: {
      // Setting id before each lookup is what lets the error report the right view. If the layout
      // lacked chipGrace30, id would still hold R.id.chipGrace30 when its break fires.
      id = R.id.chipGrace10;
      // findChildViewById returns null when rootView is not a ViewGroup. Otherwise it runs
      // findViewById on each child in order and returns the first match, so with duplicate ids the
      // earliest child subtree wins.
      Chip chipGrace10 = ViewBindings.findChildViewById(rootView, id);
      // Null means no view below the root carries this id. The break abandons all later lookups,
      // so when several views are missing only the first in this order is named.
      if (chipGrace10 == null) {
        break missingId;
      }

      id = R.id.chipGrace30;
      Chip chipGrace30 = ViewBindings.findChildViewById(rootView, id);
      if (chipGrace30 == null) {
        break missingId;
      }

      id = R.id.chipGrace5;
      Chip chipGrace5 = ViewBindings.findChildViewById(rootView, id);
      if (chipGrace5 == null) {
        break missingId;
      }

      id = R.id.chipGraceNever;
      Chip chipGraceNever = ViewBindings.findChildViewById(rootView, id);
      if (chipGraceNever == null) {
        break missingId;
      }

      id = R.id.chipGraceWindow;
      // The cast the compiler inserts for this assignment throws ClassCastException on this line
      // if the view found is not a ChipGroup. A wrong widget type therefore fails differently from
      // a missing one and skips the resource-name message.
      ChipGroup chipGraceWindow = ViewBindings.findChildViewById(rootView, id);
      if (chipGraceWindow == null) {
        break missingId;
      }

      id = R.id.keybarAddKey;
      AppCompatButton keybarAddKey = ViewBindings.findChildViewById(rootView, id);
      if (keybarAddKey == null) {
        break missingId;
      }

      id = R.id.keybarKeysContainer;
      LinearLayout keybarKeysContainer = ViewBindings.findChildViewById(rootView, id);
      if (keybarKeysContainer == null) {
        break missingId;
      }

      id = R.id.navAbout;
      TextView navAbout = ViewBindings.findChildViewById(rootView, id);
      if (navAbout == null) {
        break missingId;
      }

      id = R.id.navAppearance;
      TextView navAppearance = ViewBindings.findChildViewById(rootView, id);
      if (navAppearance == null) {
        break missingId;
      }

      id = R.id.navClock;
      TextView navClock = ViewBindings.findChildViewById(rootView, id);
      if (navClock == null) {
        break missingId;
      }

      id = R.id.navData;
      TextView navData = ViewBindings.findChildViewById(rootView, id);
      if (navData == null) {
        break missingId;
      }

      id = R.id.navGeneral;
      TextView navGeneral = ViewBindings.findChildViewById(rootView, id);
      if (navGeneral == null) {
        break missingId;
      }

      id = R.id.navKeybar;
      TextView navKeybar = ViewBindings.findChildViewById(rootView, id);
      if (navKeybar == null) {
        break missingId;
      }

      id = R.id.navLayouts;
      TextView navLayouts = ViewBindings.findChildViewById(rootView, id);
      if (navLayouts == null) {
        break missingId;
      }

      // If the layout lacked navLogs, every lookup before this one would still have run and id
      // would hold R.id.navLogs here. The thrown message would end in id/navLogs, and no lookup
      // after this one would run.
      id = R.id.navLogs;
      TextView navLogs = ViewBindings.findChildViewById(rootView, id);
      if (navLogs == null) {
        break missingId;
      }

      id = R.id.navSPen;
      TextView navSPen = ViewBindings.findChildViewById(rootView, id);
      if (navSPen == null) {
        break missingId;
      }

      id = R.id.navSecurity;
      TextView navSecurity = ViewBindings.findChildViewById(rootView, id);
      if (navSecurity == null) {
        break missingId;
      }

      id = R.id.navShortcut;
      TextView navShortcut = ViewBindings.findChildViewById(rootView, id);
      if (navShortcut == null) {
        break missingId;
      }

      id = R.id.navTerminal;
      TextView navTerminal = ViewBindings.findChildViewById(rootView, id);
      if (navTerminal == null) {
        break missingId;
      }

      id = R.id.navVoice;
      TextView navVoice = ViewBindings.findChildViewById(rootView, id);
      if (navVoice == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree under each child of the root. A page nested several
      // levels deep is found the same way as one placed directly under the root.
      id = R.id.pageAbout;
      LinearLayout pageAbout = ViewBindings.findChildViewById(rootView, id);
      if (pageAbout == null) {
        break missingId;
      }

      id = R.id.pageAppearance;
      LinearLayout pageAppearance = ViewBindings.findChildViewById(rootView, id);
      if (pageAppearance == null) {
        break missingId;
      }

      id = R.id.pageClock;
      LinearLayout pageClock = ViewBindings.findChildViewById(rootView, id);
      if (pageClock == null) {
        break missingId;
      }

      id = R.id.pageData;
      LinearLayout pageData = ViewBindings.findChildViewById(rootView, id);
      if (pageData == null) {
        break missingId;
      }

      id = R.id.pageGeneral;
      LinearLayout pageGeneral = ViewBindings.findChildViewById(rootView, id);
      if (pageGeneral == null) {
        break missingId;
      }

      id = R.id.pageKeybar;
      LinearLayout pageKeybar = ViewBindings.findChildViewById(rootView, id);
      if (pageKeybar == null) {
        break missingId;
      }

      id = R.id.pageLayouts;
      LinearLayout pageLayouts = ViewBindings.findChildViewById(rootView, id);
      if (pageLayouts == null) {
        break missingId;
      }

      id = R.id.pageLogs;
      LinearLayout pageLogs = ViewBindings.findChildViewById(rootView, id);
      if (pageLogs == null) {
        break missingId;
      }

      id = R.id.pageSPen;
      LinearLayout pageSPen = ViewBindings.findChildViewById(rootView, id);
      if (pageSPen == null) {
        break missingId;
      }

      id = R.id.pageSecurity;
      LinearLayout pageSecurity = ViewBindings.findChildViewById(rootView, id);
      if (pageSecurity == null) {
        break missingId;
      }

      id = R.id.pageShortcut;
      LinearLayout pageShortcut = ViewBindings.findChildViewById(rootView, id);
      if (pageShortcut == null) {
        break missingId;
      }

      id = R.id.pageTerminal;
      LinearLayout pageTerminal = ViewBindings.findChildViewById(rootView, id);
      if (pageTerminal == null) {
        break missingId;
      }

      id = R.id.pageVoice;
      LinearLayout pageVoice = ViewBindings.findChildViewById(rootView, id);
      if (pageVoice == null) {
        break missingId;
      }

      id = R.id.settingsAccentGrid;
      LinearLayout settingsAccentGrid = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccentGrid == null) {
        break missingId;
      }

      id = R.id.settingsAddTool;
      TextView settingsAddTool = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddTool == null) {
        break missingId;
      }

      id = R.id.settingsBack;
      ImageButton settingsBack = ViewBindings.findChildViewById(rootView, id);
      if (settingsBack == null) {
        break missingId;
      }

      id = R.id.settingsBackspaceRepeat;
      // The lookup does no attribute validation, so a Slider whose layout value lies outside its
      // range passes bind. It only fails later, when the Slider validates its values.
      Slider settingsBackspaceRepeat = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackspaceRepeat == null) {
        break missingId;
      }

      id = R.id.settingsBackspaceRepeatValue;
      TextView settingsBackspaceRepeatValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackspaceRepeatValue == null) {
        break missingId;
      }

      id = R.id.settingsBaseUrl;
      EditText settingsBaseUrl = ViewBindings.findChildViewById(rootView, id);
      if (settingsBaseUrl == null) {
        break missingId;
      }

      id = R.id.settingsBiometric;
      SwitchCompat settingsBiometric = ViewBindings.findChildViewById(rootView, id);
      if (settingsBiometric == null) {
        break missingId;
      }

      id = R.id.settingsBiometricSubtitle;
      TextView settingsBiometricSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsBiometricSubtitle == null) {
        break missingId;
      }

      id = R.id.settingsBiometricTrustUnlock;
      SwitchCompat settingsBiometricTrustUnlock = ViewBindings.findChildViewById(rootView, id);
      if (settingsBiometricTrustUnlock == null) {
        break missingId;
      }

      id = R.id.settingsBuild;
      TextView settingsBuild = ViewBindings.findChildViewById(rootView, id);
      if (settingsBuild == null) {
        break missingId;
      }

      id = R.id.settingsCfClientId;
      EditText settingsCfClientId = ViewBindings.findChildViewById(rootView, id);
      if (settingsCfClientId == null) {
        break missingId;
      }

      id = R.id.settingsCfClientSecret;
      EditText settingsCfClientSecret = ViewBindings.findChildViewById(rootView, id);
      if (settingsCfClientSecret == null) {
        break missingId;
      }

      id = R.id.settingsChipAutoCollapse;
      SwitchCompat settingsChipAutoCollapse = ViewBindings.findChildViewById(rootView, id);
      if (settingsChipAutoCollapse == null) {
        break missingId;
      }

      id = R.id.settingsChipHaptic;
      Spinner settingsChipHaptic = ViewBindings.findChildViewById(rootView, id);
      if (settingsChipHaptic == null) {
        break missingId;
      }

      id = R.id.settingsClearCookies;
      MaterialButton settingsClearCookies = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearCookies == null) {
        break missingId;
      }

      id = R.id.settingsClearCookiesRow;
      LinearLayout settingsClearCookiesRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearCookiesRow == null) {
        break missingId;
      }

      id = R.id.settingsClockColorRow;
      LinearLayout settingsClockColorRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsClockColorRow == null) {
        break missingId;
      }

      id = R.id.settingsClockFontFamily;
      Spinner settingsClockFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (settingsClockFontFamily == null) {
        break missingId;
      }

      id = R.id.settingsClockShowAmPm;
      SwitchCompat settingsClockShowAmPm = ViewBindings.findChildViewById(rootView, id);
      if (settingsClockShowAmPm == null) {
        break missingId;
      }

      id = R.id.settingsControlPanelBrightness;
      Slider settingsControlPanelBrightness = ViewBindings.findChildViewById(rootView, id);
      if (settingsControlPanelBrightness == null) {
        break missingId;
      }

      id = R.id.settingsControlPanelBrightnessValue;
      TextView settingsControlPanelBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsControlPanelBrightnessValue == null) {
        break missingId;
      }

      id = R.id.settingsControlPanelScrollFade;
      Slider settingsControlPanelScrollFade = ViewBindings.findChildViewById(rootView, id);
      if (settingsControlPanelScrollFade == null) {
        break missingId;
      }

      id = R.id.settingsControlPanelScrollFadeValue;
      TextView settingsControlPanelScrollFadeValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsControlPanelScrollFadeValue == null) {
        break missingId;
      }

      id = R.id.settingsCopyChipMode;
      Spinner settingsCopyChipMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsCopyChipMode == null) {
        break missingId;
      }

      id = R.id.settingsDebugMode;
      SwitchCompat settingsDebugMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugMode == null) {
        break missingId;
      }

      id = R.id.settingsDebugModeDesc;
      TextView settingsDebugModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugModeDesc == null) {
        break missingId;
      }

      id = R.id.settingsDebugModeRow;
      LinearLayout settingsDebugModeRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsDebugModeRow == null) {
        break missingId;
      }

      id = R.id.settingsDragActivation;
      Slider settingsDragActivation = ViewBindings.findChildViewById(rootView, id);
      if (settingsDragActivation == null) {
        break missingId;
      }

      id = R.id.settingsDragActivationValue;
      TextView settingsDragActivationValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsDragActivationValue == null) {
        break missingId;
      }

      id = R.id.settingsEnterChipMode;
      Spinner settingsEnterChipMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsEnterChipMode == null) {
        break missingId;
      }

      id = R.id.settingsExportLogsRow;
      LinearLayout settingsExportLogsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsExportLogsRow == null) {
        break missingId;
      }

      id = R.id.settingsGithub;
      TextView settingsGithub = ViewBindings.findChildViewById(rootView, id);
      if (settingsGithub == null) {
        break missingId;
      }

      id = R.id.settingsGithubRow;
      LinearLayout settingsGithubRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsGithubRow == null) {
        break missingId;
      }

      id = R.id.settingsHideSystemBars;
      SwitchCompat settingsHideSystemBars = ViewBindings.findChildViewById(rootView, id);
      if (settingsHideSystemBars == null) {
        break missingId;
      }

      id = R.id.settingsKeybarAlign;
      Spinner settingsKeybarAlign = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeybarAlign == null) {
        break missingId;
      }

      id = R.id.settingsKeybarRow2;
      SwitchCompat settingsKeybarRow2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsKeybarRow2 == null) {
        break missingId;
      }

      id = R.id.settingsLayoutsEmpty;
      TextView settingsLayoutsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayoutsEmpty == null) {
        break missingId;
      }

      id = R.id.settingsLayoutsEmptyWrap;
      LinearLayout settingsLayoutsEmptyWrap = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayoutsEmptyWrap == null) {
        break missingId;
      }

      id = R.id.settingsLayoutsList;
      LinearLayout settingsLayoutsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayoutsList == null) {
        break missingId;
      }

      id = R.id.settingsLockClockPreview;
      TextView settingsLockClockPreview = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockClockPreview == null) {
        break missingId;
      }

      id = R.id.settingsLockClockSize;
      Slider settingsLockClockSize = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockClockSize == null) {
        break missingId;
      }

      id = R.id.settingsLockClockSizeValue;
      TextView settingsLockClockSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockClockSizeValue == null) {
        break missingId;
      }

      id = R.id.settingsLockDriftAmplitude;
      Slider settingsLockDriftAmplitude = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockDriftAmplitude == null) {
        break missingId;
      }

      id = R.id.settingsLockDriftAmplitudeValue;
      TextView settingsLockDriftAmplitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockDriftAmplitudeValue == null) {
        break missingId;
      }

      id = R.id.settingsLockDriftEnabled;
      // findViewById ignores visibility, so a view declared gone or invisible in the layout is
      // still found and counts as present.
      SwitchCompat settingsLockDriftEnabled = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockDriftEnabled == null) {
        break missingId;
      }

      id = R.id.settingsLockDriftInterval;
      Slider settingsLockDriftInterval = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockDriftInterval == null) {
        break missingId;
      }

      id = R.id.settingsLockDriftIntervalValue;
      TextView settingsLockDriftIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockDriftIntervalValue == null) {
        break missingId;
      }

      id = R.id.settingsLockOverlayOpacity;
      Slider settingsLockOverlayOpacity = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockOverlayOpacity == null) {
        break missingId;
      }

      id = R.id.settingsLockOverlayOpacityValue;
      TextView settingsLockOverlayOpacityValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockOverlayOpacityValue == null) {
        break missingId;
      }

      id = R.id.settingsLockPaneIndicators;
      SwitchCompat settingsLockPaneIndicators = ViewBindings.findChildViewById(rootView, id);
      if (settingsLockPaneIndicators == null) {
        break missingId;
      }

      id = R.id.settingsLogClear;
      TextView settingsLogClear = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogClear == null) {
        break missingId;
      }

      id = R.id.settingsLogCopy;
      TextView settingsLogCopy = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogCopy == null) {
        break missingId;
      }

      id = R.id.settingsLogDebugToggle;
      SwitchCompat settingsLogDebugToggle = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogDebugToggle == null) {
        break missingId;
      }

      id = R.id.settingsLogPath;
      TextView settingsLogPath = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogPath == null) {
        break missingId;
      }

      id = R.id.settingsLogRefresh;
      TextView settingsLogRefresh = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogRefresh == null) {
        break missingId;
      }

      id = R.id.settingsLogScroll;
      // Both ScrollView lookups accept any subclass of ScrollView. A HorizontalScrollView would
      // not pass, because it does not extend ScrollView.
      ScrollView settingsLogScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogScroll == null) {
        break missingId;
      }

      id = R.id.settingsLogStatus;
      TextView settingsLogStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogStatus == null) {
        break missingId;
      }

      id = R.id.settingsLogView;
      TextView settingsLogView = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogView == null) {
        break missingId;
      }

      id = R.id.settingsMaxCols;
      Slider settingsMaxCols = ViewBindings.findChildViewById(rootView, id);
      if (settingsMaxCols == null) {
        break missingId;
      }

      id = R.id.settingsMaxColsValue;
      TextView settingsMaxColsValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsMaxColsValue == null) {
        break missingId;
      }

      id = R.id.settingsMaxRows;
      Slider settingsMaxRows = ViewBindings.findChildViewById(rootView, id);
      if (settingsMaxRows == null) {
        break missingId;
      }

      id = R.id.settingsMaxRowsValue;
      TextView settingsMaxRowsValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsMaxRowsValue == null) {
        break missingId;
      }

      id = R.id.settingsMicAutoCap;
      SwitchCompat settingsMicAutoCap = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicAutoCap == null) {
        break missingId;
      }

      id = R.id.settingsMicContinuous;
      SwitchCompat settingsMicContinuous = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicContinuous == null) {
        break missingId;
      }

      id = R.id.settingsMicHaptic;
      SwitchCompat settingsMicHaptic = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicHaptic == null) {
        break missingId;
      }

      id = R.id.settingsMicHoldToTalk;
      MaterialButton settingsMicHoldToTalk = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicHoldToTalk == null) {
        break missingId;
      }

      id = R.id.settingsMicLocale;
      MaterialButton settingsMicLocale = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicLocale == null) {
        break missingId;
      }

      id = R.id.settingsMicModeGroup;
      // Holding the group here says nothing about which buttons it contains. Those buttons are
      // found by their own ids in later lookups, independent of this result.
      MaterialButtonToggleGroup settingsMicModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicModeGroup == null) {
        break missingId;
      }

      id = R.id.settingsMicPunctAuto;
      MaterialButton settingsMicPunctAuto = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicPunctAuto == null) {
        break missingId;
      }

      id = R.id.settingsMicPunctGroup;
      MaterialButtonToggleGroup settingsMicPunctGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicPunctGroup == null) {
        break missingId;
      }

      id = R.id.settingsMicPunctOff;
      MaterialButton settingsMicPunctOff = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicPunctOff == null) {
        break missingId;
      }

      id = R.id.settingsMicPunctSpoken;
      MaterialButton settingsMicPunctSpoken = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicPunctSpoken == null) {
        break missingId;
      }

      id = R.id.settingsMicSendOnDone;
      SwitchCompat settingsMicSendOnDone = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicSendOnDone == null) {
        break missingId;
      }

      id = R.id.settingsMicShortcut;
      MaterialButton settingsMicShortcut = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicShortcut == null) {
        break missingId;
      }

      id = R.id.settingsMicShortcutLabel;
      TextView settingsMicShortcutLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicShortcutLabel == null) {
        break missingId;
      }

      id = R.id.settingsMicSilence;
      Slider settingsMicSilence = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicSilence == null) {
        break missingId;
      }

      id = R.id.settingsMicSilenceValue;
      TextView settingsMicSilenceValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicSilenceValue == null) {
        break missingId;
      }

      id = R.id.settingsMicTapToggle;
      MaterialButton settingsMicTapToggle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicTapToggle == null) {
        break missingId;
      }

      id = R.id.settingsMicTrainGoogle;
      MaterialButton settingsMicTrainGoogle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMicTrainGoogle == null) {
        break missingId;
      }

      id = R.id.settingsMinSdk;
      TextView settingsMinSdk = ViewBindings.findChildViewById(rootView, id);
      if (settingsMinSdk == null) {
        break missingId;
      }

      id = R.id.settingsMiniClock24h;
      SwitchCompat settingsMiniClock24h = ViewBindings.findChildViewById(rootView, id);
      if (settingsMiniClock24h == null) {
        break missingId;
      }

      id = R.id.settingsMiniClockPreview;
      TextView settingsMiniClockPreview = ViewBindings.findChildViewById(rootView, id);
      if (settingsMiniClockPreview == null) {
        break missingId;
      }

      id = R.id.settingsMiniClockSize;
      Slider settingsMiniClockSize = ViewBindings.findChildViewById(rootView, id);
      if (settingsMiniClockSize == null) {
        break missingId;
      }

      id = R.id.settingsMiniClockSizeValue;
      TextView settingsMiniClockSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsMiniClockSizeValue == null) {
        break missingId;
      }

      id = R.id.settingsMiniClockVisible;
      SwitchCompat settingsMiniClockVisible = ViewBindings.findChildViewById(rootView, id);
      if (settingsMiniClockVisible == null) {
        break missingId;
      }

      id = R.id.settingsNavRail;
      // Found after the nav entries even if it contains them. Lookup order has no link to nesting,
      // because each search starts again from rootView's children.
      LinearLayout settingsNavRail = ViewBindings.findChildViewById(rootView, id);
      if (settingsNavRail == null) {
        break missingId;
      }

      id = R.id.settingsOdPackage;
      LinearLayout settingsOdPackage = ViewBindings.findChildViewById(rootView, id);
      if (settingsOdPackage == null) {
        break missingId;
      }

      id = R.id.settingsOssLicenses;
      LinearLayout settingsOssLicenses = ViewBindings.findChildViewById(rootView, id);
      if (settingsOssLicenses == null) {
        break missingId;
      }

      id = R.id.settingsPasteChipMode;
      Spinner settingsPasteChipMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsPasteChipMode == null) {
        break missingId;
      }

      id = R.id.settingsPasteConfirm;
      SwitchCompat settingsPasteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (settingsPasteConfirm == null) {
        break missingId;
      }

      id = R.id.settingsPersistAuto;
      SwitchCompat settingsPersistAuto = ViewBindings.findChildViewById(rootView, id);
      if (settingsPersistAuto == null) {
        break missingId;
      }

      id = R.id.settingsResetSetup;
      MaterialButton settingsResetSetup = ViewBindings.findChildViewById(rootView, id);
      if (settingsResetSetup == null) {
        break missingId;
      }

      id = R.id.settingsResetSetupRow;
      LinearLayout settingsResetSetupRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsResetSetupRow == null) {
        break missingId;
      }

      id = R.id.settingsSPenDoubleSpinner;
      Spinner settingsSPenDoubleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (settingsSPenDoubleSpinner == null) {
        break missingId;
      }

      id = R.id.settingsSPenHoldSpinner;
      Spinner settingsSPenHoldSpinner = ViewBindings.findChildViewById(rootView, id);
      if (settingsSPenHoldSpinner == null) {
        break missingId;
      }

      id = R.id.settingsSPenLabel;
      TextView settingsSPenLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsSPenLabel == null) {
        break missingId;
      }

      id = R.id.settingsSPenSingleSpinner;
      Spinner settingsSPenSingleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (settingsSPenSingleSpinner == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      // A view whose id is set only on the root is never matched, because findChildViewById starts
      // below the root. Such a layout would break out here and name settingsScrollView.
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.settingsSessionPersist;
      SwitchCompat settingsSessionPersist = ViewBindings.findChildViewById(rootView, id);
      if (settingsSessionPersist == null) {
        break missingId;
      }

      id = R.id.settingsSessionsEndpoint;
      EditText settingsSessionsEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (settingsSessionsEndpoint == null) {
        break missingId;
      }

      id = R.id.settingsSessionsToken;
      EditText settingsSessionsToken = ViewBindings.findChildViewById(rootView, id);
      if (settingsSessionsToken == null) {
        break missingId;
      }

      id = R.id.settingsTargetSdk;
      TextView settingsTargetSdk = ViewBindings.findChildViewById(rootView, id);
      if (settingsTargetSdk == null) {
        break missingId;
      }

      id = R.id.settingsTerminalEndpoint;
      EditText settingsTerminalEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (settingsTerminalEndpoint == null) {
        break missingId;
      }

      id = R.id.settingsThemeList;
      LinearLayout settingsThemeList = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeList == null) {
        break missingId;
      }

      id = R.id.settingsThemeNote;
      TextView settingsThemeNote = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeNote == null) {
        break missingId;
      }

      id = R.id.settingsTokenBadge;
      TextView settingsTokenBadge = ViewBindings.findChildViewById(rootView, id);
      if (settingsTokenBadge == null) {
        break missingId;
      }

      id = R.id.settingsTokenClear;
      TextView settingsTokenClear = ViewBindings.findChildViewById(rootView, id);
      if (settingsTokenClear == null) {
        break missingId;
      }

      id = R.id.settingsTokenMasked;
      TextView settingsTokenMasked = ViewBindings.findChildViewById(rootView, id);
      if (settingsTokenMasked == null) {
        break missingId;
      }

      id = R.id.settingsTokenShow;
      TextView settingsTokenShow = ViewBindings.findChildViewById(rootView, id);
      if (settingsTokenShow == null) {
        break missingId;
      }

      id = R.id.settingsTokenTest;
      TextView settingsTokenTest = ViewBindings.findChildViewById(rootView, id);
      if (settingsTokenTest == null) {
        break missingId;
      }

      id = R.id.settingsToolsList;
      LinearLayout settingsToolsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolsList == null) {
        break missingId;
      }

      id = R.id.settingsTopDir;
      // Every search walks the tree again from the root's children, so the work in bind grows with
      // the number of ids times the size of the tree. That cost is paid once per bind call, not on
      // each later field access.
      EditText settingsTopDir = ViewBindings.findChildViewById(rootView, id);
      if (settingsTopDir == null) {
        break missingId;
      }

      id = R.id.settingsTtydPass;
      EditText settingsTtydPass = ViewBindings.findChildViewById(rootView, id);
      if (settingsTtydPass == null) {
        break missingId;
      }

      id = R.id.settingsTtydUser;
      EditText settingsTtydUser = ViewBindings.findChildViewById(rootView, id);
      if (settingsTtydUser == null) {
        break missingId;
      }

      id = R.id.settingsVersion;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.settingsVoiceAutoPeriod;
      SwitchCompat settingsVoiceAutoPeriod = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceAutoPeriod == null) {
        break missingId;
      }

      id = R.id.settingsVoiceCompleteSilence;
      Slider settingsVoiceCompleteSilence = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceCompleteSilence == null) {
        break missingId;
      }

      id = R.id.settingsVoiceCompleteSilenceValue;
      TextView settingsVoiceCompleteSilenceValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceCompleteSilenceValue == null) {
        break missingId;
      }

      id = R.id.settingsVoiceDedup;
      SwitchCompat settingsVoiceDedup = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceDedup == null) {
        break missingId;
      }

      id = R.id.settingsVoiceEnterDelay;
      Slider settingsVoiceEnterDelay = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceEnterDelay == null) {
        break missingId;
      }

      id = R.id.settingsVoiceEnterDelayValue;
      TextView settingsVoiceEnterDelayValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceEnterDelayValue == null) {
        break missingId;
      }

      id = R.id.settingsVoiceEnterGate;
      SwitchCompat settingsVoiceEnterGate = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceEnterGate == null) {
        break missingId;
      }

      id = R.id.settingsVoiceGoogleOnly;
      SwitchCompat settingsVoiceGoogleOnly = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceGoogleOnly == null) {
        break missingId;
      }

      id = R.id.settingsVoiceGoogleOnlyRow;
      LinearLayout settingsVoiceGoogleOnlyRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceGoogleOnlyRow == null) {
        break missingId;
      }

      id = R.id.settingsVoiceMinLength;
      Slider settingsVoiceMinLength = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceMinLength == null) {
        break missingId;
      }

      id = R.id.settingsVoiceMinLengthValue;
      TextView settingsVoiceMinLengthValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoiceMinLengthValue == null) {
        break missingId;
      }

      id = R.id.settingsVoicePossibleSilence;
      Slider settingsVoicePossibleSilence = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoicePossibleSilence == null) {
        break missingId;
      }

      id = R.id.settingsVoicePossibleSilenceValue;
      TextView settingsVoicePossibleSilenceValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsVoicePossibleSilenceValue == null) {
        break missingId;
      }

      id = R.id.termCursorBlinkSwitch;
      SwitchCompat termCursorBlinkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (termCursorBlinkSwitch == null) {
        break missingId;
      }

      id = R.id.termCursorStyleSpinner;
      Spinner termCursorStyleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (termCursorStyleSpinner == null) {
        break missingId;
      }

      id = R.id.termFontFamilySpinner;
      Spinner termFontFamilySpinner = ViewBindings.findChildViewById(rootView, id);
      if (termFontFamilySpinner == null) {
        break missingId;
      }

      id = R.id.termFontSizeSlider;
      // The variable's SeekBar type narrows the result. A Material Slider under this id fails the
      // cast here, because Slider does not extend SeekBar.
      SeekBar termFontSizeSlider = ViewBindings.findChildViewById(rootView, id);
      if (termFontSizeSlider == null) {
        break missingId;
      }

      id = R.id.termFontSizeValue;
      TextView termFontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (termFontSizeValue == null) {
        break missingId;
      }

      id = R.id.termRendererSpinner;
      Spinner termRendererSpinner = ViewBindings.findChildViewById(rootView, id);
      if (termRendererSpinner == null) {
        break missingId;
      }

      id = R.id.termScrollLinesSlider;
      SeekBar termScrollLinesSlider = ViewBindings.findChildViewById(rootView, id);
      if (termScrollLinesSlider == null) {
        break missingId;
      }

      id = R.id.termScrollLinesValue;
      TextView termScrollLinesValue = ViewBindings.findChildViewById(rootView, id);
      if (termScrollLinesValue == null) {
        break missingId;
      }

      id = R.id.termScrollbackSlider;
      SeekBar termScrollbackSlider = ViewBindings.findChildViewById(rootView, id);
      if (termScrollbackSlider == null) {
        break missingId;
      }

      // This is the last check in the chain. Getting past it means every lookup above found a view
      // of the expected type.
      id = R.id.termScrollbackValue;
      TextView termScrollbackValue = ViewBindings.findChildViewById(rootView, id);
      if (termScrollbackValue == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout runs only after every lookup has passed. A root of
      // another type therefore throws ClassCastException here, not the missing-view
      // NullPointerException below.
      return new ActivitySettingsBinding((LinearLayout) rootView, chipGrace10, chipGrace30,
          chipGrace5, chipGraceNever, chipGraceWindow, keybarAddKey, keybarKeysContainer, navAbout,
          navAppearance, navClock, navData, navGeneral, navKeybar, navLayouts, navLogs, navSPen,
          navSecurity, navShortcut, navTerminal, navVoice, pageAbout, pageAppearance, pageClock,
          pageData, pageGeneral, pageKeybar, pageLayouts, pageLogs, pageSPen, pageSecurity,
          pageShortcut, pageTerminal, pageVoice, settingsAccentGrid, settingsAddTool, settingsBack,
          settingsBackspaceRepeat, settingsBackspaceRepeatValue, settingsBaseUrl, settingsBiometric,
          settingsBiometricSubtitle, settingsBiometricTrustUnlock, settingsBuild, settingsCfClientId,
          settingsCfClientSecret, settingsChipAutoCollapse, settingsChipHaptic, settingsClearCookies,
          settingsClearCookiesRow, settingsClockColorRow, settingsClockFontFamily,
          settingsClockShowAmPm, settingsControlPanelBrightness, settingsControlPanelBrightnessValue,
          settingsControlPanelScrollFade, settingsControlPanelScrollFadeValue,
          settingsCopyChipMode, settingsDebugMode, settingsDebugModeDesc, settingsDebugModeRow,
          settingsDragActivation, settingsDragActivationValue, settingsEnterChipMode,
          settingsExportLogsRow, settingsGithub, settingsGithubRow, settingsHideSystemBars,
          settingsKeybarAlign, settingsKeybarRow2, settingsLayoutsEmpty, settingsLayoutsEmptyWrap,
          settingsLayoutsList, settingsLockClockPreview, settingsLockClockSize,
          settingsLockClockSizeValue, settingsLockDriftAmplitude, settingsLockDriftAmplitudeValue,
          settingsLockDriftEnabled, settingsLockDriftInterval, settingsLockDriftIntervalValue,
          settingsLockOverlayOpacity, settingsLockOverlayOpacityValue, settingsLockPaneIndicators,
          settingsLogClear, settingsLogCopy, settingsLogDebugToggle, settingsLogPath,
          settingsLogRefresh, settingsLogScroll, settingsLogStatus, settingsLogView,
          settingsMaxCols, settingsMaxColsValue, settingsMaxRows, settingsMaxRowsValue,
          settingsMicAutoCap, settingsMicContinuous, settingsMicHaptic, settingsMicHoldToTalk,
          settingsMicLocale, settingsMicModeGroup, settingsMicPunctAuto, settingsMicPunctGroup,
          settingsMicPunctOff, settingsMicPunctSpoken, settingsMicSendOnDone, settingsMicShortcut,
          settingsMicShortcutLabel, settingsMicSilence, settingsMicSilenceValue,
          settingsMicTapToggle, settingsMicTrainGoogle, settingsMinSdk, settingsMiniClock24h,
          settingsMiniClockPreview, settingsMiniClockSize, settingsMiniClockSizeValue,
          settingsMiniClockVisible, settingsNavRail, settingsOdPackage, settingsOssLicenses,
          settingsPasteChipMode, settingsPasteConfirm, settingsPersistAuto, settingsResetSetup,
          settingsResetSetupRow, settingsSPenDoubleSpinner, settingsSPenHoldSpinner,
          settingsSPenLabel, settingsSPenSingleSpinner, settingsScrollView, settingsSessionPersist,
          settingsSessionsEndpoint, settingsSessionsToken, settingsTargetSdk,
          settingsTerminalEndpoint, settingsThemeList, settingsThemeNote, settingsTokenBadge,
          settingsTokenClear, settingsTokenMasked, settingsTokenShow, settingsTokenTest,
          settingsToolsList, settingsTopDir, settingsTtydPass, settingsTtydUser, settingsVersion,
          settingsVoiceAutoPeriod, settingsVoiceCompleteSilence, settingsVoiceCompleteSilenceValue,
          settingsVoiceDedup, settingsVoiceEnterDelay, settingsVoiceEnterDelayValue,
          settingsVoiceEnterGate, settingsVoiceGoogleOnly, settingsVoiceGoogleOnlyRow,
          settingsVoiceMinLength, settingsVoiceMinLengthValue, settingsVoicePossibleSilence,
          settingsVoicePossibleSilenceValue, termCursorBlinkSwitch, termCursorStyleSpinner,
          termFontFamilySpinner, termFontSizeSlider, termFontSizeValue, termRendererSpinner,
          termScrollLinesSlider, termScrollLinesValue, termScrollbackSlider, termScrollbackValue);
    }
    // getResourceName returns a string of the form package:type/entry, so a missing navLogs gives
    // something ending in id/navLogs. The local String may share its name with the label because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so code that wants to catch a layout missing
    // required views must catch that type. The message is the fixed prefix followed by the
    // resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
