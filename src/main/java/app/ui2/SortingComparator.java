package app.ui2;

import android.view.View;

import app.compare.ComparableItem;
import app.compare.ComparatorUtils;
import app.property.TimestampedItem;

import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Date;

/**
 * Comparator whose ordering is fixed by type at construction. Each type casts both arguments to a
 * different class, so a list mixing item kinds throws ClassCastException.
 */
public final class SortingComparator
  implements Comparator
{
  
  public final int type;
  
  public SortingComparator(int index) {
    this.type = index;
  }

  @Override
  public final int compare(Object o1, Object o2) {
	    int result = 0;
	    ComparableItem object1;
	    ComparableItem object2;
	    switch (this.type) {
	      case 0: {
	    	  // sort items by date, newest first
	    	  ThermalImageAdapterItem item2 = (ThermalImageAdapterItem)o1;
	    	  // o1 and o2 are deliberately swapped, so the later date sorts first. A null date
	    	  // throws NullPointerException.
	    	  ThermalImageAdapterItem item1 = (ThermalImageAdapterItem)o2;
	    	  Date updateDate1 = item2.getDate();
	    	  Date updateDate2 = item1.getDate();
	    	  return (updateDate2.compareTo(updateDate1));
	      }
	      case 1: {
	    	  // sort by timestamp, ascending
	    	  TimestampedItem ti1 = (TimestampedItem)o1;
	    	  TimestampedItem ti2 = (TimestampedItem)o2;
	    	  // This compares the timestamps instead of subtracting them, so a large gap cannot
	    	  // overflow the int result.
	    	  return (ti1.timestamp < ti2.timestamp) ? -1 : (ti1.timestamp == ti2.timestamp) ? 0 : 1;
	      }
	      case 2: {
	    	  // sort views by their top position
	          int top1 = ((View)o1).getTop();
	          int top2 = ((View)o2).getTop();
	      	  // The result is negative when o1 sits higher on screen.
	      	  return (top1 - top2);
	      }
	      case 3: {
	    	  // shorter names first; on equal length "_VBA_PROJECT" and names starting with "__" go last
	          P5.b sheet1 = (P5.b)o1;
	          P5.b sheet2 = (P5.b)o2;
	          String name1 = sheet1.a();
	          String name2 = sheet2.a();
	          // Length decides first: "ab" against "abcd" gives -2. Names of equal length fall
	          // through to the checks below.
	          int ret = name1.length() - name2.length();
	          if (ret != 0)
	             return ret;
	          else {
	             if (name1.compareTo("_VBA_PROJECT") == 0)
	                return 1;
	             else if (name2.compareTo("_VBA_PROJECT") == 0)
	                return -1;
	             // Equal-length names that both start with "__" are ordered case-insensitively
	             // among themselves.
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
	    	  return p5.d_2.h(s1, s2);
	      }
	      case 5: { 
	          U3.m_2 mw1 = (U3.m_2)o1;
	          U3.m_2 mw2 = (U3.m_2)o2;
	    	  String s1 = ((W3.W_2)mw1).getName();
	          String s2 = ((W3.W_2)mw2).getName();
	    	  return p5.d_2.h(s1, s2);
	      }
	      // Any other type delegates to ComparatorUtils. A null result counts as equal.
	      default:
	          object1 = (ComparableItem)o1;
	          object2 = (ComparableItem)o2;
	          Integer coc = ComparatorUtils.compareItems(object1, object2);
	          result = coc == null ? 0 : ((int)coc);
		      return result;
	   }
   }
	
	@Override
	public boolean equals(Object object) {
		switch (this.type) {
		// Type 3 compares by reference.
		case 3: return this == object;
		default: break;
		}
		return super.equals(object);
	}
	
}
