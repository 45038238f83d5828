/*
 * A value type implementing the datatransport NetworkConnectionInfo contract with a network type
 * and a mobile subtype, either of which may be null. equals matches any object of the base type
 * whose getters return equal values, and hashCode mixes the same two fields with the multiplier
 * 1000003. toString prints both fields.
 */
package data.logging;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType;

public final class NetworkConnectionInfo extends com.google.android.datatransport.cct.internal.NetworkConnectionInfo {
   public final NetworkType networkType;
   public final MobileSubtype mobileSubtype;

   public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
      this.networkType = networkType;
      this.mobileSubtype = mobileSubtype;
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if (other == this) {
         return true;
      } else {
         // Any implementation of the base type can be equal, because its values are read through
         // getters.
         if (other instanceof com.google.android.datatransport.cct.internal.NetworkConnectionInfo) {
            com.google.android.datatransport.cct.internal.NetworkConnectionInfo base = (com.google.android.datatransport.cct.internal.NetworkConnectionInfo)other;
            NetworkType thisNetworkType = this.networkType;
            // Two nulls are equal. Null against non-null is not.
            if (thisNetworkType == null) {
               if (base.getNetworkType() != null) {
                  return false;
               }
            } else if (!thisNetworkType.equals(base.getNetworkType())) {
               return false;
            }

            MobileSubtype thisMobileSubtype = this.mobileSubtype;
            if (thisMobileSubtype == null) {
               if (base.getMobileSubtype() != null) {
                  return false;
               }
            } else if (!thisMobileSubtype.equals(base.getMobileSubtype())) {
               return false;
            }

            return result;
         } else {
            return false;
         }
      }
   }

   /**
    * With both fields null this yields (0 ^ 1000003) * 1000003 ^ 0, which wraps in int arithmetic
    * to -721379959.
    */
   public final int hashCode() {
      NetworkType networkType = this.networkType;
      int networkTypeHash;
      if (networkType == null) {
         networkTypeHash = 0;
      } else {
         networkTypeHash = networkType.hashCode();
      }

      int subtypeHash = 0;
      int mixed = networkTypeHash ^ 1000003;
      MobileSubtype mobileSubtype = this.mobileSubtype;
      if (mobileSubtype != null) {
         subtypeHash = mobileSubtype.hashCode();
      }

      // The subtype is XOR-ed in after the multiply, with no final multiply.
      return mixed * 1000003 ^ subtypeHash;
   }

   public final String toString() {
      NetworkType networkType = this.networkType;
      MobileSubtype mobileSubtype = this.mobileSubtype;
      StringBuilder builder = new StringBuilder();
      builder.append("NetworkConnectionInfo{networkType=");
      builder.append(networkType);
      builder.append(", mobileSubtype=");
      builder.append(mobileSubtype);
      builder.append("}");
      return builder.toString();
   }

   @Override
   public final NetworkType getNetworkType() {
      return this.networkType;
   }

   @Override
   public final MobileSubtype getMobileSubtype() {
      return this.mobileSubtype;
   }
}
