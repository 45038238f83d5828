package ui.outline;

import shape.MaterialShapeDrawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   public final Rect bounds = new Rect();
   public final ShapeableImageView shapeView;

   public ShapeOutlineProvider(ShapeableImageView view) {
      this.shapeView = view;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      // Without l, the outline is left untouched.
      if (this.shapeView.l == null) {
         return;
      }

      // k is built from l once and reused on later calls.
      if (this.shapeView.k == null) {
         ShapeableImageView imageView = this.shapeView;
         imageView.k = new MaterialShapeDrawable(imageView.l);
      }

      RectF destination = this.shapeView.e;
      // Outline bounds are integers, so the float rect e is rounded first.
      destination.round(this.bounds);
      this.shapeView.k.setBounds(this.bounds);
      this.shapeView.k.getOutline(outline);
   }
}
