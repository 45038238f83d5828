/*
 * Click handler for three annotation tool buttons (select, highlighter, text) that marks the
 * chosen tool as active. Each show method sets the arrow, text and polygon icons to their active
 * or inactive drawables and, on tablets only, makes the matching label visible while hiding the
 * other two. The image and label fields start null and must be assigned by the owner before any
 * click or show call, or that call throws NullPointerException; on phones the labels are never
 * read.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;

public final class ToolModeSelector implements View.OnClickListener
{
  public final Context context;
  /**
   * Assigned by the owner after construction; highlighter mode uses polygonImage as its active
   * icon.
   */
  public ImageView arrowImage;
  public ImageView textImage;
  public ImageView polygonImage;
  public TextView textLabel;
  public TextView selectLabel;
  public TextView highlighterLabel;
  public ToolModeSelector(Context context)
  {
    this.textLabel = null;
    this.selectLabel = null;
    this.highlighterLabel = null;
    this.context = context;
  }

  
  
  public final void showSelectMode() {
    this.arrowImage.setImageResource(R.drawable.arrow_active);
    this.textImage.setImageResource(R.drawable.text_inactive);
    this.polygonImage.setImageResource(R.drawable.ic_polygon_inactive);
    // Only the labels depend on ThermalUtils.isTablet; the icons change on every device.
    if (ThermalUtils.isTablet(this.context)) {
      this.selectLabel.setVisibility(View.VISIBLE);
      this.highlighterLabel.setVisibility(View.INVISIBLE);
      this.textLabel.setVisibility(View.INVISIBLE);
    }
  }
  
  public final void showHighlighterMode() {
    this.arrowImage.setImageResource(R.drawable.arrow_inactive);
    this.textImage.setImageResource(R.drawable.text_inactive);
    this.polygonImage.setImageResource(R.drawable.ic_polygon_active);
    if (ThermalUtils.isTablet(this.context)) {
      this.highlighterLabel.setVisibility(View.VISIBLE);
      this.selectLabel.setVisibility(View.INVISIBLE);
      this.textLabel.setVisibility(View.INVISIBLE);
    }
  }
  
  public final void showTextMode() {
      this.arrowImage.setImageResource(R.drawable.arrow_inactive);
      this.textImage.setImageResource(R.drawable.text_active);
      this.polygonImage.setImageResource(R.drawable.ic_polygon_inactive);
      if (ThermalUtils.isTablet(this.context)) {
      this.textLabel.setVisibility(View.VISIBLE);
      this.highlighterLabel.setVisibility(View.INVISIBLE);
      this.selectLabel.setVisibility(View.INVISIBLE);
    }
  }
  
  @SuppressLint({"NonConstantResourceId"})
  @Override
  public void onClick(View view) {
     int viewId = view.getId();

     // Any id other than the three menu buttons leaves the icons and labels unchanged.
     switch(viewId) {

       case R.id.menu_highlighter: {
    	 showHighlighterMode();
         break;
       }

       case R.id.menu_select: {
     	  showSelectMode();
         break;
       }
       case R.id.menu_text: {
    	  showTextMode();
    	  break;
       }

       default:
         break;

     }
  }
  
  
}
