/*
 * Feeds the Pro plans screen with product details built from JSON and checks that the prices show
 * on the card, the price text and the period rows. onProductDetailsUpdated gets a map from product
 * id to details, as the billing callback would deliver it. Opening the card shows the price and
 * trial text. The subscribe button opens a bottom sheet with one row per base plan. Picking the
 * monthly row starts the confirmation screen with that row's price and period and closes the
 * sheet.
 */
package com.bosch.ptmt.thermal.iap.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.plan.SubscriptionPeriod;
import app.subscription.ui.PaymentDetailsBinding;
import app.subscription.ui.PlanListBinding;
import app.subscription.ui.PlanSectionBinding;
import com.android.billingclient.api.ProductDetails;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.base.BaseActivity;
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationActivity;
import java.lang.reflect.Constructor;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pro plans with store prices (fed by this test, as billing would answer): the card and the rows show
 * them, and the period picked in the sheet opens the confirmation with its price.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanPeriodPickTest {

    /**
     * The same id is the key of the map passed to the screen and the productId inside the JSON, so
     * the screen can match the details to the export plan.
     */
    private static final String EXPORT = "com.bosch.ptmt.thermal.pro.export";

    @Test
    public void pickedPeriodOpensTheConfirmationWithItsPrice() throws Exception {
        // visible() lets the card list and the sheet's rows lay out their children, which
        // getChildAt needs below.
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class).setup().visible().get();
        // The details are passed in directly, since under Robolectric no store would call back.
        plans.onProductDetailsUpdated(Collections.singletonMap(EXPORT, exportDetails()));
        // idle() runs the updates the screen posts after receiving the details.
        idle();

        PlanSectionBinding card = DataBindingUtil.getBinding(plans.getBinding().ervSections.getChildAt(0));
        assertEquals("Test 14 days for free", card.periodText.getText().toString());
        card.descriptionText.performClick();
        idle();
        // The shown price is the formattedPrice from the JSON with " incl. VAT" added after it.
        assertEquals("\u20ac4.99 incl. VAT", plans.getBinding().priceText.getText().toString());
        // The trial text is the formatted resource with the day count "14" filled in.
        assertEquals(plans.getString(R.string.subscription_testOffersForXDaysCancelWithoutCharge, "14"),
                plans.getBinding().trialText.getText().toString());

        // "Select payment period" opens the sheet with both periods; the user picks "Monthly".
        plans.getBinding().subscribeButton.performClick();
        idle();
        // The sheet is looked up under the base activity's bottom sheet tag, and at the end the
        // same lookup finds nothing.
        Fragment sheet = plans.getSupportFragmentManager().findFragmentByTag(BaseActivity.BOTTOM_SHEET_TAG);
        RecyclerView rows = ((PlanListBinding) DataBindingUtil.getBinding(sheet.requireView())).plansRecycler;
        // Two rows, one for each base plan in the JSON.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The monthly plan comes first in the JSON and shows in the first row.
        PaymentDetailsBinding monthly = DataBindingUtil.getBinding(rows.getChildAt(0));
        assertEquals(plans.getString(R.string.monthly), monthly.periodText.getText().toString());
        assertEquals("\u20ac4.99 incl. VAT", monthly.descriptionText.getText().toString());
        // Tapping the row's layout picks that period.
        monthly.constraintLayout.performClick();
        idle();

        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals(SubscriptionConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The price extra carries the formattedPrice without the VAT suffix.
        assertEquals("\u20ac4.99", next.getStringExtra("plan_price"));
        // The monthly base plan of the export product is passed on as PRO_EXPORT_MONTHLY.
        assertEquals(SubscriptionPeriod.PRO_EXPORT_MONTHLY, next.getSerializableExtra("plan_period"));
        // Picking a period dismisses the sheet.
        assertNull(plans.getSupportFragmentManager().findFragmentByTag(BaseActivity.BOTTOM_SHEET_TAG));
    }

    /** The export product as Play would describe it: a monthly and a yearly base plan. */
    private static ProductDetails exportDetails() throws Exception {
        // Each offer has one pricing phase; billingPeriod uses ISO 8601 durations (P1M for a
        // month, P1Y for a year), and priceAmountMicros is the price times a million, so 4990000
        // is 4.99.
        String json = "{\"productId\":\"" + EXPORT + "\",\"type\":\"subs\",\"title\":\"Pro\",\"name\":\"Pro\","
                + "\"subscriptionOfferDetails\":["
                + "{\"basePlanId\":\"monthly\",\"offerIdToken\":\"m\",\"pricingPhases\":[{\"billingPeriod\":\"P1M\","
                + "\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"\u20ac4.99\",\"priceAmountMicros\":4990000,\"recurrenceMode\":1}]},"
                + "{\"basePlanId\":\"annual\",\"offerIdToken\":\"y\",\"pricingPhases\":[{\"billingPeriod\":\"P1Y\","
                + "\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"\u20ac49.99\",\"priceAmountMicros\":49990000,\"recurrenceMode\":1}]}]}";
        // The String constructor that parses this JSON is called through reflection, with
        // setAccessible so the test can use it whatever its access.
        Constructor<ProductDetails> parse = ProductDetails.class.getDeclaredConstructor(String.class);
        parse.setAccessible(true);
        return parse.newInstance(json);
    }

    /**
     * Runs the main looper's queued tasks so that posted UI updates take effect before the next
     * check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
