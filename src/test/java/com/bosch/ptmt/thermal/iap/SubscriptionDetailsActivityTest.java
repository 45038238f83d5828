/*
 * Checks the subscription status screen for a user who has bought nothing. The footer shows the
 * "no subscription" text and the price is hidden. Tapping the header starts no screen, while the
 * action view opens the plans screen.
 */
package com.bosch.ptmt.thermal.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The subscription status screen: an unpaid user (no store under Robolectric) sees "no subscription". */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailsActivityTest {

    @Test
    public void anUnpaidUserSeesNoSubscription() {
        SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
        // idle() runs the work the screen posted after setup, so the footer and price show their
        // final state.
        shadowOf(Looper.getMainLooper()).idle();

        // The purchase state is read the same way the screen reads it, to confirm the user has not
        // paid.
        assertFalse(new ConditionResult(RuntimeEnvironment.getApplication()).isPurchased());
        assertEquals(details.getString(R.string.no_subscription), details.binding.footerText.getText().toString());
        assertEquals(View.GONE, details.binding.priceText.getVisibility());
    }

    @Test
    public void manageInPlayIsRefusedWhenUnpaidAndUpgradeOpensThePlans() {
        SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
        // Tapping the header would open the store's subscription page, but for an unpaid user it
        // starts nothing.
        details.binding.headerLayout.performClick();
        assertNull("no Play subscriptions page for an unpaid user", shadowOf(details).getNextStartedActivity());

        // The action view leads to the plans screen, where a plan can be bought.
        details.binding.actionView.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), next.getComponent().getClassName());
    }
}
