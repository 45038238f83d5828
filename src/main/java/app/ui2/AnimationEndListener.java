package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Mode 1 shows the view at start and hides it at end. Mode 2, set only by the first constructor,
 * drives W1.p. Other modes change visibility only when hiding.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
  
  public final Object target;
  public final boolean show;
  public final int mode;
  
  
  public AnimationEndListener(W1.p controller, boolean show) {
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
		      W1.p.a((W1.p)this.target, t);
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
		  W1.p rc = (W1.p)this.target;
		  W1.p.a(rc, t);
	      rc.c.d = null;
	      rc.c.e = 0.0f;
	      rc.c.invalidate();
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
}
