/*
 * Announces that an update is available in a non-cancelable dialog whose layout is checked view by
 * view with ViewBindings.findChildViewById. Each required child is looked up in a fixed order, and
 * the first one missing aborts with a NullPointerException naming its resource. Once all of them
 * are found, Got it and the close icon dismiss, the link opens the update page, and the checkbox
 * stores DO_NOT_SHOW_AGAIN through CheckBoxStateListener. The width is reapplied through
 * ThermalUtils.setDialogWidth on resume and on each configuration change.
 */
package app.rename;

import app.ui2.ThermalUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

import java.text.MessageFormat;

/**
 * The type Update available dialog is to notify the availability of an update.
 *
 */
public class UpdateAvailableDialog extends DialogFragment
{
    /** Preference set while the "do not show again" box is checked. */
    public static final String DO_NOT_SHOW_AGAIN = "update_available_do_not_show_again";

   /**
    * A rotation or resize changes the available width, so the dialog width is recomputed before
    * the change is passed on.
    */
   @Override
    public final void onConfigurationChanged(Configuration newConfig)
   {
        ThermalUtils.setDialogWidth(requireActivity(), requireDialog());
      super.onConfigurationChanged(newConfig);
   }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the DialogFragment attaches the returned view
        // itself.
        View root = getLayoutInflater().inflate(R.layout.update_available_dialog, container, false);

        // i always holds the id currently being checked, so the exception below names exactly the
        // first missing view.
        int i = R.id.available_update_content;
        TextView availableUpdateContent = ViewBindings.findChildViewById(root, i);
        if (availableUpdateContent != null) {
            i = R.id.available_update_link;
            TextView availableUpdateLink = ViewBindings.findChildViewById(root, i);
            if (availableUpdateLink != null) {
                i = R.id.available_update_title;
                TextView availableUpdateTitle = ViewBindings.findChildViewById(root, i);
                if (availableUpdateTitle != null) {
                    i = R.id.blueBar;
                    View blueBar = ViewBindings.findChildViewById(root, i);
                    if (blueBar != null) {
                        i = R.id.checkbox_layout;
                        RelativeLayout checkBoxLayout = ViewBindings.findChildViewById(root, i);
                        if (checkBoxLayout != null) {
                            i = R.id.close_icon;
                            ImageView close = ViewBindings.findChildViewById(root, i);
                            if (close != null) {
                                i = R.id.contentLayout;
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, i);
                                if (contentLayout != null) {
                                    i = R.id.do_not_show_text;
                                    TextView doNotShowText = ViewBindings.findChildViewById(root, i);
                                    if (doNotShowText != null) {
                                        i = R.id.help_icon;
                                        ImageView helpIcon = ViewBindings.findChildViewById(root, i);
                                        if (helpIcon != null) {
                                            i = R.id.separator;
                                            View separator = ViewBindings.findChildViewById(root, i);
                                            if (separator != null) {
                                                i = R.id.separator_button_view;
                                                View separatorButton = ViewBindings.findChildViewById(root, i);
                                                if (separatorButton != null) {
                                                    i = R.id.titleBarLayout;
                                                    RelativeLayout titleBar = ViewBindings.findChildViewById(root, i);
                                                    if (titleBar != null) {
                                                        i = R.id.warning_checkbox_do_not_show_again;
                                                        CheckBox warningCheckBox = ViewBindings.findChildViewById(root, i);
                                                        if (warningCheckBox != null) {
                                                            i = R.id.warning_got_it_button;
                                                            Button warningGotItButton = ViewBindings.findChildViewById(root, i);
                                                            if (warningGotItButton != null) {

                                                                // The layout's root must be a ConstraintLayout, or
                                                                // this cast throws ClassCastException.
                                                                ConstraintLayout layout = (ConstraintLayout) root;
                                                                // Not cancelable, so back presses and outside taps
                                                                // keep it open; only Got it or the close icon
                                                                // dismiss it.
                                                                setCancelable(false);

                                                                // Action 0 only dismisses.
                                                                UpdateDialogClickListener lis1 = new UpdateDialogClickListener(this, 0);
                                                                warningGotItButton.setOnClickListener(lis1);

                                                                // MessageFormat appends an exclamation mark, so a
                                                                // got_it string of "Got it" shows as "Got it!".
                                                                warningGotItButton.setText(MessageFormat.format("{0}!", requireContext().getString(R.string.got_it)));

                                                                // Action 1 also only dismisses, here for the close
                                                                // icon.
                                                                UpdateDialogClickListener lis = new UpdateDialogClickListener(this, 1);
                                                                close.setOnClickListener(lis);

                                                                // Index 4 selects CheckBoxStateListener's update
                                                                // branch, which writes DO_NOT_SHOW_AGAIN on every
                                                                // toggle.
                                                                CheckBoxStateListener dimUpdateSubsequentDialog = new CheckBoxStateListener(this, 4);
                                                                warningCheckBox.setOnCheckedChangeListener(dimUpdateSubsequentDialog);

                                                                // Action 2 reaches the listener's default branch,
                                                                // which opens the software update link.
                                                                UpdateDialogClickListener openWebpage = new UpdateDialogClickListener(this, 2);
                                                                availableUpdateLink.setOnClickListener(openWebpage);

                                                                return layout;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name of the id that failed the
        // lookup.
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

   @Override
    public final void onResume()
   {
        // Width is set before super.onResume so the dialog appears with the adjusted size.
        ThermalUtils.setDialogWidth(requireActivity(), requireDialog());
      super.onResume();
   }


}
