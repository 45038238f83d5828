package M1;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Stand-in for the rotation tracking of the Material floating action button implementation, an
 * obfuscated library class that the app cannot reach by name. v is the button and o the rotation
 * last applied; PreDrawListener stores a changed rotation in o and then calls q().
 */
public class s_2 {
    public View v;
    public float o;

    /** Turns the compat shadow of the button's shape background along with the button. */
    public void q() {
        Drawable background = v.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setShadowCompatRotation((int) o);
        }
    }
}
