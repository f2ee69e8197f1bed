/*
 * Binds the row_layout_setting layout, a LinearLayout with name, description and pane count text
 * plus rename and delete buttons. Either inflate overload hands the new view to bind. bind
 * resolves the five IDs in alphabetical order and throws on the first absent one, naming it in the
 * message. The private constructor only stores what bind found.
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

import com.google.android.material.button.MaterialButton;

import network.domian.argus.R;

/** Inflates {@code res/layout/row_layout_setting.xml}. */
public final class RowLayoutSettingBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * rowDelete and rowRename are typed as MaterialButton. The layout must declare them as
     * MaterialButton or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull public final MaterialButton rowDelete;
    @NonNull public final TextView rowDescription;
    @NonNull public final TextView rowName;
    @NonNull public final TextView rowPaneCount;
    @NonNull public final MaterialButton rowRename;

    /**
     * Views are passed by position, so rowDescription, rowName and rowPaneCount could be swapped
     * in the call in bind without any compile error. Keep that call matching this parameter order.
     */
    private RowLayoutSettingBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton rowDelete, @NonNull TextView rowDescription,
            @NonNull TextView rowName, @NonNull TextView rowPaneCount,
            @NonNull MaterialButton rowRename) {
        this.rootView = rootView;
        this.rowDelete = rowDelete;
        this.rowDescription = rowDescription;
        this.rowName = rowName;
        this.rowPaneCount = rowPaneCount;
        this.rowRename = rowRename;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowLayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowLayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params for the root here. Attaching, if requested, happens
        // on the next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.row_layout_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowLayoutSettingBinding bind(@NonNull View rootView) {
        // After a failed lookup, id names the missing view. With rowPaneCount absent, the three
        // earlier lookups pass, id becomes R.id.rowPaneCount, and the thrown message ends in
        // id/rowPaneCount.
        int id;
        missingId: {
            id = R.id.rowDelete;
            MaterialButton rowDelete = ViewBindings.findChildViewById(rootView, id);
            if (rowDelete == null) break missingId;

            id = R.id.rowDescription;
            TextView rowDescription = ViewBindings.findChildViewById(rootView, id);
            if (rowDescription == null) break missingId;

            id = R.id.rowName;
            TextView rowName = ViewBindings.findChildViewById(rootView, id);
            if (rowName == null) break missingId;

            id = R.id.rowPaneCount;
            TextView rowPaneCount = ViewBindings.findChildViewById(rootView, id);
            if (rowPaneCount == null) break missingId;

            id = R.id.rowRename;
            MaterialButton rowRename = ViewBindings.findChildViewById(rootView, id);
            if (rowRename == null) break missingId;

            // Reached only when all five lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new RowLayoutSettingBinding((LinearLayout) rootView, rowDelete, rowDescription,
                    rowName, rowPaneCount, rowRename);
        }
        // getResourceName gives the package:type/entry form, which is appended to the fixed
        // message prefix below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
