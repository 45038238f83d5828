/*
 * Keeps the floating popovers over a picture in step with the tool mode and the selection: a menu
 * popover for Select mode, a title popover for Measure mode and a note popover for Note or Select
 * mode. setPlan builds all three and must run before any selection, mode or measure setter, since
 * those dereference the popovers and the picture model. Each selection or mode change goes through
 * refreshPopovers, which hides popovers that no longer fit, hands one changed selection to a
 * popover and then calls positionPopovers. That method maps the selected item's center from
 * picture to view coordinates with the scale and offsets stored by setTranslation.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.AnnotationType;
import app.thermal.MeasurementType;
import app.thermal.ToolMode;

import app.thermal.view.ActivityHost;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.popover.MenuDistanceView;
import com.bosch.ptmt.thermal.ui.popover.MenuItemView;
import com.bosch.ptmt.thermal.ui.popover.MenuPopover;
import com.bosch.ptmt.thermal.ui.popover.MenuSelectPictureColorView;
import com.bosch.ptmt.thermal.ui.popover.NotePopover;
import com.bosch.ptmt.thermal.ui.popover.TitlePopover;

import popover.PopoverLayerListener;
import popover.PopupLayerDelegate;
import popover.NotePopoverDelegate;

/**
 * Selecting an item whose popover is already showing hides that popover, so a repeated selection
 * toggles it off.
 */
public class PicturePopupLayerView extends FrameLayout implements PopoverLayerListener, PopupLayerDelegate, NotePopoverDelegate
{
  public TitlePopover titlePopover;
  public NotePopover notePopover;
  public MenuPopover selectedPopover;
  public PictureModel pictureModel;

  public HighlighterModel selectedHighlighter;
  public WallLineModel selectedWallLine;
  public NoteModel selectedNote;
  public WallRectModel selectedWallRect;
  public ToolMode actionMode;
  public MeasurementType measureMode;

  public ActivityHost delegate;

  /**
   * Stored by setTranslation; a picture point p lands in the view at p * viewScale / pictureScale
   * + translation, so positions only make sense once setTranslation has given a nonzero
   * pictureScale.
   */
  public float pictureScale;
  public float viewScale;
  public float translationX;
  public float translationY;

  public PicturePopupLayerView(Context context)
  {
    super(context);
  }

  public PicturePopupLayerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public PicturePopupLayerView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The menu built by setPlan holds one item for thermal pictures and two otherwise, so a position
   * must stay within that count.
   */
  private void setMenuPopoverSelectedItemPosition(int position) {
    selectedPopover.setSelectedItemPosition(position);
  }

  private void setSelectedPopover(MenuPopover popover) {
    selectedPopover = popover;
  }

  /**
   * Called wherever the note popover is hidden or a note editor is opened, so the note undo stacks
   * start empty for the next note.
   */
  public final void resetNoteUndo()  {
    pictureModel.getNoteUndoManager().clearStacks();
  }

  /**
   * Does nothing until a delegate is set; otherwise it resets the current menu item's selection
   * and shows that same item again in the menu popover.
   */
  public final void runSelectedMenuAction() {
    if (this.delegate!=null) {
      this.selectedPopover.menuItems[this.selectedPopover.getSelectedItemPosition()].onSelectionReset();
      this.selectedPopover.showItem(this.selectedPopover.menuItems[this.selectedPopover.getSelectedItemPosition()]);
    }
  }

