/*
 * Wraps an inflated terminal key bar, whose root is a horizontal scroll view holding 26 buttons
 * and a label, and exposes each view as a typed final field. Callers either inflate the layout
 * through one of the two inflate overloads or pass an already inflated view to bind. Both paths
 * end in bind, which looks up every required child by ID and throws an exception naming the first
 * one that is missing. The private constructor only stores references, so a binding exists only
 * after every lookup has succeeded.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

/** Inflates {@code res/layout/keybar_terminal.xml}. */
public final class KeybarTerminalBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it is given to HorizontalScrollView, so a root of
     * any other type fails with ClassCastException when the binding is built.
     */
    @NonNull
    private final HorizontalScrollView rootView;

    // Key buttons, label and the scroll-container ref.
    @NonNull public final AppCompatButton keyEsc;
    @NonNull public final AppCompatButton keyTab;
    @NonNull public final AppCompatButton keyShiftTab;
    @NonNull public final AppCompatButton keyUp;
    @NonNull public final AppCompatButton keyDown;
    @NonNull public final AppCompatButton keyLeft;
    @NonNull public final AppCompatButton keyRight;
    @NonNull public final AppCompatButton keyHome;
    @NonNull public final AppCompatButton keyEnd;
    @NonNull public final AppCompatButton keyPgUp;
    @NonNull public final AppCompatButton keyPgDn;
    @NonNull public final AppCompatButton keySplitH;
    @NonNull public final AppCompatButton keySplitV;
    @NonNull public final AppCompatButton keyRefit;
    @NonNull public final AppCompatButton keyDetach;
    @NonNull public final AppCompatButton keyFile;
    @NonNull public final AppCompatButton keyCopy;
    @NonNull public final AppCompatButton keyClip;
    @NonNull public final AppCompatButton keyCtrlC;
    @NonNull public final AppCompatButton keyCtrlD;
    @NonNull public final AppCompatButton keyCtrlZ;
    @NonNull public final AppCompatButton keyCtrlL;
    @NonNull public final AppCompatButton keyAi;
    @NonNull public final AppCompatButton keyShot;
    @NonNull public final AppCompatButton keyPrefix;
    @NonNull public final AppCompatButton keyMore;
    /**
     * The only child that is not a button, and bind requires it just as it requires the buttons.
     */
    @NonNull public final TextView keybarLabel;
    /**
     * This is not a child lookup. bind passes the same root object here as it passes for rootView,
     * so keybarScroll and getRoot() return one and the same view.
     */
    @NonNull public final HorizontalScrollView keybarScroll;

    /**
     * Parameters follow the field declarations, not the alphabetical lookup order in bind, so the
     * call in bind must match this list by position. Swapping two buttons would still compile but
     * would silently wire the wrong views.
     */
    private KeybarTerminalBinding(@NonNull HorizontalScrollView rootView,
            @NonNull AppCompatButton keyEsc, @NonNull AppCompatButton keyTab,
            @NonNull AppCompatButton keyShiftTab, @NonNull AppCompatButton keyUp,
            @NonNull AppCompatButton keyDown, @NonNull AppCompatButton keyLeft,
            @NonNull AppCompatButton keyRight, @NonNull AppCompatButton keyHome,
            @NonNull AppCompatButton keyEnd, @NonNull AppCompatButton keyPgUp,
            @NonNull AppCompatButton keyPgDn, @NonNull AppCompatButton keySplitH,
            @NonNull AppCompatButton keySplitV, @NonNull AppCompatButton keyRefit,
            @NonNull AppCompatButton keyDetach, @NonNull AppCompatButton keyFile,
            @NonNull AppCompatButton keyCopy, @NonNull AppCompatButton keyClip,
            @NonNull AppCompatButton keyCtrlC, @NonNull AppCompatButton keyCtrlD,
            @NonNull AppCompatButton keyCtrlZ, @NonNull AppCompatButton keyCtrlL,
            @NonNull AppCompatButton keyAi, @NonNull AppCompatButton keyShot,
            @NonNull AppCompatButton keyPrefix, @NonNull AppCompatButton keyMore,
            @NonNull TextView keybarLabel, @NonNull HorizontalScrollView keybarScroll) {
        // Plain assignment with no checks. The non-null guarantee comes from bind, which rejects
        // any missing view before it calls here.
        this.rootView = rootView;
        this.keyEsc = keyEsc;
        this.keyTab = keyTab;
        this.keyShiftTab = keyShiftTab;
        this.keyUp = keyUp;
        this.keyDown = keyDown;
        this.keyLeft = keyLeft;
        this.keyRight = keyRight;
        this.keyHome = keyHome;
        this.keyEnd = keyEnd;
        this.keyPgUp = keyPgUp;
        this.keyPgDn = keyPgDn;
        this.keySplitH = keySplitH;
        this.keySplitV = keySplitV;
        this.keyRefit = keyRefit;
        this.keyDetach = keyDetach;
        this.keyFile = keyFile;
        this.keyCopy = keyCopy;
        this.keyClip = keyClip;
        this.keyCtrlC = keyCtrlC;
        this.keyCtrlD = keyCtrlD;
        this.keyCtrlZ = keyCtrlZ;
        this.keyCtrlL = keyCtrlL;
        this.keyAi = keyAi;
        this.keyShot = keyShot;
        this.keyPrefix = keyPrefix;
        this.keyMore = keyMore;
        this.keybarLabel = keybarLabel;
        this.keybarScroll = keybarScroll;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        // This is the same object as keybarScroll.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere. The caller must add getRoot() to a container itself.
     */
    @NonNull
    public static KeybarTerminalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeybarTerminalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for the
        // root from the parent's type. The explicit addView below then does the attaching. With a
        // null parent, no params are generated.
        View root = inflater.inflate(R.layout.keybar_terminal, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, the root is already inside parent
        // when the exception is thrown.
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere, as long as that view is a HorizontalScrollView
     * containing every required ID.
     */
    @NonNull
    public static KeybarTerminalBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. When a lookup fails, the labelled block is left with id
        // still set to that ID, and the error path below turns it into a name.
        int id;
        // Lookups run in alphabetical order of ID name and stop at the first null. Only one
        // missing view is reported, even if several are absent.
        missingId: {
            id = R.id.keyAi;
            // findChildViewById returns null when nothing matches. Its generic result is assigned
            // straight to AppCompatButton, so a view with this ID but of an unrelated class fails
            // here with ClassCastException instead of reaching the missing-view message.
            AppCompatButton keyAi = ViewBindings.findChildViewById(rootView, id);
            if (keyAi == null) break missingId;

            id = R.id.keyClip;
            AppCompatButton keyClip = ViewBindings.findChildViewById(rootView, id);
            if (keyClip == null) break missingId;

            id = R.id.keyCopy;
            AppCompatButton keyCopy = ViewBindings.findChildViewById(rootView, id);
            if (keyCopy == null) break missingId;

            id = R.id.keyCtrlC;
            AppCompatButton keyCtrlC = ViewBindings.findChildViewById(rootView, id);
            if (keyCtrlC == null) break missingId;

            id = R.id.keyCtrlD;
            AppCompatButton keyCtrlD = ViewBindings.findChildViewById(rootView, id);
            if (keyCtrlD == null) break missingId;

            id = R.id.keyCtrlL;
            AppCompatButton keyCtrlL = ViewBindings.findChildViewById(rootView, id);
            if (keyCtrlL == null) break missingId;

            id = R.id.keyCtrlZ;
            AppCompatButton keyCtrlZ = ViewBindings.findChildViewById(rootView, id);
            if (keyCtrlZ == null) break missingId;

            id = R.id.keyDetach;
            AppCompatButton keyDetach = ViewBindings.findChildViewById(rootView, id);
            if (keyDetach == null) break missingId;

            id = R.id.keyDown;
            AppCompatButton keyDown = ViewBindings.findChildViewById(rootView, id);
            if (keyDown == null) break missingId;

            id = R.id.keyEnd;
            AppCompatButton keyEnd = ViewBindings.findChildViewById(rootView, id);
            if (keyEnd == null) break missingId;

            id = R.id.keyEsc;
            AppCompatButton keyEsc = ViewBindings.findChildViewById(rootView, id);
            if (keyEsc == null) break missingId;

            id = R.id.keyFile;
            AppCompatButton keyFile = ViewBindings.findChildViewById(rootView, id);
            if (keyFile == null) break missingId;

            id = R.id.keyHome;
            AppCompatButton keyHome = ViewBindings.findChildViewById(rootView, id);
            if (keyHome == null) break missingId;

            id = R.id.keyLeft;
            AppCompatButton keyLeft = ViewBindings.findChildViewById(rootView, id);
            if (keyLeft == null) break missingId;

            id = R.id.keyMore;
            AppCompatButton keyMore = ViewBindings.findChildViewById(rootView, id);
            if (keyMore == null) break missingId;

            id = R.id.keyPgDn;
            AppCompatButton keyPgDn = ViewBindings.findChildViewById(rootView, id);
            if (keyPgDn == null) break missingId;

            id = R.id.keyPgUp;
            AppCompatButton keyPgUp = ViewBindings.findChildViewById(rootView, id);
            if (keyPgUp == null) break missingId;

            id = R.id.keyPrefix;
            AppCompatButton keyPrefix = ViewBindings.findChildViewById(rootView, id);
            if (keyPrefix == null) break missingId;

            id = R.id.keyRefit;
            AppCompatButton keyRefit = ViewBindings.findChildViewById(rootView, id);
            if (keyRefit == null) break missingId;

            id = R.id.keyRight;
            AppCompatButton keyRight = ViewBindings.findChildViewById(rootView, id);
            if (keyRight == null) break missingId;

            id = R.id.keyShiftTab;
            AppCompatButton keyShiftTab = ViewBindings.findChildViewById(rootView, id);
            if (keyShiftTab == null) break missingId;

            id = R.id.keyShot;
            AppCompatButton keyShot = ViewBindings.findChildViewById(rootView, id);
            if (keyShot == null) break missingId;

            id = R.id.keySplitH;
            AppCompatButton keySplitH = ViewBindings.findChildViewById(rootView, id);
            if (keySplitH == null) break missingId;

            id = R.id.keySplitV;
            AppCompatButton keySplitV = ViewBindings.findChildViewById(rootView, id);
            if (keySplitV == null) break missingId;

            id = R.id.keyTab;
            AppCompatButton keyTab = ViewBindings.findChildViewById(rootView, id);
            if (keyTab == null) break missingId;

            id = R.id.keyUp;
            AppCompatButton keyUp = ViewBindings.findChildViewById(rootView, id);
            if (keyUp == null) break missingId;

            // This is the last lookup. keybarScroll needs none because it is the root itself.
            id = R.id.keybarLabel;
            TextView keybarLabel = ViewBindings.findChildViewById(rootView, id);
            if (keybarLabel == null) break missingId;

            // Reached only when all 27 lookups returned non-null. The arguments are reordered here
            // to match the constructor's field order, and rootView is passed twice: once as the
            // root and once as keybarScroll.
            return new KeybarTerminalBinding((HorizontalScrollView) rootView, keyEsc, keyTab,
                    keyShiftTab, keyUp, keyDown, keyLeft, keyRight, keyHome, keyEnd, keyPgUp,
                    keyPgDn, keySplitH, keySplitV, keyRefit, keyDetach, keyFile, keyCopy, keyClip,
                    keyCtrlC, keyCtrlD, keyCtrlZ, keyCtrlL, keyAi, keyShot, keyPrefix, keyMore,
                    keybarLabel, (HorizontalScrollView) rootView);
        }

        // Reached only through break missingId. getResourceName returns the package:type/entry
        // form, so a layout lacking keyCopy, for example, produces a message ending in id/keyCopy.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the ID name rather than as
        // a null field, which keeps every public field non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
