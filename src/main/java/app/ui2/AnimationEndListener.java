package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.R;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.internal.ToolbarUtils;
import com.google.android.material.search.SearchView;

/**
 * Mode 1 shows the view at start and hides it at end. Mode 2, set only by the first constructor,
 * fades a SearchView's contents during its expand/collapse. Other modes change visibility only when
 * hiding.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
  
  public final Object target;
  public final boolean show;
  public final int mode;
  
  
  public AnimationEndListener(SearchView controller, boolean show) {
     super();
     this.mode = 2;
     this.target = controller;
     this.show = show;
  }
  
  public AnimationEndListener(View view, int base, boolean visible) {
    super();
    this.mode = base;
    this.show =  visible;
    this.target = view;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
	  switch(this.mode) {
	  case 1: {
	      if (this.show)
	         ((View)this.target).setVisibility(View.VISIBLE);
	      return;
	  }
	  case 2: {
		      // Start and end values mirror each other: showing runs 0 to 1, hiding runs 1 to 0.
		      float t = this.show ? 0.0f : 1.0f;
		      setContentViewsAlpha((SearchView)this.target, t);
		      return;		  
	  }
	  default: {
		  super.onAnimationStart(animator);	
		  return;
	  }
	  }
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
	  switch(this.mode) {
	  case 1: {
		  if (!this.show) {
	         ((View)this.target).setVisibility(View.INVISIBLE);
	      }
	    return;
	  }
	  case 2: {
	      float t = this.show ? 1.0f : 0.0f;
		  SearchView rc = (SearchView)this.target;
		  setContentViewsAlpha(rc, t);
      // The root's clip path and corner radii are dropped and it is redrawn.
      ((ClippableRoundedCornerLayout)rc.findViewById(R.id.open_search_view_root)).resetClipBoundsAndCornerRadii();
	      return;		  
      }
    default: {
      // When showing, nothing is done here and the view keeps its current visibility.
      if (!this.show) {
         super.onAnimationEnd(animator);
         ((View)this.target).setVisibility(View.INVISIBLE);
      }
    return;
    }
	  }
  }

  /**
   * Sets the alpha of the search view's clear button, divider and content, and of its toolbar's
   * menu when the menu items are animated.
   */
  private static void setContentViewsAlpha(SearchView searchView, float alpha) {
      searchView.findViewById(R.id.open_search_view_clear_button).setAlpha(alpha);
      searchView.findViewById(R.id.open_search_view_divider).setAlpha(alpha);
      searchView.findViewById(R.id.open_search_view_content_container).setAlpha(alpha);
      if (searchView.isMenuItemsAnimated()) {
          ActionMenuView actionMenuView = ToolbarUtils.getActionMenuView(searchView.getToolbar());
          if (actionMenuView != null) {
              actionMenuView.setAlpha(alpha);
          }
      }
  }
}