  public final void refreshPopovers() {
    // This step and the next only hide: the menu popover is kept only in Select mode and the title
    // popover only in Measure mode, each with a wall line, wall rect or highlighter selected.
    if ((this.selectedWallLine == null && this.selectedWallRect == null && this.selectedHighlighter == null) || this.actionMode != ToolMode.Select) {
      this.selectedPopover.setVisibility(INVISIBLE);
    }
    if ((this.selectedWallLine == null && this.selectedWallRect == null && this.selectedHighlighter == null) ||  this.actionMode != ToolMode.Measure) {
      this.titlePopover.setVisibility(INVISIBLE);
    }

    // The note popover is kept in Note or Select mode while a note is selected; every other case
    // hides it and clears the note undo stacks.
    if (selectedNote != null) {
      if ((this.actionMode != ToolMode.Note) && (this.actionMode != ToolMode.Select)) {
        this.notePopover.setVisibility(INVISIBLE);
        this.pictureModel.getUndoManager();
        resetNoteUndo();
      }
    } else {
      this.notePopover.setVisibility(INVISIBLE);
      this.pictureModel.getUndoManager();
      resetNoteUndo();
    }


    // At most one branch runs per call, checked in this order, so a popover still holding a stale
    // earlier selection blocks the branches after it.
    if (this.actionMode == ToolMode.Select && this.selectedPopover.getSelectedWallLine() != this.selectedWallLine) {
      this.selectedPopover.setSelectedWallLine(this.selectedWallLine);
    } else if (this.actionMode == ToolMode.Measure && this.titlePopover.getSelectedWallLine() != this.selectedWallLine) {
      this.titlePopover.setSelectedWallLine(this.selectedWallLine);
    } else if (this.actionMode == ToolMode.Select && this.selectedPopover.getSelectedWallRect() != this.selectedWallRect) {
      this.selectedPopover.setSelectedWallRect(this.selectedWallRect);
    } else if (this.actionMode == ToolMode.Measure && this.titlePopover.getSelectedWallRect() != this.selectedWallRect) {
      this.titlePopover.setSelectedWallRect(this.selectedWallRect);
    } else if (this.actionMode == ToolMode.Select && this.selectedPopover.getSelectedHighlighter() != this.selectedHighlighter) {
      this.selectedPopover.setSelectedHighlighter(this.selectedHighlighter,this.pictureModel.isThermalPicture());
    } else if (((this.actionMode == ToolMode.Note) || (this.actionMode == ToolMode.Select)) && this.notePopover.getSelectedNote() != selectedNote) {
      this.notePopover.setSelectedNote(this.selectedNote);
    }

    // Repositions whenever anything is selected, with onlyVisible false so hidden menu and title
    // popovers are moved too.
    if (this.selectedWallLine != null || this.selectedWallRect != null || this.selectedHighlighter != null || selectedNote != null) {
      this.positionPopovers(false, true);
    }
  }

