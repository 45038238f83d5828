/*
 * A vertically swiping drawer over three stacked children. onMeasure sizes the view and derives
 * maxOffset and the two thresholds. Touch handling turns finger movement into an offset, and
 * setDrawerOffset clamps it, flips the open state at the thresholds and requests layout. onLayout
 * then slides the children up by that offset. onInterceptTouchEvent stores the down sample in
 * lastSample, onTouchEvent advances it on each move, and on release settle animates the offset to
 * 0 or maxOffset through the ValueAnimator.
 */
package com.bosch.ptmt.thermal.ui.widgets;

import app.thermal.handlers.OffsetAnimatorListener;

import app.thermal.view.PointerSample;

import app.geometry.DrawerListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

public class SwipeFrameLayout extends FrameLayout {

    public DrawerListener drawerListener;
    public PointerSample lastSample;
    public boolean wall;
    public boolean drawerOpen;
    public final int touchSlop;
    public final int minFlingVelocity;
    /**
     * Set in onMeasure to 70% and 30% of maxOffset, so a maxOffset of 400 gives 280 and 120.
     */
    public float openThreshold;
    public float closeThreshold;
    public int maxOffset;
    /**
     * Pixels the children are shifted up, kept within 0..maxOffset by setDrawerOffset.
     */
    public int offset;
    public final ValueAnimator animator;

    /**
     * Takes the first child whose top..bottom range contains y, so a shared edge picks the earlier
     * child, and recurses with y made relative to that child. For example, a child with top 100
     * and y 150 is searched at 50. Only vertical bounds are checked.
     */
    public static boolean hitsListView(final ViewGroup container, final float y ) {
        View hit = null;
        for( int index = 0; index < container.getChildCount(); index++ ) {
            final View child = container.getChildAt( index );
            if( y >= child.getTop() && y <= child.getBottom() ) {
                hit = child;
                break;
            }
        }
        if( hit instanceof ListView ) {
            return true;
        } else if( hit instanceof ViewGroup ) {
            return hitsListView( ( ViewGroup )hit, y - hit.getTop() );
        } else {
            return false;
        }
    }


    /**
     * Static route to the private setter for code outside this class.
     */
    public static void applyOffset(final SwipeFrameLayout drawer, final int offset ) {
        drawer.setDrawerOffset( offset );
    }

    public SwipeFrameLayout(final Context context ) {
        this( context, null );
    }

