package ui.outline;

import com.google.android.material.shape.MaterialShapeDrawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   public final Rect bounds = new Rect();
   public final ShapeableImageView shapeView;
   public MaterialShapeDrawable shadowDrawable;

   public ShapeOutlineProvider(ShapeableImageView view) {
      this.shapeView = view;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      // Without a shape appearance model, the outline is left untouched.
      if (this.shapeView.getShapeAppearanceModel() == null) {
         return;
      }

      // The shadow drawable is built from the model once and reused on later calls.
      if (this.shadowDrawable == null) {
         this.shadowDrawable = new MaterialShapeDrawable(this.shapeView.getShapeAppearanceModel());
      }

      // The image's content area inside its padding.
      RectF destination = new RectF(this.shapeView.getPaddingLeft(), this.shapeView.getPaddingTop(),
              this.shapeView.getWidth() - this.shapeView.getPaddingRight(),
              this.shapeView.getHeight() - this.shapeView.getPaddingBottom());
      // Outline bounds are integers, so the float rect is rounded first.
      destination.round(this.bounds);
      this.shadowDrawable.setBounds(this.bounds);
      this.shadowDrawable.getOutline(outline);
   }
}
