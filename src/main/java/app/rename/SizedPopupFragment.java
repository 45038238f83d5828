/*
 * Base for small, retained popups: it creates an OwnerBackDialog, inflates the result layout
 * without a title bar, and on each start sizes the window from integer resources, pins it to the
 * top-left, dims what lies behind it slightly, and makes the window background and any title
 * divider transparent. After the view is created it posts a UiRunnable built with this fragment
 * and 25. Subclasses may override onCreateView and onViewCreated. getStatusBarHeight returns the
 * system status bar height in pixels, or 0 when that resource is absent.
 */
package app.rename;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.thermal.handlers.UiRunnable;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;

public abstract class SizedPopupFragment extends DialogFragment
{
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Retained so the same instance survives activity recreation.
        setRetainInstance( true );
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState )
    {
        // getTheme() carries any style set by a subclass into the custom dialog.
        return new OwnerBackDialog( this, getActivity(), getTheme() );
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState )
    {
        getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        // Tapping outside the window cancels the popup.
        getDialog().setCanceledOnTouchOutside( true );
        return inflater.inflate( R.layout.dialog_user_result,
                                 container,
                                 false );
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0.2 darkens what lies behind the window by 20 percent, against 1.0 for
        // fully black.
        params.dimAmount = 0.2f;
        window.setAttributes( params );

        // Width and height come from integer resources passed through ThermalUtils.toPixels with the
        // activity.
        int width = (int) ThermalUtils.toPixels( getResources().getInteger( R.integer.bt_connection_popup_width ), getActivity() );
        int height = (int) ThermalUtils.toPixels( getResources().getInteger( R.integer.bt_connection_popup_height ), getActivity() );

        window.setLayout( width, height );

        // Gravity TOP | LEFT anchors the window at the top-left corner instead of centering it.
        window.setGravity( Gravity.TOP | Gravity.LEFT );

        window.setBackgroundDrawableResource( android.R.color.transparent );

        Resources res = getResources();

        // getIdentifier returns 0 when no such resource exists, so the divider is only touched
        // when the platform defines one.
        int dividerId = res.getIdentifier( "titleDivider", "id", "android" );

        if( dividerId > 0 )
        {
            View divider = getDialog().findViewById( dividerId );

            if( divider != null )
                divider.setBackgroundColor( res.getColor( android.R.color.transparent ) );

        }

    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {

        super.onViewCreated( view, savedInstanceState );

        // post queues the runnable on the main thread, so it runs after the current view setup
        // finishes.
        view.post
                (
                        new UiRunnable
                                (
                                    this,
                                    25
                                )
                );

    }

    public final int getStatusBarHeight()
    {
        Resources res = getResources();
        int statusBarHeight = 0;
        // Same lookup pattern: 0 means the platform has no status bar dimension, and 0 is
        // returned.
        int resourceId = res.getIdentifier( "status_bar_height", "dimen", "android" );

        if( resourceId > 0 )
            statusBarHeight = res.getDimensionPixelSize( resourceId );

        return statusBarHeight;

    }

}
