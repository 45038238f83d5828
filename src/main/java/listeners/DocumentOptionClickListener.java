package listeners;

import android.view.View;

import binding.DocumentTypeBinding;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.DocumentTypeActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One of the two options of the document type screen: index 0 chooses PDF, 1 chooses JPG. The
 * shared flag holds true for PDF and false for JPG; the chosen row is marked selected and the
 * dimmed continue button is lit, as the export chooser sheet does.
 */
public final class DocumentOptionClickListener implements View.OnClickListener {

    public final DocumentTypeActivity activity;
    public final AtomicBoolean pdfSelected;
    public final DocumentTypeBinding binding;
    public final int index;

    public DocumentOptionClickListener(DocumentTypeActivity activity, AtomicBoolean pdfSelected,
                                       DocumentTypeBinding binding, int index) {
        this.activity = activity;
        this.pdfSelected = pdfSelected;
        this.binding = binding;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        boolean pdf = index == 0;
        pdfSelected.set(pdf);
        binding.pdfLayout.setSelected(pdf);
        binding.jpgLayout.setSelected(!pdf);
        binding.optionContinue.setActivated(true);
        binding.optionContinue.setBackgroundColor(activity.getColor(R.color.grid_item_text_color));
    }
}
