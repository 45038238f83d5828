/*
 * A floating popover panel that shows the edit menu for whatever item is selected on a picture (a
 * note, object, wall line, wall rectangle, measure line, highlighter, cross hair or plan object).
 * It adds itself to a host ViewGroup, inflates a title layout and places a content view inside its
 * frame. Callers set a selection, then call showAt or moveTo. These either slide the panel in at
 * the bottom or pin it at clamped top-left margins inside the parent. Touch handling on the title
 * bar and root layout drags the panel and turns short taps into clicks. The picture activity's
 * popup layer is resized to match.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.handlers.UiRunnable;

import app.thermal.view.PointerSample;

import app.thermal.view.ActivityHost;

import app.ui2.ThermalUtils;

import popover.DelayedMoveTask;
import popover.NotePopoverDelegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.MeasureLineModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ObjectModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PlanObjectModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;

public class TitlePopover extends FrameLayout implements PopupWindow.OnDismissListener, View.OnTouchListener, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Top-left margins, in pixels, last applied by setClampedPosition; 200 is only the starting
     * value before any placement.
     */
    public int xPos = 200;
    public int yPos = 200;

    /**
     * Pointer samples for a drag: touchStart is kept for the whole gesture to tell taps from
     * drags, and touchLast moves forward each time a step is accepted.
     */
    public PointerSample touchStart, touchLast;
    public LinearLayout titleLayout;
    public RelativeLayout titleBar;
    public TextView titleView;
    public ViewGroup frameContainer;
    public ViewGroup rootLayout;
    public ViewGroup secondaryContainer;
    public ImageView closeIcon;
    /**
     * When true, showAt and moveTo do not slide in or reposition the panel in the portrait path
     * without a note.
     */
    public boolean positionLocked;
    public boolean fullScreenMode = false;
    public Boolean measurePopover = false;
    public Boolean measurePopoverInEditState = false;
    /**
     * Filled by getParentRect and read straight after by setClampedPosition; null while the
     * popover has no parent.
     */
    public Rect parentRect;
    public boolean menuListPresent = false;
    public boolean popOverWithoutTitle;
    public RecyclerView menuItemList;
    public ViewGroup listContainer;
    public NotePopoverDelegate delegate;
    /**
     * Position recorded by moveTo and by drag steps, but only while the current xPos and yPos are
     * both nonzero.
     */
    public int oldX;
    public int oldY;
    public PopupWindow.OnDismissListener dismissListener;
    public View.OnClickListener clickListener;
    public NoteModel selectedNote;
    public ObjectModel selectedObject;
    public WallLineModel selectedWallLine;
    public MeasureLineModel selectedMeasureLine;
    public WallRectModel selectedWallRect;
    public HighlighterModel selectedHighlighter;
    public CrossHairModel selectedCrossHair;
    public PlanObjectModel selectedPlanObject;
    public MenuItemView menuItemView;
    /**
     * Field initialisers run after super(context), so getContext() is already usable here; the
     * slop is in pixels for this display.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


    /**
     * Attaches to the given parent unless it already has one and starts invisible, so nothing
     * shows until showAt or slideIn.
     */
    public TitlePopover(ViewGroup attachedView) {
        this(attachedView.getContext());
        if (getParent() == null) {
            attachedView.addView(this);
        }
        setVisibility(View.INVISIBLE);
        // Must run before any setTitle or setContentView call, since those silently do nothing
        // while titleView and frameContainer are still null.
        setRootView(R.layout.popover_title);
    }

    /**
     * Builds a distance popover: the chained constructor inflates the layout first, so the title
     * and content view land in the inflated views, then the menu view gets a back reference.
     */
    public TitlePopover(ViewGroup parent, MenuDistanceView menuDistanceView) {
        this(parent);
        setTitle(R.string.distance);
        setContentView(menuDistanceView);
        setMenuListPresent(true);
        menuItemView = menuDistanceView;
        menuDistanceView.setPopover(this);
    }

    /**
     * The context-only constructors do not inflate the layout, so showAt on such an instance
     * throws IllegalStateException until rootLayout is set.
     */
    public TitlePopover(Context context) {
        super(context);
    }

    public void setMeasureValue(float measureValue) {
        if (this.menuItemView != null) {
            this.menuItemView.setMeasureValue(measureValue);
        }
    }

    public void setTitle(int resourceId) {
        setTitle(getContext().getString(resourceId));
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMeasureValue(float measureValue, int length) {
        if (this.menuItemView != null) {
            this.menuItemView.setMeasureValue(measureValue);
        }
    }

    private void setContentView(View contentView) {
        if (frameContainer != null) {
            frameContainer.addView(contentView);
        }
    }

    private void setFullScreenMode(boolean enable) {
        this.fullScreenMode = enable;
    }

    private void setMenuListPresent(boolean menuList) {
        this.menuListPresent = menuList;
    }

    public TitlePopover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitlePopover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates without a parent, wires this object as the touch and click listener of the close
     * icon, title bar and root layout, and adds the result as the only child. All later layout and
     * hit tests go through this rootLayout.
     */
    private void setRootView(int layout) {
        rootLayout = (ViewGroup) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layout, null);

        frameContainer = (ViewGroup) rootLayout.findViewById(R.id.frame);
        titleView = (TextView) rootLayout.findViewById(R.id.popover_title);
        closeIcon = (ImageView) rootLayout.findViewById(R.id.icon_navigation_close);
        closeIcon.setOnTouchListener(this);
        titleBar = (RelativeLayout) rootLayout.findViewById(R.id.popover_rect_title);
        titleLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_popover_title);
        titleBar.setOnClickListener(this);
        titleBar.setOnTouchListener(this);
        titleView.setGravity(Gravity.CENTER);
        rootLayout.setOnTouchListener(this);
        rootLayout.setOnClickListener(this);
        addView(rootLayout);
    }

    private void setmOldXPosition(int mOldXPosition) {
        this.oldX = mOldXPosition;
    }

    private void setmOldYPosition(int mOldYPosition) {
        this.oldY = mOldYPosition;
    }

    /**
     * Called from onLayout after a layout change; it only acts for a selected note, or for a
     * measure popover on a landscape phone. It recomputes the size, then posts a UiRunnable 100 ms
     * later on this view's message queue.
     */
    public void scheduleReposition() {
        if (hasSelectedNote() || (measurePopover && (ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext())))) {
            updateLayoutSize();
            postDelayed(new UiRunnable(this, 29), 100);
        }
    }

    /**
     * True when any of the eight selection slots is non-null; showAt returns without showing
     * anything when this is false.
     */
    public final boolean hasSelection() {
        return getSelectedNote() != null || getSelectedObject() != null || selectedCrossHair != null
                || selectedHighlighter != null || selectedMeasureLine != null || selectedPlanObject != null
                || selectedWallLine != null || selectedWallRect != null;
    }

    public final boolean isVisibleNow() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean hasSelectedNote() {
        return getSelectedNote() != null;
    }

    /**
     * Chooses the size of the panel. It fills the parent only on a landscape phone in full-screen
     * mode, and a measure popover fills it only while in edit state. Every other case wraps
     * content. Measuring here keeps getMeasuredWidth and getMeasuredHeight current for
     * setClampedPosition.
     */
    public void updateLayoutSize() {
        FrameLayout.LayoutParams params;
        if (ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext()) && fullScreenMode) {
            if (measurePopover) {
                if (getMeasurePopoverInEditState()) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(params);
        measure(params.width, params.height);
    }

    private Boolean getMeasurePopoverInEditState() {
        return measurePopoverInEditState;
    }

    @Override
    public final boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        if (rootLayout != null) {
            return rootLayout.getGlobalVisibleRect(r, globalOffset);
        } else {
            return super.getGlobalVisibleRect(r, globalOffset);
        }
    }

    private int getWindowHeight() {
        return getMeasuredHeight();
    }

    private int getWindowWidth() {
        return getMeasuredWidth();
    }

    public Boolean getMeasurePopover() {
        return measurePopover;
    }

    public RecyclerView getMenuItemList() {
        return menuItemList;
    }

    public MenuItemView getMenuItemView() {
        return menuItemView;
    }

    /**
     * Recomputes on each call and stores the result in parentRect as a side effect, which
     * setClampedPosition relies on.
     */
    public Rect getParentRect() {
        parentRect = null;
        if (getParent() != null) {
            parentRect = new Rect();
            ((ViewGroup) getParent()).getGlobalVisibleRect(parentRect);
        }
        return parentRect;
    }

    public CrossHairModel getSelectedCrossHair() {
        return selectedCrossHair;
    }

    public HighlighterModel getSelectedHighlighter() {
        return selectedHighlighter;
    }

    public MeasureLineModel getSelectedMeasureLine() {
        return selectedMeasureLine;
    }

    public NoteModel getSelectedNote() {
        return selectedNote;
    }

    public ObjectModel getSelectedObject() {
        return selectedObject;
    }

    public PlanObjectModel getSelectedPlanObject() {
        return selectedPlanObject;
    }

    public WallLineModel getSelectedWallLine() {
        return selectedWallLine;
    }

    public WallRectModel getSelectedWallRect() {
        return selectedWallRect;
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public int getmOldXPosition() {
        return oldX;
    }

    public int getmOldYPosition() {
        return oldY;
    }

    /**
     * Clamps the requested top-left corner so the measured panel stays inside the parent with a
     * margin on each side. Example: if the boundary comes to 12 px, the parent is 1000 px wide and
     * the panel 300 px wide, x may range from 12 to 688, so x = 900 becomes 688 and x = -5 becomes
     * 12.
     */
    public final void setClampedPosition(int x, int y) {
        // The cast requires FrameLayout parameters; showAt and moveTo obtain them through
        // updateLayoutSize before calling this in the usual path.
        FrameLayout.LayoutParams curLParams = (FrameLayout.LayoutParams) getLayoutParams();
        int boundary = ThermalUtils.dpToPixels(4);
        // On a landscape phone a popover without a title sits flush against the edges, with a zero
        // margin.
        if (ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext())) {
            if (popOverWithoutTitle) {
                boundary = ThermalUtils.dpToPixels(0);
            } else {
                boundary = ThermalUtils.dpToPixels(4);
            }
        }
        if (getParentRect() != null) {
            xPos = Math.max(boundary,
                    Math.min(parentRect.width()
                            - getWindowWidth() - boundary,
                            x));
            yPos = Math.max(boundary,
                    Math.min(parentRect.height()
                            - getWindowHeight() - boundary,
                            y));
        } else {
            xPos = Math.max(boundary, x);
            yPos = Math.max(boundary, y);
        }

        // The exact request (0, 0) skips clamping and pins the panel at the parent's origin.
        if (x == 0 && y == 0) {
            xPos = x;
            yPos = y;
        }

        // Position is expressed only as left and top margins, so requestLayout is needed for the
        // change to take effect.
        curLParams.setMargins(xPos, yPos, 0, 0);

        requestLayout();
    }

    /** True while the popover is shown (showAt made it visible and it was not dismissed). */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Picks one of three presentations. Portrait with no note, or a title-less popover off a
     * landscape phone, slides in at the bottom. A title-less landscape phone popover becomes full
     * screen. Otherwise the panel is placed at (x, y) with the title bar shown only for notes.
     */
    public final void showAt(int x, int y) {
        // Stops any running slide so the visibility and layout changes below are not overlaid by
        // an old animation.
        clearAnimation();
        if (rootLayout == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        if (!hasSelection()) {
            return;
        }

        // Portrait with no selected note uses the bottom sheet style.
        if (!hasSelectedNote() && !ThermalUtils.isLandscape(getContext())) {

            if (positionLocked) {
                return;
            }

            titleBar.setVisibility(GONE);
            slideIn();
        } else {
            if (popOverWithoutTitle) {
                if (ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext())) {
                    titleLayout.setPadding(0, 0, 0, 0);
                    if (!measurePopover) {
                        titleBar.setVisibility(VISIBLE);
                        if (delegate != null) {
                            // The delegate must be a PicturePopupLayerView whose host is a
                            // PictureActivity, or these casts throw ClassCastException.
                            ActivityHost host = ((PicturePopupLayerView) delegate).delegate;
                            if (host != null) {
                                Activity activity = (PictureActivity) host;
                                if (activity.getActionBar() != null) {
                                    activity.getActionBar().hide();
                                }
                            }
                        }
                        // Switches on fullScreenMode, so the position step below is skipped and
                        // the panel fills the parent.
                        applyPictureLayoutRules(true);
                    } else {
                        titleBar.setVisibility(GONE);
                    }
                } else {
                    titleBar.setVisibility(GONE);
                    slideIn();
                    return;
                }
            } else if (hasSelectedNote()) {
                titleBar.setVisibility(VISIBLE);
                closeIcon.setVisibility(GONE);
            } else {
                titleBar.setVisibility(GONE);
                closeIcon.setVisibility(VISIBLE);
            }
            setVisibility(View.VISIBLE);
            updateLayoutSize();
            // Full-screen panels keep their match-parent layout instead of getting margins.
            if (!fullScreenMode) {
                setClampedPosition(x, y);
            }
        }
    }

    /**
     * For a note or in landscape, a visible panel is moved right away. A hidden one records the
     * target, fixes the popup layer margin and posts a DelayedMoveTask. In portrait without a
     * note, an unlocked panel with a selection is shown through showAt instead.
     */
    public void moveTo(int x, int y) {
        if (hasSelectedNote() || (ThermalUtils.isLandscape(getContext()))) {
            if (isVisibleNow()) {
                // The new target is recorded as the old position only while the current position
                // is off the origin.
                if (xPos != 0 && yPos != 0) {
                    setmOldXPosition(x);
                    setmOldYPosition(y);
                }
                setClampedPosition(x, y);
            } else {
                setmOldXPosition(x);
                setmOldYPosition(y);
                adjustPictureBottomMargin(hasSelectedNote());
                // A zero delay still defers the task to a later pass of the current thread's
                // message loop, after pending layout work.
                new Handler().postDelayed(new DelayedMoveTask(this, x, y), DEFAULT_FLAG);
            }
        } else if (!positionLocked) {
            if (hasSelection()) {
                adjustPictureBottomMargin(hasSelectedNote());
                showAt(x, y);
            }
        }
    }

    /**
     * Replaces the popup layer's layout params with a match-parent set. With a note it gets a 50
     * px bottom margin and sits below the hint container; without one the margin is zero. Nothing
     * changes while there is no delegate, host activity or current picture.
     */
    public final void adjustPictureBottomMargin(boolean isVisibleNote) {
        if (delegate != null) {
            PictureActivity delegateAttachedActivity = (PictureActivity) ((PicturePopupLayerView) delegate).delegate;
            if (delegateAttachedActivity != null) {
                if (PictureActivity.currentPicture != null) {
                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (!isVisibleNote) {
                        lParams.bottomMargin = delegateAttachedActivity.getResources().getDimensionPixelSize(R.dimen.pad_0dp);
                        delegateAttachedActivity.popupLayer.setLayoutParams(lParams);
                    } else {
                        lParams.bottomMargin = delegateAttachedActivity.getResources().getDimensionPixelSize(R.dimen.pad_50px);
                        lParams.addRule(RelativeLayout.BELOW, R.id.picture_hintLayoutContainer);
                        delegateAttachedActivity.popupLayer.setLayoutParams(lParams);
                    }
                }
            }
        }
    }

    /**
     * Both expressions reduce to the fullScreen argument. On a landscape phone showing a
     * non-thermal picture, full width clears the anchors so the popup layer covers the screen.
     * Otherwise it is placed right of the left panel and below the hint container. fullScreenMode
     * is still updated on tablets and in portrait.
     */
    public final void applyPictureLayoutRules(boolean fullScreen) {
        if (delegate != null) {
            setFullScreenMode(fullScreen || (fullScreen && measurePopover));
            boolean fullWidth = (fullScreen || (fullScreen && measurePopover));
            PictureActivity delegateAttachedActivity = (PictureActivity) ((PicturePopupLayerView) delegate).delegate;
            if (delegateAttachedActivity != null) {
                if (!ThermalUtils.isTablet(delegateAttachedActivity) && ThermalUtils.isLandscape(delegateAttachedActivity)) {
                    PictureModel picture = PictureActivity.currentPicture;
                    if (picture != null && !picture.isThermalPicture()) {
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        if (!fullWidth) {
                            lParams.addRule(RelativeLayout.RIGHT_OF, R.id.picture_LeftLLView);
                            lParams.addRule(RelativeLayout.BELOW, R.id.picture_hintLayoutContainer);
                            delegateAttachedActivity.popupLayer.setLayoutParams(lParams);
                        } else {
                            // An anchor id of 0 removes the rule, leaving only match-parent
                            // sizing.
                            lParams.addRule(RelativeLayout.RIGHT_OF, 0);
                            lParams.addRule(RelativeLayout.BELOW, 0);
                            delegateAttachedActivity.popupLayer.setLayoutParams(lParams);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public final void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Only a layout that changed bounds triggers a reposition, so the delayed runnable posted by
     * scheduleReposition does not loop on unchanged layouts.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scheduleReposition();
        }
    }

    /**
     * Receives touches from the close icon, title bar and root layout.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A press on the close icon runs the delegate's selected menu action first, then falls
        // through to drag handling like any other view.
        if (v.getId() == R.id.icon_navigation_close && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (delegate != null) {
                ((PicturePopupLayerView) delegate).runSelectedMenuAction();
            }
        }

        int action = event.getActionMasked();
        // Dragging is off in full-screen mode and on portrait phones without a note; the event is
        // then left unhandled.
        if (!fullScreenMode) {
            if (ThermalUtils.isTablet(getContext()) || ThermalUtils.isLandscape(getContext()) || hasSelectedNote()) {
                // Dragging moves the popover; a release within the touch slop counts as a click
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on down is required to receive the move and up events of
                        // this gesture.
                        touchLast = touchStart = new PointerSample(event, true);
                        return true;

                    case MotionEvent.ACTION_MOVE: {
                        // Each step is measured from the last accepted sample, so small moves
                        // below the slop add up until they exceed it. Example: with a 16 px slop,
                        // two 10 px moves shift the panel once, by about 20 px.
                        PointerSample diff = new PointerSample(touchLast, event);
                        if (Math.abs(diff.distance) > touchSlop) {
                            touchLast = diff;
                            if (xPos != 0 && yPos != 0) {
                                setmOldXPosition(xPos);
                                setmOldYPosition(yPos);
                            }
                            setClampedPosition(xPos + (int) diff.dx, yPos + (int) diff.dy);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Measured from the gesture start, so a drag that wanders back near its
                        // start still counts as a click.
                        PointerSample diff = new PointerSample(touchStart, event);
                        if (!(Math.abs(diff.distance) > touchSlop)) {
                            v.performClick();
                        }
                        return true;
                    }
                }
            }
        }
        // Reached also for cancel and other actions while dragging is allowed, so those events are
        // not consumed.
        return false;
    }

    /**
     * Docks the panel full width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT) at the bottom of the
     * parent and slides it up from one panel height below over 500 ms. The slide runs only when
     * the panel is not already visible. The height is the last laid-out value, so it is 0 before
     * the first layout, which makes the slide zero distance.
     */
    public final void slideIn() {
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            int h = getHeight();
            TranslateAnimation slide = new TranslateAnimation(0, 0, h, 0);
            double dto = 500;
            long dtol = (long) dto;
            slide.setDuration(dtol);
            startAnimation(slide);
        }
    }

    public void setAutoCommit(boolean autoCommit) {
        if (this.menuItemView != null) {
            this.menuItemView.setAutoCommit(autoCommit);
        }
    }

    public void setFixedCenter(boolean fixedCenter) {
    }

    /**
     * Moves first through moveTo, then forces the inflated layout to the rect's size; rootLayout
     * already has layout params from addView.
     */
    public void setGlobalVisibleRect(Rect r) {
        moveTo(r.left, r.top);
        if (rootLayout != null) {
            rootLayout.getLayoutParams().width = r.width();
            rootLayout.getLayoutParams().height = r.height();
            rootLayout.requestLayout();
        }
    }

    public void setHeight(int h) {
        if (rootLayout != null) {
            rootLayout.getLayoutParams().height = h;
            rootLayout.requestLayout();
        }
    }

    public void setMeasurePopover(Boolean measurePopover) {
        this.measurePopover = measurePopover;
    }

    public void setMeasurePopoverInEditState(Boolean measurePopoverInEditState) {
        this.measurePopoverInEditState = measurePopoverInEditState;
    }

    /**
     * Does not call super, so the listener is only stored and reached through onClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPopOverWithoutTitleView(boolean popOverWithoutTitle) {
        this.popOverWithoutTitle = popOverWithoutTitle;
    }

    /**
     * The slot is always overwritten, even with null, but only a non-null model is forwarded to
     * the menu view. The same holds for the setters below.
     */
    public void setSelectedCrossHair(CrossHairModel selectedCrossHair) {
        this.selectedCrossHair = selectedCrossHair;
        if (this.menuItemView != null && selectedCrossHair != null) {
            this.menuItemView.setSelectedCrossHair(this.selectedCrossHair);
        }
    }

    public void setSelectedMeasureLine(MeasureLineModel selectedMeasureline) {
        this.selectedMeasureLine = selectedMeasureline;
        if (this.menuItemView != null && selectedMeasureline != null) {
            this.menuItemView.setSelectedMeasureLine(this.selectedMeasureLine);
        }
    }

    public void setSelectedNote(NoteModel selectedNote) {
        this.selectedNote = selectedNote;
        if (this.menuItemView != null && selectedNote != null) {
            this.menuItemView.setSelectedNote(this.selectedNote);
        }
    }

    /**
     * The title changes only when the object yields a non-empty type name; the menu view then
     * receives the object.
     */
    public void setSelectedObject(ObjectModel selectedObject) {
        this.selectedObject = selectedObject;
        if (selectedObject != null) {
            String objectTitle = selectedObject.getObjectTypeName(getContext());
            if (!TextUtils.isEmpty(objectTitle)) {
                setTitle(objectTitle);
            }
            if (this.menuItemView != null) {
                this.menuItemView.setSelectedObject(this.selectedObject);
            }
        }
    }

    public void setSelectedPlanObject(PlanObjectModel selectedPlanObject) {
        this.selectedPlanObject = selectedPlanObject;
        if (this.menuItemView != null && selectedPlanObject != null) {
            this.menuItemView.setSelectedPlanObject(this.selectedPlanObject);
        }
    }

    /**
     * The distance title is applied only when a menu view exists.
     */
    public void setSelectedWallLine(WallLineModel selectedWallLine) {
        this.selectedWallLine = selectedWallLine;
        if (this.menuItemView != null && selectedWallLine != null) {
            setTitle(R.string.distance);
            this.menuItemView.setSelectedWallLine(this.selectedWallLine);
        }
    }

    /**
     * The area title is applied only when a menu view exists.
     */
    public void setSelectedWallRect(WallRectModel selectedWallRect) {
        this.selectedWallRect = selectedWallRect;
        if (selectedWallRect != null) {
            if (selectedWallRect.getResultMeasurement() != null) {
                selectedWallRect.getResultMeasurement().getResultType();
            } else {
                selectedWallRect.getMeasurementType();
            }

            if (this.menuItemView != null) {
                setTitle(R.string.area);
                this.menuItemView.setSelectedWallRect(this.selectedWallRect);
            }
        }
    }

    public void setTitlePopoverDelegate(NotePopoverDelegate delegate) {
        this.delegate = delegate;
    }

    public void setWidth(int w) {
        if (rootLayout != null) {
            rootLayout.getLayoutParams().width = w;
            rootLayout.requestLayout();
        }
    }
}
