/*
 * Forwards a click to NotesListFragment, based on the index fixed when the listener is built.
 * Indexes 0 and 1 both open the plan dialog for AnnotationType.Text with "0". Any other index
 * opens the filter menu, anchored on the clicked view.
 */
package app.dialog2;

import android.view.View;

import app.thermal.AnnotationType;

public final class ExportClickListener implements View.OnClickListener {

    public final int index;
    public final NotesListFragment owner;

    public ExportClickListener(NotesListFragment owner, int index)
    {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (index)
        {
            case  0: {
                owner.showPlanDialog(AnnotationType.Text, "0");
                break;
            }
            case  1: {
                owner.showPlanDialog(AnnotationType.Text, "0");
                break;
            }
            default: {
                owner.showFilterMenu(view);
                break;
            }
        }
    }
}
