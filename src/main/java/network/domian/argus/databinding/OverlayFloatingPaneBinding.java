/*
 * Binds the floating pane overlay layout, a FrameLayout root holding a title, control buttons, a
 * drag strip, a content area and resize handles, to typed final fields. Both inflate overloads
 * funnel into bind. bind looks up fifteen child IDs in alphabetical order and throws on the first
 * one that is absent. The root itself is exposed twice, through getRoot() and through floatRoot.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

/** Inflates {@code res/layout/overlay_floating_pane.xml}. */
public final class OverlayFloatingPaneBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull public final FrameLayout floatControls;
    @NonNull public final TextView floatTitle;
    @NonNull public final ImageButton floatMaximize;
    @NonNull public final ImageButton floatMinimize;
    @NonNull public final ImageButton floatClose;
    @NonNull public final FrameLayout floatDragStrip;
    @NonNull public final FrameLayout floatContent;
    /**
     * Typed only as View, so a view of any class with this ID satisfies the lookup. The same holds
     * for floatResizeTR.
     */
    @NonNull public final View floatResizeTL;
    @NonNull public final View floatResizeTR;
    @NonNull public final ImageButton floatShot;
    @NonNull public final ImageButton floatMic;
    @NonNull public final ImageButton floatClip;
    @NonNull public final ImageButton floatTextSize;
    /**
     * floatResizeL and floatResize are bound as TextView, so the layout must give these IDs a
     * TextView or a subclass of it for the assignment in bind to succeed.
     */
    @NonNull public final TextView floatResizeL;
    @NonNull public final TextView floatResize;
    /**
     * This is the same object as rootView, not a looked-up child.
     */
    @NonNull public final FrameLayout floatRoot;

    /**
     * Arguments are positional and several share a type, so the call in bind must list them in
     * exactly this order. Swapping two ImageButtons would compile yet wire the wrong controls.
     */
    private OverlayFloatingPaneBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout floatControls, @NonNull TextView floatTitle, @NonNull ImageButton floatMaximize, @NonNull ImageButton floatMinimize, @NonNull ImageButton floatClose, @NonNull FrameLayout floatDragStrip, @NonNull FrameLayout floatContent, @NonNull View floatResizeTL, @NonNull View floatResizeTR, @NonNull ImageButton floatShot, @NonNull ImageButton floatMic, @NonNull ImageButton floatClip, @NonNull ImageButton floatTextSize, @NonNull TextView floatResizeL, @NonNull TextView floatResize, @NonNull FrameLayout floatRoot) {
        this.rootView = rootView;
        this.floatControls = floatControls;
        this.floatTitle = floatTitle;
        this.floatMaximize = floatMaximize;
        this.floatMinimize = floatMinimize;
        this.floatClose = floatClose;
        this.floatDragStrip = floatDragStrip;
        this.floatContent = floatContent;
        this.floatResizeTL = floatResizeTL;
        this.floatResizeTR = floatResizeTR;
        this.floatShot = floatShot;
        this.floatMic = floatMic;
        this.floatClip = floatClip;
        this.floatTextSize = floatTextSize;
        this.floatResizeL = floatResizeL;
        this.floatResize = floatResize;
        this.floatRoot = floatRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverlayFloatingPaneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OverlayFloatingPaneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root. Attaching is
        // done separately by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.overlay_floating_pane, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after attaching, so a missing view throws with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static OverlayFloatingPaneBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress, so the error path can name whichever view was
        // missing first.
        int id;
        missingId: {
            id = R.id.floatClip;
            ImageButton floatClip = ViewBindings.findChildViewById(rootView, id);
            if (floatClip == null) break missingId;

            id = R.id.floatClose;
            ImageButton floatClose = ViewBindings.findChildViewById(rootView, id);
            if (floatClose == null) break missingId;

            id = R.id.floatContent;
            FrameLayout floatContent = ViewBindings.findChildViewById(rootView, id);
            if (floatContent == null) break missingId;

            id = R.id.floatControls;
            FrameLayout floatControls = ViewBindings.findChildViewById(rootView, id);
            if (floatControls == null) break missingId;

            id = R.id.floatDragStrip;
            FrameLayout floatDragStrip = ViewBindings.findChildViewById(rootView, id);
            if (floatDragStrip == null) break missingId;

            id = R.id.floatMaximize;
            ImageButton floatMaximize = ViewBindings.findChildViewById(rootView, id);
            if (floatMaximize == null) break missingId;

            id = R.id.floatMic;
            ImageButton floatMic = ViewBindings.findChildViewById(rootView, id);
            if (floatMic == null) break missingId;

            id = R.id.floatMinimize;
            ImageButton floatMinimize = ViewBindings.findChildViewById(rootView, id);
            if (floatMinimize == null) break missingId;

            id = R.id.floatResize;
            TextView floatResize = ViewBindings.findChildViewById(rootView, id);
            if (floatResize == null) break missingId;

            id = R.id.floatResizeL;
            TextView floatResizeL = ViewBindings.findChildViewById(rootView, id);
            if (floatResizeL == null) break missingId;

            id = R.id.floatResizeTL;
            View floatResizeTL = ViewBindings.findChildViewById(rootView, id);
            if (floatResizeTL == null) break missingId;

            id = R.id.floatResizeTR;
            View floatResizeTR = ViewBindings.findChildViewById(rootView, id);
            if (floatResizeTR == null) break missingId;

            // This cast sits between lookups. A root that is not a FrameLayout throws
            // ClassCastException only after the twelve earlier IDs were found. A missing earlier
            // ID still produces its own message first.
            FrameLayout floatRoot = (FrameLayout) rootView;

            id = R.id.floatShot;
            ImageButton floatShot = ViewBindings.findChildViewById(rootView, id);
            if (floatShot == null) break missingId;

            id = R.id.floatTextSize;
            ImageButton floatTextSize = ViewBindings.findChildViewById(rootView, id);
            if (floatTextSize == null) break missingId;

            id = R.id.floatTitle;
            TextView floatTitle = ViewBindings.findChildViewById(rootView, id);
            if (floatTitle == null) break missingId;

            // rootView is cast a second time here and passed both as the root and as floatRoot.
            return new OverlayFloatingPaneBinding((FrameLayout) rootView, floatControls, floatTitle, floatMaximize, floatMinimize, floatClose, floatDragStrip, floatContent, floatResizeTL, floatResizeTR, floatShot, floatMic, floatClip, floatTextSize, floatResizeL, floatResize, floatRoot);
        }
        // getResourceName yields the package:type/entry form, so a layout without floatMic, for
        // example, gives a message ending in id/floatMic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
