/*
 * Bridges PagedList change callbacks to an Epoxy paging controller. Every change, insert or
 * removal, whatever its position and count, only asks the controller to refresh its snapshot of
 * the paged list.
 */
package app.epoxy;

import androidx.paging.PagedList;

import com.airbnb.epoxy.paging.PagingEpoxyController;

public final class EpoxyPagedListCallback extends PagedList.Callback {
    public final PagingEpoxyController controller;

    public EpoxyPagedListCallback(PagingEpoxyController pagingEpoxyController) {
        this.controller = pagingEpoxyController;
    }

    @Override
    public final void onChanged(int i, int i2) {
        this.controller.updatePagedListSnapshot();
    }

    @Override
    public final void onInserted(int i, int i2) {
        this.controller.updatePagedListSnapshot();
    }

    @Override
    public final void onRemoved(int i, int i2) {
        this.controller.updatePagedListSnapshot();
    }
}