    public SwipeFrameLayout(final Context context, final AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public SwipeFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        final ViewConfiguration vc = ViewConfiguration.get( context );
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        animator = new ValueAnimator();
        animator.setDuration( 400L );
        animator.addUpdateListener( new OffsetAnimatorListener( this, 1 ));
    }

    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {

        int heightOfContainer;
        int widthOfContainer = getContext().getResources().getDimensionPixelSize( R.dimen.popover_view_width);

        if (wall) {
            widthOfContainer = getContext().getResources().getDimensionPixelSize(R.dimen.popover_wall_view_width);
        }

        // With three or more children the height is the natural height of the first two.
        // measureChildren with specs of 0 (UNSPECIFIED) lets each child report the size it wants.
        if( getChildCount() < 3 ) {
            heightOfContainer = getContext().getResources().getDimensionPixelSize( R.dimen.popover_view_height);
        } else {
            measureChildren( 0, 0 );
            final int heightMenuView = getChildAt( 0 ).getMeasuredHeight();
            final int heightValueView = getChildAt( 1 ).getMeasuredHeight();
            heightOfContainer = heightMenuView + heightValueView;
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec( widthOfContainer, MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( heightOfContainer, MeasureSpec.EXACTLY ));

        if( getChildCount() > 1 ) {
            // Total height minus the second child's height, which with three children equals the
            // first child's height.
            maxOffset = getMeasuredHeight() - getChildAt( 1 ).getMeasuredHeight();
            openThreshold = maxOffset - maxOffset * 0.3f;
            closeThreshold = maxOffset - maxOffset * 0.7f;
        }
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if( getChildCount() < 3 ) {
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int childHeight = getChildAt( 1 ).getMeasuredHeight();
        // Example: with height 500, a second child of 100 and offset 0, the children are laid out
        // at 0..400, 400..500 and 500..900. Offset 400 gives -400..0, 0..100 and 100..500, so the
        // third child moves into view.
        final int belowTopHeight = height - childHeight - offset;
        final int kitchenTop = height - offset;

        getChildAt( 0 ).layout( 0, -offset, width, belowTopHeight );
        getChildAt( 1 ).layout( 0, belowTopHeight, width, kitchenTop );
        getChildAt( 2 ).layout( 0, kitchenTop, width, height + ( height - childHeight ) - offset );
    }

    private void setDrawerOffset(final int value ) {
        final int oldOffset = offset;
        if( value == oldOffset ) {
            return;
        }
        // Opening needs a rising value above openThreshold and closing needs a falling value below
        // closeThreshold, so between the two the state holds. The listener must be a
        // MenuValueView, because it is cast to one.
        if( value > oldOffset && value > openThreshold ) {
            if(  true != drawerOpen ) {
                drawerOpen = true;
                if( drawerListener != null ) {
                    ( ( MenuValueView )drawerListener ).toggleMeasuredValuesLayout();
                }
            }
        } else if( value < oldOffset && value < closeThreshold ) {
            if(  drawerOpen ) {
                drawerOpen = false;
                if( drawerListener != null ) {
                    ( ( MenuValueView )drawerListener ).toggleMeasuredValuesLayout();
                }
            }
        }
        // Clamps to 0..maxOffset: with maxOffset 400, 450 becomes 400 and -20 becomes 0.
        final int minOffset = Math.min( 0, maxOffset );
        final int maxOffset = Math.max( this.maxOffset, 0 );
        offset = (value > maxOffset)? this.maxOffset : (value < minOffset) ? 0 : value;
        requestLayout();
    }

    public void setOnDrawerListener(final DrawerListener listener ) {
        drawerListener = listener;
    }

    public void setWall(final boolean wall ) { this.wall = wall; }

    public final void settle(final double dy ) {
        animator.cancel();
        // A negative dy animates to 0; zero or positive animates to maxOffset.
        if( dy < 0 ) {
            animator.setIntValues( offset, 0 );
        } else {
            animator.setIntValues( offset, maxOffset );
        }
        animator.start();
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent event ) {
        final boolean result;
        final int action = event.getActionMasked();
        // A down that lands on a ListView leaves lastSample unset, so moves in that gesture fall
        // to the default interception and the list can scroll.
        if( action == MotionEvent.ACTION_DOWN && hitsListView( SwipeFrameLayout.this, event.getY() ) ) {
            result = super.onInterceptTouchEvent( event );
        } else if( action == MotionEvent.ACTION_DOWN ) {
            getParent().requestDisallowInterceptTouchEvent( true );
            lastSample = new PointerSample( event, false );
            result = super.onInterceptTouchEvent( event );
        } else if( action == MotionEvent.ACTION_MOVE && lastSample != null ) {
            final PointerSample sample = new PointerSample( lastSample, event );
            // lastSample is not advanced here, so each move is compared with the down sample.
            result = Math.abs( sample.dy ) > touchSlop;
        } else if( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) {
            getParent().requestDisallowInterceptTouchEvent( false );
            lastSample = null;
            result = false;
        } else {
            result = super.onInterceptTouchEvent( event );
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent( final MotionEvent event ) {
        final boolean result;
        final int action = event.getActionMasked();
        if( action == MotionEvent.ACTION_DOWN && lastSample != null ) {
            result = true;
        } else if( action == MotionEvent.ACTION_MOVE && lastSample != null ) {
            lastSample = new PointerSample( lastSample, event );
            // The offset moves opposite to dy. Cancelling the animator afterwards stops a running
            // settle from overriding the finger.
            setDrawerOffset( Math.round( ( float )offset - ( float )lastSample.dy ) );
            animator.cancel();
            result = true;
        } else if( ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) && lastSample != null ) {
            // A fast fling settles by its direction, with a negative dy opening. Otherwise, with
            // maxOffset 400, a non-negative dy below offset 280 closes and a negative dy above 120
            // opens. Beyond those bounds settle(dy) keeps the direction, so dy 3 at offset 300
            // opens.
            if( Math.abs( lastSample.velocityY ) >= minFlingVelocity ) {
                settle( -lastSample.dy );
            } else if( lastSample.dy >= 0 && offset < openThreshold ) {
                settle( -1 );
            } else if( lastSample.dy < 0 && offset > closeThreshold ) {
                settle( 1 );
            } else {
                settle( lastSample.dy );
            }
            lastSample = null;
            result = true;
        } else {
            result = super.onTouchEvent( event );
        }
        return result;
    }
}
