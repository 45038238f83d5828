/*
 * A small holder whose target field means different things depending on the constructor. The
 * ImageView constructor wraps the view in a WeakReference, so the view can be collected. The view
 * methods then return null or fall back. The general constructor stores any object with a
 * caller-chosen kind and fallThrough flag, which toString and logBillingEvent read. targetHash,
 * getImageView, finish and setDrawable all cast target to WeakReference, so they need a target
 * built that way. logBillingEvent treats target as a Transport.
 */
package image.target;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.internal.play_billing.J0_2;
import com.google.android.gms.internal.play_billing.o;

import java.lang.ref.WeakReference;

public final class ImageTarget {
   /**
    * Set to 0 by the ImageView constructor and 3 by the no-argument one. Otherwise it is whatever
    * the caller passes.
    */
   public final int kind;
   public Object target;
   public boolean fallThrough;

   public ImageTarget() {
      this.kind = 3;
   }

   public ImageTarget(Object target, int kind, boolean fallThrough) {
      this.kind = kind;
      this.target = target;
      this.fallThrough = fallThrough;
   }

   public int targetHash() {
      // Once the view is collected, this falls back to the holder's own identity hash.
      View view = (View) ((WeakReference) this.target).get();
      return view == null ? this.hashCode() : view.hashCode();
   }
   public ImageTarget(ImageView imageView) {
      this.kind = 0;
      // The check runs before the WeakReference is built, so a null view never gets stored.
      if (imageView == null) throw new IllegalArgumentException("view must not be null");
      this.target = new WeakReference<>(imageView);
      this.fallThrough = true;
   }

   public ImageView getImageView() {
      return (ImageView) ((WeakReference) this.target).get();
   }

   /**
    * Called when a load into this target has ended (shown, failed or cancelled); returns the view
    * the target shows into, or null once the view is collected.
    */
   public View finish() {
      return getImageView();
   }

   public boolean setDrawable(final Drawable d) {
      // A drawable is set only on the main thread. Off it, a warning is logged and false is
      // returned without touching the view.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         final ImageView imageView = getImageView();
         if (null != imageView) {
            imageView.setImageDrawable(d);

            // An AnimationDrawable is started here so it plays once shown.
            if (d instanceof AnimationDrawable) {
               ((AnimationDrawable) d).start();
            }

            // True only on the main thread with the view still alive.
            return true;
         }
      } else {
         Log.w("ImageLoader", "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
      }

      return false;
   }

   public String toString() {
      switch (this.kind) {
         case 1:
            // Only kind 1 prints its own form. A null target prints as "null" through
            // String.valueOf.
            return this.fallThrough ? "FALL_THROUGH" : String.valueOf(this.target);
         default:
            return super.toString();
      }
   }

   public void logBillingEvent(J0_2 result) {
      // fallThrough skips logging. Otherwise target must be a Transport, and a failed cast
      // is caught along with send errors.
      if (this.fallThrough) {
         o.e("BillingLogger", "Skipping logging since initialization failed.");
         return;
      }

      try {
         // The result is wrapped with Event.ofData before sending.
         Transport transport = (Transport) this.target;
         transport.send(Event.ofData(result));
      } catch (Throwable t) {
         // Logging failures are swallowed.
         o.e("BillingLogger", "logging failed.");
      }
   }
}
