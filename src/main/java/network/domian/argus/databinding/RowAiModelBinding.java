/*
 * Binds one AI model row, a LinearLayout with a badge, a description, a name and a radio
 * indicator, to typed fields. Both inflate overloads end in bind. bind looks up the four IDs in
 * alphabetical order and throws NullPointerException naming the first missing one, so a
 * constructed binding never holds a null view.
 */
package network.domian.argus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import network.domian.argus.R;

/** Inflates {@code res/layout/row_ai_model.xml}. */
public final class RowAiModelBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull public final TextView aiModelBadge;
    @NonNull public final TextView aiModelDesc;
    @NonNull public final TextView aiModelName;
    /**
     * Held as a plain View, so the layout may use any view class for the radio indicator without
     * breaking the lookup.
     */
    @NonNull public final View aiModelRadio;

    private RowAiModelBinding(@NonNull LinearLayout rootView, @NonNull TextView aiModelBadge,
            @NonNull TextView aiModelDesc, @NonNull TextView aiModelName, @NonNull View aiModelRadio) {
        this.rootView = rootView;
        this.aiModelBadge = aiModelBadge;
        this.aiModelDesc = aiModelDesc;
        this.aiModelName = aiModelName;
        this.aiModelRadio = aiModelRadio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAiModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAiModelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToRoot false gives the root layout params from that
        // container without adding it to the container. When attachToParent is true, parent must
        // be non-null for the addView below.
        View root = inflater.inflate(R.layout.row_ai_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAiModelBinding bind(@NonNull View rootView) {
        // Ends up holding the ID whose lookup returned null. For example, if only aiModelName is
        // absent, the badge and description lookups succeed, id is R.id.aiModelName, and the
        // message ends in id/aiModelName.
        int id;
        missingId: {
            id = R.id.aiModelBadge;
            TextView aiModelBadge = ViewBindings.findChildViewById(rootView, id);
            if (aiModelBadge == null) break missingId;

            id = R.id.aiModelDesc;
            TextView aiModelDesc = ViewBindings.findChildViewById(rootView, id);
            if (aiModelDesc == null) break missingId;

            id = R.id.aiModelName;
            TextView aiModelName = ViewBindings.findChildViewById(rootView, id);
            if (aiModelName == null) break missingId;

            id = R.id.aiModelRadio;
            View aiModelRadio = ViewBindings.findChildViewById(rootView, id);
            if (aiModelRadio == null) break missingId;

            // Reached only when all four lookups succeed. The cast throws ClassCastException if
            // the row root is not a LinearLayout.
            return new RowAiModelBinding((LinearLayout) rootView, aiModelBadge, aiModelDesc,
                    aiModelName, aiModelRadio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
