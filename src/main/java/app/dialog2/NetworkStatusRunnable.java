/*
 * Connects ProjectDetailsFragment to network state in two modes. Mode 0 registers network
 * callbacks on API 31 and above, or reads the current Wi-Fi info on older versions. It then posts
 * itself in mode 1 and, 250 ms later, posts a DelayedAction. Mode 1 makes the fragment's
 * connectionListener observe NetworkMonitor's connectivity status, scoped to the host activity's
 * lifecycle.
 */
package app.dialog2;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import tasks.DelayedAction;
import app.ui.handlers.NetworkMonitor;

public final class NetworkStatusRunnable implements Runnable
{

    public final ProjectDetailsFragment fragment;
    public final int mode;

    public NetworkStatusRunnable(ProjectDetailsFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                if (Build.VERSION.SDK_INT >= 31)
                {
                    fragment.registerNetworkCallbacks();
                }
                else
                {
                    fragment.wifiInfo = fragment.wifiManager.getConnectionInfo();
                }

                try
                {
                    // A zero delay runs mode 1 on a later pass of this thread's looper, after the
                    // current run returns. Any exception from creating or posting through the
                    // Handler is swallowed.
                    new Handler().postDelayed(new NetworkStatusRunnable(fragment, 1), 0);
                }
                catch (Exception ignored)
                {
                }

                final WifiManager wifiManager = fragment.wifiManager;
                final Handler pickCustomerPostponeHandler = new Handler();
                pickCustomerPostponeHandler.postDelayed(new DelayedAction(15,fragment,wifiManager), 250L);
                break;
            default:
                NetworkMonitor.getInstance();
                Log.d("m", "getNetworkConnectivityStatus() called");
                NetworkMonitor.connectivityStatus.observe(fragment.requireActivity(), fragment.connectionListener);
                break;
        }
    }
}