  /**
   * Acts only when adjustCamera is true, and uses the first non-null selection in the order wall
   * line, wall rect, highlighter, note; modes other than Select and Measure move neither the menu
   * nor the title popover.
   */
  public final void positionPopovers(boolean onlyVisible, boolean adjustCamera) {
    if (adjustCamera) {
      if (this.selectedWallLine != null) {
        // With onlyVisible, nothing moves unless the menu or title popover is showing.
        if (onlyVisible && this.selectedPopover.isShowing() == false && this.titlePopover.isShowing() == false) {
          return;
        }
        PointF center = this.selectedWallLine.getCenterPoint();
        // Truncating conversion to view pixels: a center x of 200 with viewScale 2, pictureScale 4
        // and translationX 30 gives 200 * 2 / 4 + 30 = 130.
        int left = (int) (center.x * this.viewScale / this.pictureScale + this.translationX);
        int top = (int) (center.y * this.viewScale / this.pictureScale + this.translationY);

        if (this.actionMode == ToolMode.Select) {
          this.selectedPopover.moveTo(left, top);
        } else if (this.actionMode == ToolMode.Measure) {
          this.titlePopover.moveTo(left, top);
        }
      } else if (this.selectedWallRect != null) {
        if (onlyVisible && this.selectedPopover.isShowing() == false && this.titlePopover.isShowing() == false) {
          return;
        }
        PointF center = this.selectedWallRect.getCenterPoint();
        int left = (int) (center.x * this.viewScale / this.pictureScale + this.translationX);
        int top = (int) (center.y * this.viewScale / this.pictureScale + this.translationY);

        if (this.actionMode == ToolMode.Select) {
          this.selectedPopover.moveTo(left, top);
        } else if (this.actionMode == ToolMode.Measure) {
          this.titlePopover.moveTo(left, top);
        }
      } else if (this.selectedHighlighter != null) {
        if (onlyVisible && this.selectedPopover.isShowing() == false && this.titlePopover.isShowing() == false) {
          return;
        }
        // A highlighter is placed at the center of its bounds rather than at a model center point.
        PointF center = CGPoint.Make(this.selectedHighlighter.getHighlighterBounds().centerX(), this.selectedHighlighter.getHighlighterBounds().centerY());
        int left = (int) (center.x * this.viewScale / this.pictureScale + this.translationX);
        int top = (int) (center.y * this.viewScale / this.pictureScale + this.translationY);

        if (this.actionMode == ToolMode.Select) {
          this.selectedPopover.moveTo(left, top);
        } else if (this.actionMode == ToolMode.Measure) {
          this.titlePopover.moveTo(left, top);
        }
      } else if (this.selectedNote != null) {

        float left = this.selectedNote.getPosition().copy().x;
        
        // Notes are not moved. TextBox notes, onlyVisible calls, and any mode other than Note or Select, return here.
        if(onlyVisible || !((this.actionMode == ToolMode.Note) || (this.actionMode == ToolMode.Select)) || selectedNote.getNoteType().equals(AnnotationType.TextBox)){
          return;
        }

        selectedNote.getIdentifier();
        selectedNote.getAttachedIdentifier();
        if(delegate != null && selectedNote.getNoteType() == AnnotationType.Todos){
          delegate.openTodoEditor(selectedNote);
        }
          if(delegate != null)
          if(selectedNote != null && selectedNote.getNoteType() == AnnotationType.Text) {
            delegate.openNoteEditor(selectedNote);
          }

        // Reached for every note that passes the check above, whether or not an editor was opened.
        this.pictureModel.getNoteUndoManager();
        resetNoteUndo();


      }
    }
  }

  public int getMenuItemPosition() {
    return selectedPopover.getSelectedItemPosition();
  }

  public NotePopover getNotePopover() {
    return notePopover;
  }

  public MenuPopover getSelectedPopover() {
    return selectedPopover;
  }

  /**
   * Repeating the current mode is a no-op; a new mode refreshes the popovers so those that do not
   * fit it are hidden.
   */
  public void setActionMode(ToolMode actionMode, PictureDrawView drawView) {
    if (this.actionMode == actionMode) {
      return;
    }
    this.actionMode = actionMode;

    this.refreshPopovers();
  }

  @Override
  public void setDraggingStarted(boolean dragging) {
    // Locks the title popover in place for the length of a drag; the call with false releases it.
    this.titlePopover.positionLocked = dragging;
  }

  public void setMeasureMode(MeasurementType measureMode) {
    if (this.measureMode == measureMode) {
      return;
    }
    this.measureMode = measureMode;

    this.refreshPopovers();
  }

  /**
   * The menu popover takes priority when both are showing; auto-commit is switched off before the
   * value is set, and the value is dropped when neither popover is showing.
   */
  public void setMeasureValue(float value) {
    if (this.getSelectedPopover().isShowing()) {
      this.getSelectedPopover().setAutoCommit(false);
      this.getSelectedPopover().setMeasureValue(value);
    } else if (this.titlePopover.isShowing()) {
      this.titlePopover.setAutoCommit(false);
      this.titlePopover.setMeasureValue(value);
    }
  }

  public void setPicturePopupLayerDelegate(ActivityHost delegate) {
    this.delegate = delegate;
  }

