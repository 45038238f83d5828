package telemetry.client;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of the pro plan banner (the pro_plan layout): its close icon and the button that
 * shows the plans.
 */
public final class ProPlanBanner implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final Button showPlansButton;

    private ProPlanBanner(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
                          @NonNull Button showPlansButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.showPlansButton = showPlansButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the banner's root view. Every view of the banner must be present; the first missing
     * one aborts with its resource name.
     */
    @NonNull
    public static ProPlanBanner bind(@NonNull View rootView) {
        int id = R.id.pro_plan_close;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.btn_show_pro_plans;
            Button showPlansButton = ViewBindings.findChildViewById(rootView, id);
            if (showPlansButton != null) {
                return new ProPlanBanner((ConstraintLayout) rootView, closeButton, showPlansButton);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
