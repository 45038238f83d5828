/*
 * Sets a shared AtomicBoolean from a pair of buttons and shows the matching icon. Kind 0 sets it
 * true, shows the expanded icon and hides the collapsed one, and any other kind does the reverse.
 * Both kinds give the button the same background colour.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bosch.ptmt.na.thermal.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Toggles between two icons and stores the chosen state in a shared flag.
 * Kind 0 selects the first option, any other kind the second.
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Written on each click, so every holder of the same instance sees the latest choice.
     */
    public final AtomicBoolean flag;
    public final ImageView expandedIcon;
    public final ImageView collapsedIcon;
    public final Button button;
    public final Context context;

    public ToggleClickListener(AtomicBoolean enabled, ImageView expandIcon, ImageView collapseIcon,
                               Button target, Context context, int kind) {
        this.kind = kind;
        this.flag = enabled;
        this.expandedIcon = expandIcon;
        this.collapsedIcon = collapseIcon;
        this.button = target;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Only this branch touches ImportHelper.isRenameHidden, setting it TRUE. The other
                // branch never resets it, so it stays set for later clicks.
                ImportHelper.isRenameHidden = Boolean.TRUE;
                this.flag.set(true);
                this.expandedIcon.setVisibility(View.VISIBLE);
                this.collapsedIcon.setVisibility(View.GONE);
                this.button.setBackgroundColor(context.getColor(R.color.grid_item_text_color));
                break;

            default:
                this.flag.set(false);
                this.expandedIcon.setVisibility(View.GONE);
                this.collapsedIcon.setVisibility(View.VISIBLE);
                this.button.setBackgroundColor(context.getColor(R.color.grid_item_text_color));
                break;
        }
    }
}
