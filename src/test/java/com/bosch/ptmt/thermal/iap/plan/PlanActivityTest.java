/*
 * Checks the Pro plans screen when no store answers. The selected plan group's sections fill the
 * card list, here one card. Opening that card changes the toolbar title and the subscribe button's
 * text but selects no payment. With no product details, the product map stays empty and the
 * subscribe button starts out disabled.
 */
package com.bosch.ptmt.thermal.iap.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import app.subscription.ui.PlanSectionBinding;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pro plans screen shows the plan cards; with no store (Robolectric) nothing has a price or can be bought. */
@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    @Test
    public void showsThePlanCardsButNoPriceAndNothingToBuyWithoutAStore() {
        // visible() attaches the window so the card list lays out its children; without it
        // getChildAt(0) below would be null.
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter holds one item per section of the selected plan group.
        assertEquals(plans.getViewModel().selectedPlanGroup.sections.size(),
                plans.getBinding().ervSections.getAdapter().getItemCount());
        assertEquals(1, plans.getBinding().ervSections.getAdapter().getItemCount());
        // Subscribe stays disabled until a section is opened.
        assertFalse(plans.getBinding().subscribeButton.isEnabled());

        // The user opens the Pro export card.
        View card = plans.getBinding().ervSections.getChildAt(0);
        // The card view was inflated with data binding, so its binding can be read back from the
        // view.
        PlanSectionBinding section = DataBindingUtil.getBinding(card);
        section.descriptionText.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the description opens that card's section in the view model.
        assertTrue(plans.getViewModel().openedSection() != null);
        assertTrue("no store, no prices", plans.getViewModel().getProductMap().isEmpty());
        // The toolbar title follows the opened section.
        assertEquals(plans.getString(R.string.subscription_proExport), plans.getBinding().toolbar.getTitle().toString());
        // Both periods are offered, each without a price, to be picked next.
        assertEquals(plans.getString(R.string.subscription_selectPaymentPeriod),
                plans.getBinding().subscribeButton.getText().toString());
        // The button asks for a period, and no payment is chosen until one is picked.
        assertEquals(null, plans.getViewModel().selectedPayment());
        assertFalse(new ConditionResult(RuntimeEnvironment.getApplication()).isPurchased());
    }
}
