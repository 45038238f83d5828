/*
 * Drives the purchase confirmation flow under Robolectric. A route built from a plan period, plan
 * type, price string and currency is navigated from the settings screen, and the captured intent
 * launches the confirmation screen. The test then checks the shown plan name, price line and
 * product id before tapping subscribe. The main looper is idled after the launch and after the tap
 * so that posted work runs before each check.
 */
package com.bosch.ptmt.thermal.iap.subscriptionfonfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.plan.PlanType;
import app.plan.SubscriptionPeriod;
import app.ui.SubscriptionConfirmationRoute;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order confirmation opened by the plan screen's route; with no store the purchase does not happen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionConfirmationActivityTest {

    @Test
    public void showsThePickedPlanAndStaysUnpaidWithoutAStore() {
        SettingsActivity from = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // navigate starts an activity from the settings screen; the shadow keeps that intent so
        // the next line can rebuild the confirmation screen with exactly the extras the route
        // packed.
        new SubscriptionConfirmationRoute(SubscriptionPeriod.PRO_EXPORT_MONTHLY, PlanType.PRO_EXPORT, "4,99 €", "EUR")
                .navigate(from);
        Intent intent = shadowOf(from).getNextStartedActivity();

        SubscriptionConfirmationActivity confirm =
                Robolectric.buildActivity(SubscriptionConfirmationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(confirm.getString(R.string.pro_thermal_export), confirm.getBinding().priceText.getText().toString());
        // startsWith rather than equals: the period line must begin with the price string given to
        // the route, and the rest of it is not pinned.
        assertTrue(confirm.getBinding().periodText.getText().toString().startsWith("4,99 €"));
        assertEquals("com.bosch.ptmt.thermal.pro.export", confirm.getViewModel().getProductSku());

        confirm.getBinding().subscribeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh ConditionResult reads purchase state from the application; false after the tap
        // shows that subscribing recorded no purchase.
        assertFalse(new ConditionResult(RuntimeEnvironment.getApplication()).isPurchased());
    }
}
