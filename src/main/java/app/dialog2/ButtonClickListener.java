package app.dialog2;

import android.view.View;

import app.thermal.AnnotationType;

public final class ButtonClickListener implements View.OnClickListener {
    public final int switchingVariable;
    public final ToDoListFragment fragment;

    public ButtonClickListener(ToDoListFragment fragment,int switchingVariable) {
        this.switchingVariable=switchingVariable;
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (switchingVariable){
            case 0:
                final AnnotationType type = AnnotationType.Todos;
                fragment.showPlanDialog(type, "0");
            break;
            case 1:
                fragment.showFilterMenu(view);
            break;
            // Any index other than 0 or 1 lands here and opens the same dialog as index 0.
            default:
                final AnnotationType type2 = AnnotationType.Todos;
                fragment.showPlanDialog(type2, "0");
            break;
        }
    }
}
