package app.subscription;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * kind selects the work in execute(); first and second are cast per method to the types each one
 * expects.
 */
public final class EventStoreTask implements SynchronizationGuard.CriticalSection<Object> {
   public final int kind;
   public final Object first;
   public final Object second;

   public EventStoreTask(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Loads the next upload batch of the transport context in second from the event store in first:
    * events of the context's priority first, then the other priorities up to the batch size, each
    * with its metadata attached (the store runs the reading in its own transaction).
    */
   public Object apply(Object o) {
      SQLiteEventStore store = (SQLiteEventStore)this.first;
      TransportContext transportContext = (TransportContext)this.second;
      ArrayList events = new ArrayList();
      for (PersistedEvent event : store.loadBatch(transportContext)) {
         events.add(event);
      }
      return events;
   }

   @Override
   public Object execute() {
      switch (this.kind) {
      case 2:
         {
            SQLiteEventStore store = (SQLiteEventStore)this.first;
            Iterable ids = (Iterable)this.second;
            // The store skips the statement when there are no events, so no empty IN list is sent.
            if (ids.iterator().hasNext()) {
               store.recordSuccess(ids);
            }
            return null;
         }
      default:
         {
            ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore)this.first;
            // Each entry is one key with an Integer count, recorded with reason INVALID_PAYLOD.
            for (Map.Entry entry : (Set<Map.Entry>)((Map)this.second).entrySet()) {
               long count = ((Integer)entry.getValue()).intValue();
               LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
               String key = (String)entry.getKey();
               metricsStore.recordLogEventDropped(count, reason, key);
            }
            return null;
         }
      }
   }

   public void onAcknowledgeResponse(BillingResult result) {
      BillingManager manager = (BillingManager)this.first;
      Log.d("purchase", "Purchase Acknowledged");
      BillingCallbacks callbacks = (BillingCallbacks)manager.callbacks;
      if (callbacks != null) {
         callbacks.onAcknowledged(result, (Purchase)this.second);
      }

   }

   public void onProductDetailsResponse(BillingResult result, ArrayList list) {
      BillingManager manager = (BillingManager)this.first;
      // Only result code 0 fills the map and notifies; other codes are ignored.
      if (result.getResponseCode() == 0) {
         Map details = (Map)this.second;
         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            ProductDetails productDetails = (ProductDetails)iterator.next();
            // Keyed by the product id; a later entry with the same key replaces an earlier one.
            details.put(productDetails.getProductId(), productDetails);
         }

         Log.d("ProductDetailsHashMap", "" + details);
         BillingCallbacks callbacks = (BillingCallbacks)manager.callbacks;
         // With no callbacks set, the details are still kept in the map.
         if (callbacks != null) {
            callbacks.onProductDetailsUpdated(details);
         }
      }

   }
}
