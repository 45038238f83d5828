/*
 * Sends a tracking event to the Tealium instance named "main", with the given action and label and
 * a fixed value of 1.
 */
package app.di;

import com.tealium.library.Tealium;

import java.util.HashMap;

public abstract class Analytics {


	public static void trackEvent2(String category, String action, String label){
		HashMap data = new HashMap();
		data.put("event_action", action);
		data.put("event_label", label);
        data.put("event_value", 1);

        Tealium.getInstance("main").trackEvent(category, data);
	}
}
