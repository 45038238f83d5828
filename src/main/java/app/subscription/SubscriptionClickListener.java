/*
 * One listener class serves several controls of the subscription details activity, and index
 * selects the action. Index 0 navigates back. Index 1 opens the plan screen when a network is
 * connected, otherwise it shows a toast. Index 2 starts the main screen and finishes this one.
 * Index 3 installs a fresh billing manager for a single export product and posts a UI action. Any
 * other index opens the Google Play subscription management page for subscribers.
 */
package app.subscription;

import app.ui2.ThermalUtils;

import billing.ConditionResult;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SubscriptionClickListener implements View.OnClickListener {
   public final int index;
   public final SubscriptionDetailsActivity activity;

   public SubscriptionClickListener(SubscriptionDetailsActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SubscriptionDetailsActivity detailsActivity = this.activity;
      switch (this.index) {
      case 0:
         {
            int state = SubscriptionDetailsActivity.DEFAULT_STATE;
            detailsActivity.navigateBack();
            break;
         }
      case 1:
         {
            int state = SubscriptionDetailsActivity.DEFAULT_STATE;
            boolean connected = ThermalUtils.isNetworkConnected(detailsActivity);
            if (connected) {
               Intent planIntent = new Intent(detailsActivity, PlanActivity.class);
               detailsActivity.startActivity(planIntent);
            } else {
               String message = detailsActivity.getString(R.string.network_unavailable);
               // Duration 0 is Toast.LENGTH_SHORT.
               Toast.makeText(detailsActivity, message, 0).show();
            }
            break;
         }
      case 2:
         {
            int state = SubscriptionDetailsActivity.DEFAULT_STATE;
            Intent mainIntent = new Intent(detailsActivity, MainActivity.class);
            detailsActivity.startActivity(mainIntent);
            // Finishing removes the details screen from the back stack, so pressing back on the
            // main screen does not return here.
            detailsActivity.finish();
            break;
         }
      case 3:
         {
            PurchaseController controller = detailsActivity.billingHelper;

            String productId = "com.bosch.ptmt.thermal.pro.export";
            String[] productIds = new String[]{productId};
            // Builds a one-element read-only list holding the export product id; requireNonNull
            // would throw if that entry were null.
            ArrayList products = new ArrayList(1);
            Object product = productIds[0];
            products.add(Objects.requireNonNull(product));
            List productList = Collections.unmodifiableList(products);
            BillingManager manager = new BillingManager(detailsActivity, controller, productList);
            // Every click replaces the controller's billing manager with a new one built for this
            // list.
            controller.billingManager = manager;
            UiActionRunnable action = new UiActionRunnable(detailsActivity, 0);
            Handler handler = new Handler();
            // A Handler created without a looper binds to the calling thread's looper, which for
            // onClick is the main thread. UiActionRunnable with index 0 runs there after 500 ms.
            handler.postDelayed(action, 500L);
            break;
         }
      default:
         {
            ConditionResult store = detailsActivity.preferenceStore;
            // For users who are not subscribed the click does nothing.
            if (store.isSubscribed()) {
               Intent viewIntent = new Intent("android.intent.action.VIEW");
               viewIntent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));

               // If no app can handle the VIEW intent, the exception is swallowed and the click
               // has no effect.
               try {
                  detailsActivity.startActivity(viewIntent);
               } catch (ActivityNotFoundException e) {
               }
            }
         }
      }

   }
}
