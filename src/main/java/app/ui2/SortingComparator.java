/*
 * Orders several unrelated element types, picked by the type value fixed at construction: thermal
 * image items by date, HPSF properties by ID, views by top edge, POIFS properties by name length
 * then name, reflected methods and Kotlin parameters by name, and descriptor visibilities for any
 * other value. The raw Comparator casts its arguments without checks, so the type must match the
 * elements being sorted or compare throws ClassCastException.
 */
package app.ui2;

import android.view.View;

import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;

import kotlin.comparisons.ComparisonsKt;
import kotlin.reflect.KParameter;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;

import org.apache.poi.hpsf.Property;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Date;

public final class SortingComparator
  implements Comparator
{
  
  /**
   * Selects the branch in both compare and equals; values 0 to 5 have their own branches, and any
   * other value uses the visibility comparison.
   */
  public final int type;
  
  public SortingComparator(int index) {
    this.type = index;
  }

  @Override
  public final int compare(Object o1, Object o2) {
	    int result = 0;
	    DescriptorVisibility object1;
	    DescriptorVisibility object2;
	    switch (this.type) {
	      case 0: {
	    	  // sort items by date, newest first
	    	  ThermalImageAdapterItem item2 = (ThermalImageAdapterItem)o1;
	    	  // The arguments are swapped so the later date sorts first: if o1 is newer than o2,
	    	  // o2's date compareTo o1's date is negative and o1 comes first. A null date throws
	    	  // NullPointerException.
	    	  ThermalImageAdapterItem item1 = (ThermalImageAdapterItem)o2;
	    	  Date updateDate1 = item2.getDate();
	    	  Date updateDate2 = item1.getDate();
	    	  return (updateDate2.compareTo(updateDate1));
	      }
	      case 1: {
	    	  // sort properties by ID, ascending
	    	  Property ti1 = (Property)o1;
	    	  Property ti2 = (Property)o2;
	    	  // This compares the IDs instead of subtracting them, so a large gap cannot
	    	  // overflow the int result.
	    	  return (ti1.getID() < ti2.getID()) ? -1 : (ti1.getID() == ti2.getID()) ? 0 : 1;
	      }
	      case 2: {
	    	  // sort views by their top position
	          int top1 = ((View)o1).getTop();
	          int top2 = ((View)o2).getTop();
	      	  // Uses plain subtraction: tops of 120 and 40 give 80, so the view with top 120 sorts
	      	  // after the one with top 40.
	      	  return (top1 - top2);
	      }
	      case 3: {
	    	  // shorter names first; on equal length "_VBA_PROJECT" and names starting with "__" go last
	          org.apache.poi.poifs.property.Property sheet1 = (org.apache.poi.poifs.property.Property)o1;
	          org.apache.poi.poifs.property.Property sheet2 = (org.apache.poi.poifs.property.Property)o2;
	          String name1 = sheet1.getName();
	          String name2 = sheet2.getName();
	          int ret = name1.length() - name2.length();
	          if (ret != 0)
	             return ret;
	          else {
	             // Example: when both names have 12 characters and one is "_VBA_PROJECT", that one
	             // goes last; "__AB" against "ABCD" returns 1, so the double-underscore name
	             // follows. All other ties compare case-insensitively.
	             if (name1.compareTo("_VBA_PROJECT") == 0)
	                return 1;
	             else if (name2.compareTo("_VBA_PROJECT") == 0)
	                return -1;
	             if (name1.startsWith("__") && name2.startsWith("__"))
        		 	return name1.compareToIgnoreCase(name2);
	             else if (name1.startsWith("__"))
	                return 1;
	             else if (name2.startsWith("__")) 
	                return -1;
	             else 
	            	return name1.compareToIgnoreCase(name2);
	          }
	      }
	      case 4: { 
	          Method m1 = (Method)o1;
	          Method m2 = (Method)o2;
	    	  String s1 = m1.getName();
	          String s2 = m2.getName();
	    	  // compareValues uses natural String order and puts a null name before any non-null
	    	  // one.
	    	  return ComparisonsKt.compareValues(s1, s2);
	      }
	      case 5: { 
	          KParameter mw1 = (KParameter)o1;
	          KParameter mw2 = (KParameter)o2;
	    	  // KParameter names can be null, and compareValues sorts such parameters before named
	    	  // ones.
	    	  String s1 = mw1.getName();
	          String s2 = mw2.getName();
	    	  return ComparisonsKt.compareValues(s1, s2);
	      }
	      // Any other type delegates to DescriptorVisibilities. A null result counts as equal.
	      default:
	          object1 = (DescriptorVisibility)o1;
	          object2 = (DescriptorVisibility)o2;
	          Integer coc = DescriptorVisibilities.compare(object1, object2);
	          result = coc == null ? 0 : ((int)coc);
		      return result;
	   }
   }
	
	@Override
	public boolean equals(Object object) {
		switch (this.type) {
		// Type 3 uses identity; every other type falls through to Object.equals, which is also
		// identity, so two instances with the same type never compare equal.
		case 3: return this == object;
		default: break;
		}
		return super.equals(object);
	}
	
}
