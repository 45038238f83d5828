/*
 * On click, closes a bottom sheet and then hands a bitmap to SelectionListener.saveImage under a
 * fixed file name chosen by the action code. Action 0 uses plan1.jpeg and any other code uses
 * original-picture.jpeg. The bitmap and context come straight from the constructor.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import callbacks.SelectionListener;

public final class SaveImageListener implements View.OnClickListener {
    public final int action;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final SelectionListener saver;
    public final Bitmap bitmap;
    /**
     * Stored as a plain Context even though the constructor takes a FragmentActivity; it is only
     * passed through to saveImage.
     */
    public final Context context;

    public SaveImageListener(
            com.google.android.material.bottomsheet.BottomSheetDialog dialog,
            Bitmap bitmap,
            FragmentActivity context,
            int action) {
        this.action = action;
        this.dialog = dialog;
        this.saver = null;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public final void onClick(View it) {
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetSchedule;
        Bitmap bitmap;
        switch (action) {
            case 0:
                bottomSheetSchedule = dialog;
                bitmap = this.bitmap;
                SelectionListener saver = this.saver;
                Context context = this.context;

                // The sheet closes before the save call, so it is already gone even if saving
                // throws.
                bottomSheetSchedule.dismiss();
                saver.saveImage(bitmap, "plan1.jpeg", context);
                break;
            default:
                bottomSheetSchedule = dialog;
                bitmap = this.bitmap;
                SelectionListener saver2 = this.saver;
                Context context2 = this.context;

                bottomSheetSchedule.dismiss();
                saver2.saveImage(bitmap, "original-picture.jpeg", context2);
                break;
        }
    }
}
