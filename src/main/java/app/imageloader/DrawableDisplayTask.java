/*
 * Finishes a LoadTask's image target after a failed or cancelled load and then notifies the task's
 * listener with the URI. The three-argument constructor selects the failure branch, the
 * single-argument one the cancellation branch.
 */
package app.imageloader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import image.target.ImageTarget;

import loadlistener.LoadListener;

public final class DrawableDisplayTask implements Runnable {

    public final int kind;
    public final LoadTask task;

    public DrawableDisplayTask(LoadTask task, int failType, Throwable cause) {
        this.kind = 0;
        this.task = task;
    }

    public DrawableDisplayTask(LoadTask task) {
        this.kind = 1;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // show the failure image from the options, if one is set
                LoadTask task = this.task;
                DisplayOptions options = task.options;
                int failImageRes = options.failImageRes;
                Drawable failImage = options.failImage;
                Drawable shown = failImage;
                ImageTarget target = task.target;
                // With no failure image set the target is only finished; a nonzero failImageRes
                // takes precedence over failImage, so when both are set the resource is shown.
                if (failImage == null && failImageRes == 0) {
                    target.finish();
                } else {
                    Resources resources = task.host.resources;
                    if (failImageRes != 0) {
                        shown = resources.getDrawable(failImageRes);
                    }
                    target.setDrawable(shown);
                    target.finish();
                }
                // The listener hears of the failure in both branches, after the target is
                // finished.
                task.listener.onLoadingFailed(task.uri);
                return;
            }
            default: {
                LoadTask task = this.task;
                LoadListener listener = task.listener;
                task.target.finish();
                listener.onLoadingCancelled(task.uri);
                return;
            }
        }
    }
}