  public void setPlan(PictureModel pictureModel, boolean forceUpdate, PictureDrawView drawView) {
    Context context = this.getContext();
    this.pictureModel = pictureModel;

    // Thermal pictures get a single color item; otherwise a distance item sits at position 0 and a
    // color item at position 1, the positions the wall and highlighter setters select.
    if(pictureModel.isThermalPicture()) {
      MenuItemView menuItemView = new MenuSelectPictureColorView(context, this, drawView);
      MenuItemView[] menuItems = new MenuItemView[1];
    	menuItems[0] = menuItemView;
      this.setSelectedPopover(new MenuPopover(this, menuItems));
    } else {
      MenuItemView menuItemView = new MenuDistanceView(context, pictureModel, this);
      MenuItemView menuItemView2 = new MenuSelectPictureColorView(context, this, drawView);
      MenuItemView[] menuItems = new MenuItemView[2];
      menuItems[0] = menuItemView; 
      menuItems[1] = menuItemView2; 
      this.setSelectedPopover(new MenuPopover(this, menuItems));
    } 

    MenuDistanceView menuItemView = new MenuDistanceView(context, pictureModel, this);
    this.titlePopover = new TitlePopover(this, menuItemView);
    this.notePopover = new NotePopover(this);
    this.notePopover.setTitlePopoverDelegate(this);
    this.getSelectedPopover().setTitlePopoverDelegate(this);
    // Moves only popovers that are showing, and only when forceUpdate is true; a selected note
    // opens no editor here because onlyVisible is true.
    this.positionPopovers(true, forceUpdate);
	  
  }

  /**
   * A new highlighter clears the wall line and wall rect selections and turns on fixed centering
   * for both the menu and title popovers.
   */
  public void setSelectedHighlighter(HighlighterModel selectedHighlighter) {
    boolean isMenuVisible = false;
    boolean isTitlePopoverVisible = false;

    if (this.selectedHighlighter != selectedHighlighter) {
      this.selectedHighlighter = selectedHighlighter;
      this.selectedWallRect = null;
      this.selectedWallLine = null;
      // The menu popover drops a shown wall line or rect first, so the refresh below reaches the
      // highlighter step of its chain.
      this.getSelectedPopover().setSelectedWallLine(null);
      // For non-thermal pictures position 1 is the color item; a thermal picture's menu has only
      // position 0, so it is left alone.
      if(this.pictureModel != null && !pictureModel.isThermalPicture())
    	  this.setMenuPopoverSelectedItemPosition(1);
      this.getSelectedPopover().setFixedCenter(true);
      this.titlePopover.setFixedCenter(true);
    }

    // Both flags are taken before refreshPopovers runs, recording whether this highlighter's
    // popover was already showing.
    if ((this.selectedHighlighter != null && this.getSelectedPopover().getSelectedHighlighter() == this.selectedHighlighter)
      && this.getSelectedPopover().isShowing()) {
      isMenuVisible = true;
    }

    if ((this.selectedHighlighter != null && this.titlePopover.getSelectedHighlighter() == this.selectedHighlighter)
      && this.titlePopover.isShowing()) {
      isTitlePopoverVisible = true;
    }
    this.refreshPopovers();
    // Hides the menu even if a wall line or rect is still selected, a case refreshPopovers would
    // leave showing.
    if (selectedHighlighter == null) {
      this.getSelectedPopover().setVisibility(INVISIBLE);
    }
    
    // A repeat selection hides the popover that was showing it; the menu is checked first, so at
    // most one of the two is hidden here.
    if(isMenuVisible){
      this.getSelectedPopover().setVisibility(INVISIBLE);
    } else if (isTitlePopoverVisible) {
      this.titlePopover.setVisibility(INVISIBLE);
    }
  }

  public void setSelectedNote(NoteModel selectedNote) {
	boolean isNotePopoverVisible = false;
  
    if (this.selectedNote != selectedNote) {
      this.selectedNote = selectedNote;
      this.notePopover.setFixedCenter(true);
    } 
    
    if (this.selectedNote != null && (this.notePopover.getSelectedNote() == this.selectedNote) && this.notePopover.isShowing()){
      isNotePopoverVisible = true;
    }
    // Deselecting closes the soft keyboard and drops focus from the note popover; this assumes the
    // app's current activity is an AbstractBaseActivity.
    if(selectedNote == null) {
      ((AbstractBaseActivity)ThermalApp.currentActivity).hideSoftKeyboard(this.notePopover);
      this.notePopover.clearFocus();
    }
    this.refreshPopovers();
    
    // Reselecting a note whose popover is showing hides it and clears the note undo stacks.
    if(isNotePopoverVisible){
      this.notePopover.setVisibility(INVISIBLE);

      this.pictureModel.getUndoManager();
      resetNoteUndo();
    } 
  }

