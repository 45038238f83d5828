/*
 * Dialog with the app's alert theme that can cap its window width with a dimension resource.
 * show() runs the normal show first so the window exists, then, only when widthResId is not null,
 * copies the current window attributes and replaces just the width.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.bosch.ptmt.na.thermal.R;

public final class SizedDialog extends AppCompatDialog {
	public final Integer widthResId;

	public SizedDialog(Context context, Integer num) {
		super(context, R.style.Bosch_DialogTheme_Alert);
		this.widthResId = num;
	}

	@Override
	public final void show() {
		super.show();
		Integer dialogWidth = this.widthResId;
		if (dialogWidth != null) {
			int intValue = dialogWidth.intValue();
			Window window = getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				Window window2 = getWindow();
				layoutParams.copyFrom(window2 != null ? window2.getAttributes() : null);
				Resources system = Resources.getSystem();
				// Width is the smaller of the display width and the resource size: a 600 px
				// dimension on a 1080 px wide screen gives 600, and on a 480 px screen gives 480.
				// Resources.getSystem reports the whole display, not the dialog's area.
				layoutParams.width = Math.min(system.getDisplayMetrics().widthPixels, getContext().getResources().getDimensionPixelSize(intValue));
				window.setAttributes(layoutParams);
				return;
			}
			return;
		}
	}
}
