package app.subscription;

import O0.s_2;

import U0.l_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * kind selects the work in execute(); first and second are cast per method to the types each one
 * expects.
 */
public final class EventStoreTask implements W0.a_2, V0.h_2 {
   public final int kind;
   public final Object first;
   public final Object second;

   public EventStoreTask(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public Object apply(Object o) {
      SQLiteDatabase database = (SQLiteDatabase)o;
      V0.j_2 store = (V0.j_2)this.first;
      V0.a_2 config = store.g;
      int limit = config.b;
      s_2 context = (s_2)this.second;
      O0.j_2 transportContext = (O0.j_2)context;
      // Events of the requested priority come first, at most config.b of them.
      ArrayList events = store.v(database, transportContext, limit);
      // Fill the rest of the batch with events of the other priorities
      for (L0.c priority : L0.c.values()) {
         if (priority != transportContext.c) {
            int size = events.size();
            // Each further priority adds only up to the free space; with a limit of 10 and 7
            // found, 3 more fit.
            int remaining = config.b - size;
            if (remaining <= 0) {
               break;
            }
            O0.j_2 current = (O0.j_2)context;
            String backendName = current.a;
            if (backendName == null) {
               throw new NullPointerException("Null backendName");
            }
            if (priority == null) {
               throw new NullPointerException("Null priority");
            }
            events.addAll(store.v(database, new O0.j_2(backendName, current.b, priority), remaining));
         }
      }

      HashMap metadata = new HashMap();
      StringBuilder builder = new StringBuilder("event_id IN (");

      // Joins event ids into a comma list, so ids 4 and 9 give event_id IN (4,9).
      for (int i = 0; i < events.size(); ++i) {
         builder.append(((V0.b)events.get(i)).a);
         if (i < events.size() - 1) {
            builder.append(',');
         }
      }

      String selection = builder.append(')').toString();
      String[] columns = new String[]{"event_id", "name", "value"};
      Cursor cursor = database.query("event_metadata", columns, selection, (String[])null, (String)null, (String)null, (String)null);

      try {
         while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Metadata is grouped by event id; as a set, identical name and value pairs appear
            // once.
            Set values = (Set)metadata.get(eventId);
            if (values == null) {
               values = new HashSet();
               metadata.put(eventId, values);
            }

            values.add(new V0.i_2(cursor.getString(1), cursor.getString(2)));
         }
      } finally {
         // Closed in finally so the cursor is released even if reading a row throws.
         cursor.close();
      }

      ListIterator iterator = events.listIterator();

      while (iterator.hasNext()) {
         V0.b event = (V0.b)iterator.next();
         // Events without metadata stay unchanged; the others are rebuilt with their pairs added
         // and put back at the same position through set().
         if (!metadata.containsKey(event.a)) {
            continue;
         }
         O0.h_2 eventBuilder = event.c.c();
         long eventId = event.a;
         for (V0.i_2 entry : (Set<V0.i_2>)metadata.get(eventId)) {
            eventBuilder.c(entry.a, entry.b);
         }

         O0.i_2 rebuilt = eventBuilder.e();
         iterator.set(new V0.b(eventId, (O0.j_2)event.b, rebuilt));
      }

      return events;
   }

   @Override
   public Object execute() {
      switch (this.kind) {
      case 2:
         {
            V0.j_2 store = (V0.j_2)((l_2)this.first).c;
            Iterable ids = (Iterable)this.second;
            // The statement is skipped when there are no ids, so no empty IN list is sent.
            if (ids.iterator().hasNext()) {
               String statement = "DELETE FROM events WHERE _id in " + V0.j_2.B(ids);
               store.f().compileStatement(statement).execute();
            }
            return null;
         }
      default:
         {
            l_2 uploader = (l_2)this.first;
            // Each entry is one key with an Integer count, passed to z with reason INVALID_PAYLOD.
            for (Map.Entry entry : (Set<Map.Entry>)((Map)this.second).entrySet()) {
               long count = ((Integer)entry.getValue()).intValue();
               R0.c reason = R0.c.INVALID_PAYLOD;
               String key = (String)entry.getKey();
               ((V0.j_2)uploader.i).z(count, reason, key);
            }
            return null;
         }
      }
   }

   public void onAcknowledgeResponse(i.c result) {
      BillingManager manager = (BillingManager)this.first;
      Log.d("purchase", "Purchase Acknowledged");
      BillingCallbacks callbacks = (BillingCallbacks)manager.callbacks;
      if (callbacks != null) {
         callbacks.onAcknowledged(result, (Purchase)this.second);
      }

   }

   public void onProductDetailsResponse(i.c result, ArrayList list) {
      BillingManager manager = (BillingManager)this.first;
      // Only result code 0 fills the map and notifies; other codes are ignored.
      if (result.b == 0) {
         Map details = (Map)this.second;
         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            i.g_2 productDetails = (i.g_2)iterator.next();
            // Keyed by productDetails.c; a later entry with the same key replaces an earlier one.
            details.put(productDetails.c, productDetails);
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