  /**
   * Works like setSelectedHighlighter but selects the first menu item and clears the wall rect and
   * highlighter selections.
   */
  public void setSelectedWallLine(WallLineModel selectedWallLine) {
    boolean isMenuVisible = false;
    boolean isTitlePopoverVisible = false;
    
    if (this.selectedWallLine != selectedWallLine) {
      this.selectedWallLine = selectedWallLine;
      this.selectedWallRect = null;
      this.selectedHighlighter = null;
      this.setMenuPopoverSelectedItemPosition(0);
      this.getSelectedPopover().setFixedCenter(true);
      this.titlePopover.setFixedCenter(true);
    }
    if (this.selectedWallLine != null && this.getSelectedPopover().getSelectedWallLine() == this.selectedWallLine && this.getSelectedPopover().isShowing()){
      isMenuVisible = true;
    }
    if (this.selectedWallLine != null && this.titlePopover.getSelectedWallLine() == this.selectedWallLine && this.titlePopover.isShowing())  {
      isTitlePopoverVisible = true;
    }
    this.refreshPopovers();
    if (selectedWallLine == null) {
      this.getSelectedPopover().setVisibility(INVISIBLE);
    }
    if(isMenuVisible){
      this.getSelectedPopover().setVisibility(INVISIBLE);
    } else if (isTitlePopoverVisible) {
      this.titlePopover.setVisibility(INVISIBLE);
    }
    
  }

  public void setSelectedWallRect(WallRectModel selectedWallRect) {
    boolean isMenuVisible = false;
    boolean isTitlePopoverVisible = false;
    
    if (this.selectedWallRect != selectedWallRect) {
      this.selectedWallRect = selectedWallRect;
      this.selectedWallLine = null;
      this.selectedHighlighter = null;
      this.setMenuPopoverSelectedItemPosition(0);
      this.getSelectedPopover().setFixedCenter(true);
      this.titlePopover.setFixedCenter(true);
    }
    // Runs on every call, not only on a change: with a stale wall line in the menu popover,
    // refreshPopovers would take its wall line branch and never hand the rect to the menu.
    this.getSelectedPopover().setSelectedWallLine(null);
    // Passing null also clears the wall line and highlighter selections even when the rect was
    // already null, so this call deselects all three.
    if (selectedWallRect == null) {
      this.selectedWallLine = null;
      this.selectedHighlighter = null;
    }
    if (this.selectedWallRect != null && this.getSelectedPopover().getSelectedWallRect() == this.selectedWallRect && this.getSelectedPopover().isShowing()){
      isMenuVisible = true;
    }
    if (this.selectedWallRect != null && this.titlePopover.getSelectedWallRect() == this.selectedWallRect && this.titlePopover.isShowing())  {
      isTitlePopoverVisible = true;
    }
    
    this.refreshPopovers();
    if (selectedWallRect == null) {
      this.getSelectedPopover().setVisibility(INVISIBLE);
    }
    if(isMenuVisible){
      this.getSelectedPopover().setVisibility(INVISIBLE);
    } else if (isTitlePopoverVisible) {
      this.titlePopover.setVisibility(INVISIBLE);
    }
  }

  /**
   * Only menu and title popovers that are showing follow the new transform, and a selected note
   * opens no editor here because onlyVisible is true.
   */
  public void setTranslation(float pictureScale, float viewScale, float translationX, float translationY) {
    this.pictureScale = pictureScale;
    this.viewScale = viewScale;
    this.translationX = translationX;
    this.translationY = translationY;

    this.positionPopovers(true, true);
  }

}
