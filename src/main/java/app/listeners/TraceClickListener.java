/*
 * Click handler for the trace screen: action 0 closes TealiumTraceActivity, and any other code
 * ends the active trace. Ending it tells the Tealium instance named main to leave the trace, sends
 * a TraceEnd view carrying the kill_visitor_session event and the trace id, and then clears the
 * static traceId.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.bosch.ptmt.thermal.ui.activity.TealiumTraceActivity;
import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.Map;

public final class TraceClickListener implements View.OnClickListener
{

  public final int action;
  public final TealiumTraceActivity activity;

  public TraceClickListener(TealiumTraceActivity activity, int action)
  {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    TealiumTraceActivity activity = this.activity;
    switch (action)
    {
      case 0:
        String logHash = TealiumTraceActivity.traceId;
        activity.finish();
        break;
      default:
        String logHash1 = TealiumTraceActivity.traceId;
        // An empty traceId means there is no trace; because it is reset to empty after ending, a
        // second tap shows the no-trace toast.
        if (!TealiumTraceActivity.traceId.isEmpty())
        {
          Tealium.getInstance("main").leaveTrace();
          Map<String, Object> data = new HashMap<String, Object>(1);
          data.put("event", "kill_visitor_session");
          data.put("cp.trace_id", TealiumTraceActivity.traceId);
          Tealium.getInstance("main").trackView("TraceEnd", data);
          TealiumTraceActivity.traceId = "";
          Toast.makeText(activity, "Trace has been ended!!!", Toast.LENGTH_LONG).show();
        }
        else
        {
          Toast.makeText(activity, "No active trace present!!!", Toast.LENGTH_LONG).show();
        }
        break;
    }
  }
}
