/*
 * An immutable value type implementing the datatransport LogRequest contract, holding two
 * timestamps, client info, log source, source name, events and QoS tier. Every instance gets
 * QosTier.DEFAULT. equals accepts any object of the base LogRequest type and compares each field
 * through its getters, so an equal instance of another implementation also matches. hashCode mixes
 * the same fields in the same order, multiplying by 1000003 between steps. This keeps it
 * consistent with equals for instances of this class. toString prints every field in that order.
 */
package data.logging;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.ArrayList;
import java.util.List;

public final class LogRequest extends com.google.android.datatransport.cct.internal.LogRequest {
   public final long requestTimeMs;
   public final long requestUptimeMs;
   public final ClientInfo clientInfo;
   public final Integer logSource;
   public final String logSourceName;
   /**
    * Holds the very list the caller passed, so later changes to that list show up in equals,
    * hashCode and getLogEvents.
    */
   public final List logEvents;
   public final QosTier qosTier;

   public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
      super();
      // qosTier is not a constructor argument, so every instance built here gets
      // QosTier.DEFAULT.
      QosTier qosTier = QosTier.DEFAULT;
      this.requestTimeMs = requestTimeMs;
      this.requestUptimeMs = requestUptimeMs;
      this.clientInfo = clientInfo;
      this.logSource = logSource;
      this.logSourceName = logSourceName;
      this.logEvents = logEvents;
      this.qosTier = qosTier;
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if (other == this) {
         return true;
      } else {
         // Comparison runs through the base type's getters, not its fields, so it works for any
         // implementation.
         if (other instanceof com.google.android.datatransport.cct.internal.LogRequest) {
            com.google.android.datatransport.cct.internal.LogRequest base = (com.google.android.datatransport.cct.internal.LogRequest)other;
            // The primitive times are compared with ==. Every object field after this one treats
            // two nulls as equal and null against non-null as unequal.
            if (this.requestTimeMs == base.getRequestTimeMs() && this.requestUptimeMs == base.getRequestUptimeMs()) {
               ClientInfo otherClientInfo = base.getClientInfo();
               ClientInfo thisClientInfo = this.clientInfo;
               if (thisClientInfo == null) {
                  if (otherClientInfo != null) {
                     return false;
                  }
               } else if (!thisClientInfo.equals(otherClientInfo)) {
                  return false;
               }

               Integer otherLogSource = base.getLogSource();
               Integer thisLogSource = this.logSource;
               if (thisLogSource == null) {
                  if (otherLogSource != null) {
                     return false;
                  }
               } else if (!thisLogSource.equals(otherLogSource)) {
                  return false;
               }

               String otherLogSourceName = base.getLogSourceName();
               String thisLogSourceName = this.logSourceName;
               if (thisLogSourceName == null) {
                  if (otherLogSourceName != null) {
                     return false;
                  }
               } else if (!thisLogSourceName.equals(otherLogSourceName)) {
                  return false;
               }

               List otherLogEvents = base.getLogEvents();
               List thisLogEvents = this.logEvents;
               if (thisLogEvents == null) {
                  if (otherLogEvents != null) {
                     return false;
                  }
               } else if (!thisLogEvents.equals(otherLogEvents)) {
                  return false;
               }

               QosTier otherQosTier = base.getQosTier();
               QosTier thisQosTier = this.qosTier;
               if (thisQosTier == null) {
                  if (otherQosTier != null) {
                     return false;
                  }
               } else if (!thisQosTier.equals(otherQosTier)) {
                  return false;
               }

               // Reached only after all seven fields matched.
               return result;
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   public final int hashCode() {
      long timeMs = this.requestTimeMs;
      long uptimeMs = this.requestUptimeMs;
      // Folds the long into an int by XOR-ing its high and low halves, as Long.hashCode does. For
      // example, 0x1_0000_0002 gives 1 ^ 2 = 3.
      int hash = (int)(timeMs >>> 32 ^ timeMs);
      // Each further field is XOR-ed in and then multiplied by 1000003, with int overflow
      // wrapping. A time hash of 1 becomes (1 ^ 1000003) = 1000002 before the multiply.
      hash = ((hash ^ 1000003) * 1000003 ^ (int)(uptimeMs >>> 32 ^ uptimeMs)) * 1000003;
      ClientInfo clientInfo = this.clientInfo;
      int fieldHash;
      // A null field contributes 0, which matches equals treating two nulls as equal.
      if (clientInfo == null) {
         fieldHash = 0;
      } else {
         fieldHash = clientInfo.hashCode();
      }

      hash = (hash ^ fieldHash) * 1000003;
      Integer logSource = this.logSource;
      if (logSource == null) {
         fieldHash = 0;
      } else {
         fieldHash = logSource.hashCode();
      }

      hash = (hash ^ fieldHash) * 1000003;
      String logSourceName = this.logSourceName;
      if (logSourceName == null) {
         fieldHash = 0;
      } else {
         fieldHash = logSourceName.hashCode();
      }

      hash = (hash ^ fieldHash) * 1000003;
      List logEvents = this.logEvents;
      if (logEvents == null) {
         fieldHash = 0;
      } else {
         fieldHash = logEvents.hashCode();
      }

      hash = (hash ^ fieldHash) * 1000003;
      QosTier qosTier = this.qosTier;
      if (qosTier == null) {
         fieldHash = 0;
      } else {
         fieldHash = qosTier.hashCode();
      }

      // The last field is XOR-ed in without a further multiply.
      return hash ^ fieldHash;
   }

   public final String toString() {
      long timeMs = this.requestTimeMs;
      long uptimeMs = this.requestUptimeMs;
      ClientInfo clientInfo = this.clientInfo;
      Integer logSource = this.logSource;
      String logSourceName = this.logSourceName;
      List logEvents = this.logEvents;
      QosTier qosTier = this.qosTier;
      StringBuilder builder = new StringBuilder();
      builder.append("LogRequest{requestTimeMs=");
      builder.append(timeMs);
      builder.append(", requestUptimeMs=");
      builder.append(uptimeMs);
      builder.append(", clientInfo=");
      builder.append(clientInfo);
      builder.append(", logSource=");
      builder.append(logSource);
      builder.append(", logSourceName=");
      builder.append(logSourceName);
      builder.append(", logEvents=");
      builder.append(logEvents);
      builder.append(", qosTier=");
      builder.append(qosTier);
      builder.append("}");
      return builder.toString();
   }

   @Override
   public final long getRequestTimeMs() {
      return this.requestTimeMs;
   }

   @Override
   public final long getRequestUptimeMs() {
      return this.requestUptimeMs;
   }

   @Override
   public final ClientInfo getClientInfo() {
      return this.clientInfo;
   }

   @Override
   public final Integer getLogSource() {
      return this.logSource;
   }

   @Override
   public final String getLogSourceName() {
      return this.logSourceName;
   }

   @Override
   public final List<LogEvent> getLogEvents() {
      return this.logEvents;
   }

   @Override
   public final QosTier getQosTier() {
      return this.qosTier;
   }
}
