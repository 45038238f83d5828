/*
 * Runs one of several jobs, chosen by taskType, and the meaning of owner, payload and extra
 * changes with that type. Type 0 puts a loaded bitmap into an ImageView, or the loader's
 * placeholder if the bitmap is null, unless the view has since been bound to a different URL. Type
 * 1 reads a file derived from the current picture's path into the activity, then posts a type 2
 * task to the UI thread. Type 2 decodes that stream, corrects it with ThermalUtils, saves it and
 * shows it in the picture view. Every other type swaps in a new adapter list, but only if the list
 * it was built against is still current.
 */
package imageloader;

import app.thermal.handlers.UiRunnable;

import app.ui2.ThermalUtils;

import photos.ImageRequest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

import app.epoxy.ListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ImageLoadTask implements Runnable {
    /**
     * ImageLoader for type 0, ThermalActivity for types 1 and 2, and the new item list in the
     * default branch.
     */
    public final Object owner;
    /**
     * Bitmap for type 0, InputStream for type 2 and the ListAdapter in the default branch; type 1
     * does not read it.
     */
    public final Object payload;
    /**
     * ImageRequest for type 0, the original picture path for type 2 and the old list in the
     * default branch.
     */
    public final Object extra;
    public final int taskType;

    public ImageLoadTask(Object owner, Object payload, int type, Object extra) {
        this.taskType = type;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Always builds type 3, which run handles in the default branch; note that the adapter goes
     * into payload and the new list into owner, not in parameter order.
     */
    public ImageLoadTask(ListAdapter adapter, List oldList, ArrayList newList) {
        this.taskType = 3;
        this.payload = adapter;
        this.extra = oldList;
        this.owner = newList;
    }

    @Override
    public void run() {
        int i;
        switch(this.taskType) {
        case 0: {
            ImageLoader imageLoader = (ImageLoader) owner;
            ImageRequest request= (ImageRequest) extra;

            // isViewReused is true when the view has no tag or a different URL, so the bitmap is
            // applied only while the view is still tagged with this request's URL; for example, a
            // late result for "a" is dropped once the view was rebound to "b".
            if(!ImageLoader.isViewReused(imageLoader, request)) {
                Object payload = this.payload;
                Bitmap bitmap = ((Bitmap) payload);
                if(bitmap != null) {
                    ((ImageView) request.view).setImageBitmap(bitmap);
                } else {
                    ((ImageView) request.view).setImageResource(imageLoader.placeholderResId);
                }
            }
            break;
        }
        case 1: {
            // The static currentPicture must be set before this task runs, since its path is used
            // at once.
            PictureModel cp = PictureActivity.currentPicture;

            i = ThermalActivity.NO_FLAG;
            ThermalActivity activity = (ThermalActivity) owner;
            String picturePath = cp.getPathToPicture();
            // String.replace swaps every occurrence; a path without "X.JPG" comes back unchanged,
            // so the same file is read.
            String thermalPicturePath = picturePath.replace("X.JPG", "Y.JPG");
            Uri.parse(thermalPicturePath);

            // This first stream goes to readThermalData; if the file is missing, the error is
            // logged and run returns, so nothing is posted and thermalVisible is left as it was.
            try {
                FileInputStream inputStream = new FileInputStream(new File(thermalPicturePath));
                activity.readThermalData(inputStream, cp);
            } catch(FileNotFoundException e) {
                Log.e("Error reading thermal data", "" + e.getMessage());
                return;
            }

            FileInputStream input = null;

            try {
                // A separate stream is opened for decoding; if this open fails, input stays null
                // and is still handed on to the type 2 task.
                FileInputStream inputNew = new FileInputStream(new File(thermalPicturePath));
                input = inputNew;
            } catch(FileNotFoundException e) {}

            try {
                // runOnUiThread runs the task at once when already on the UI thread; otherwise it
                // queues it there, with the activity, the stream and the original path as its
                // fields.
                activity.runOnUiThread(new ImageLoadTask(activity, input, 2, picturePath));
            } catch(Exception e) {
                Log.e("Error creating Bitmap", "" + e.getMessage());
            }

            activity.runOnUiThread(new UiRunnable(this, 9));
            // Set from this thread right away, without waiting for the posted tasks to run.
            activity.drawView.thermalVisible = true;
            break;
        }
        case 2: {
            InputStream stream = (InputStream)this.payload;
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // The stream is closed whether or not decoding produced a bitmap.
            if(stream != null) {
                try {
                    stream.close();
                } catch(IOException e) {}
            }
            // A failed decode skips everything below, including the drawingView refresh.
            if(bitmap != null) {
                ThermalActivity activity = (ThermalActivity) owner;
                Bitmap correctedBitmap = ThermalUtils.correctLensDistortion(bitmap, activity.thermalData);

                if(correctedBitmap != null) {
                    // The corrected image is saved next to the original, with "X.JPG" replaced by
                    // "Q.JPG", and shown from that saved file.
                    String correctedPath = ((String) extra).replace("X.JPG", "Q.JPG");
                    ThermalUtils.saveBitmap(correctedBitmap, new File(correctedPath));
                    Uri uri = Uri.parse(correctedPath);

                    // The draft transform is reset to visibility 0, scale 1 and offset (0, 0)
                    // before the image is displayed.
                    PictureActivity.currentPicture.setDraftVisibility(0.0F);
                    PictureActivity.currentPicture.setDraftScale(1.0F);

                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point p = new Point();
                    display.getSize(p);

                    PictureActivity.currentPicture.setDraftOffset(0.0F, 0.0F);

                    if(uri != null) {
                        // 0 is View.VISIBLE; the else branch uses 8, which is View.GONE.
                        activity.pictureView.setVisibility(0);
                        PictureActivity.currentPicture.displayDraftImage(uri.getPath(), activity.pictureView);
                        activity.drawView.setTranslation(PictureActivity.currentPicture.getDraftScale(), 0.0F, 0.0F);
                        activity.applyDraftTransform(PictureActivity.currentPicture.getDraftScale(), 0.0F, 0.0F);
                        // These record the view's size from its most recent measure pass.
                        PictureActivity.currentPicture.setDraftViewHeight(activity.pictureView.getMeasuredHeight());
                        PictureActivity.currentPicture.setDraftViewWidth(activity.pictureView.getMeasuredWidth());
                    } else {
                        activity.pictureView.setVisibility(8);
                        activity.pictureView.setImageResource(0);
                    }
                }

                // This runs even when correction returned null, as long as the decode succeeded.
                if((activity.drawingView != null) && (activity.drawingView.getGtcThermalData() != null)) {
                    activity.drawingView.setPictureModel(PictureActivity.currentPicture);
                    activity.drawingView.invalidate();
                }
            }
            break;
        }
        default: {
            ListAdapter adapter = (ListAdapter)this.payload;
            List oldList = (List)this.extra;
            List newList = (List)owner;

            synchronized(adapter) {
                // Compared by identity, so any later submission to the differ makes this task do
                // nothing and keeps a stale list from overwriting a newer one.
                if(adapter.differ.getCurrentList() == oldList) {
                    adapter.items.clear();
                    adapter.items.addAll(newList);
                }
            }
        }
        }
    }
}
