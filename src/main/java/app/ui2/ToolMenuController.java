/*
 * Builds and drives a picture editor's tool menu: setupToolsMenus inflates the portrait bottom
 * menu, looks up the tool image views and sub-menu frames, and registers this controller as their
 * click listener. onClick then dispatches on the clicked view id. It sets currentTool, repaints
 * icons through updateToolIcons and opens the create or feedback sub-menu, which calls
 * updateFeatureButtonBar to activate one bar button and report the menu id to the
 * ToolSelectionListener. activeToolId, createToolId and feedbackToolId hold the last reported id
 * and the last tool chosen inside each sub-menu, and restoreTool replays them without animation.
 * setupToolsMenus must run before any click or restore, because the other methods dereference the
 * views it looks up.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.thermal.ToolMode;
import app.thermal.view.DrawingImageTarget;

import com.bosch.ptmt.na.thermal.R;

/**
 * Controller for the picture editor's tool menu.
 *
 * <p>It inflates the bottom tool menu, tracks which tool is current, drives the expand
 * animations of the "create" and "feedback" sub-menus and reports tool selections over the
 * {@link ToolSelectionListener} interface.
 */
public final class ToolMenuController implements View.OnClickListener {

	/**
	 * The currently selected drawing tool for the image.
	 */
	public ToolMode currentTool;
	/**
	 * Screen orientation recorded by setupToolsMenus and passed to each ExpandCollapseAnimation,
	 * which animates height in landscape or on tablets and width otherwise.
	 */
	public int layoutMode;
	public final Context context;
	public final View rootView;
	public final boolean isThermal;
	public DrawingImageTarget attachmentActions;

	/**
	 * Only stores its arguments; every view is looked up later by setupToolsMenus.
	 */
	public ToolMenuController(View rootView, Context context, boolean isThermal) {
		this.context = context;
		this.rootView = rootView;
		this.isThermal = isThermal;
	}

	/**
	 * Maps a menu view id to its tool: the generic create, marker and line ids all mean Draw, both
	 * rectangle ids mean Rectangle, and any id not listed gives None.
	 */
	public static ToolMode toolForMenuId(int id) {
		return switch (id) {
			case R.id.menu_select -> ToolMode.Select;
			case R.id.menu_create, R.id.menu_create_marker,
			     R.id.menu_create_line -> ToolMode.Draw;
			case R.id.menu_create_rectangle, R.id.menu_rectangle -> ToolMode.Rectangle;
			case R.id.menu_create_circle -> ToolMode.Circle;
			case R.id.menu_angle -> ToolMode.Angle;
			case R.id.menu_text -> ToolMode.Note;
			case R.id.menu_highlighter -> ToolMode.Highlighter;
			case R.id.menu_emissivity -> ToolMode.Emissivity;
			default -> ToolMode.None;
		};
	}

	/**
	 * Stays null outside portrait, where setupToolsMenus inflates nothing.
	 */
	public View bottomMenu = null;

	/**
	 * Looked up from rootView rather than from bottomMenu; holds the text tool, and its visibility
	 * decides whether showFeedbackMenu animates.
	 */
	public ViewGroup feedbackFrame = null;

	/**
	 * Create sub-menu inside bottomMenu with the marker, circle, rectangle and highlighter tools;
	 * its visibility decides whether showCreateMenu animates.
	 */
	public ViewGroup createFrame = null;

	/**
	 * Main bar holding the select, create, feedback and emissivity buttons.
	 */
	public ViewGroup menuFrame = null;

	/**
	 * Holds the attachment tile row, whose LinearLayout children get this controller as click
	 * listener.
	 */
	public ViewGroup containerFrame = null;

	/**
	 * Last tool chosen inside the create sub-menu; 0 until one is clicked, and kept when
	 * showCreateMenu receives 0, so reopening the menu reactivates the same tool.
	 */
	public int createToolId = 0;

	/**
	 * Last tool chosen inside the feedback sub-menu, kept the same way as createToolId.
	 */
	public int feedbackToolId = 0;

	/**
	 * Optional; updateFeatureButtonBar checks it for null before each notification.
	 */
	public ToolSelectionListener toolListener;

	/**
	 * Tool buttons filled in by setupToolsMenus; they stay null when their frame is absent, and
	 * updateToolIcons dereferences them without checks.
	 */
	public ImageView selectImage = null;

	public ImageView createImage = null;

	public ImageView feedbackImage = null;

	public ImageView rectangleImage = null;

	public ImageView circleImage = null;

	public ImageView markerImage = null;

	public ImageView highlighterImage = null;

	public ImageView textImage = null;

	/**
	 * Null when menuFrame has no emissivity button, so updateToolIcons and the deactivation step
	 * check it first.
	 */
	public ImageView emissivityImage = null;

	/**
	 * Text labels under the icons, looked up only on tablets and left null otherwise;
	 * updateToolIcons touches them only on tablets.
	 */
	public TextView selectLabel = null;

	public TextView textLabel = null;

	public TextView markerLabel = null;

	public TextView rectangleLabel = null;

	public TextView circleLabel = null;

	public TextView highlighterLabel = null;

	/**
	 * Opens the create sub-menu only when animation is requested and the frame is not yet visible,
	 * so repeated clicks don't restart it; the target size is four select-button heights, e.g. 48
	 * px gives 192 px.
	 */
	public final void showCreateMenu(int clickedCreateToolId, boolean doAnimation) {
		currentTool = ToolMode.Draw;
		if (doAnimation) {
			int fullSize = selectImage.getHeight() * 4;
			if (createFrame.getVisibility() != View.VISIBLE) {
				// The constructor measures the frame itself, so fullSize is overwritten with the
				// computed size before the animation starts.
				final ExpandCollapseAnimation animationExp = new ExpandCollapseAnimation(context, createFrame, layoutMode);
				animationExp.fullSize = fullSize;
				createFrame.startAnimation(animationExp);
			}
		}
		// An id of 0 means no tool was clicked inside the sub-menu, so the previous choice is kept
		// and reactivated.
		if (clickedCreateToolId != 0) {
			createToolId = clickedCreateToolId;
		}
		// With createToolId still 0, no button is activated and no icon drawn, but 0 is still
		// reported to the listener when activeToolId differs.
		updateFeatureButtonBar(createImage, createToolId);
	}

	/**
	 * Same flow as showCreateMenu for the feedback sub-menu, with a target size of three
	 * select-button heights, e.g. 48 px gives 144 px.
	 */
	public final void showFeedbackMenu(int clickedFeedbackToolId, boolean doAnimation) {
		currentTool = ToolMode.Note;
		createFrame.getVisibility();
		if (doAnimation) {
			if (currentTool == ToolMode.Note || feedbackToolId == 0) {
				int fullSize = selectImage.getHeight() * 3;
				if (feedbackFrame.getVisibility() != View.VISIBLE) {
					ExpandCollapseAnimation animationExp = new ExpandCollapseAnimation(context, feedbackFrame, layoutMode);
					animationExp.fullSize = fullSize;
					feedbackFrame.startAnimation(animationExp);
				}
			}
		}
		if (clickedFeedbackToolId != 0) {
			feedbackToolId = clickedFeedbackToolId;
		}
		updateFeatureButtonBar(feedbackImage, feedbackToolId);
	}

	/**
	 * Makes the given tool "active" again: highlights its icon and, for tools with a
	 * sub-menu, reopens the sub-menu without playing its expand animation.
	 *
	 * @param restoredTool the tool to re-apply
	 */
	public final void restoreTool(ToolMode restoredTool) {
		// The cases are ToolMode ordinals.
		switch (restoredTool.ordinal()) {
			// The select tool has no sub-menu, so its button is reactivated directly.
			case 1:
				updateToolIcons(R.id.menu_select);
				currentTool = ToolMode.Select;
				updateFeatureButtonBar(selectImage, R.id.menu_select);
				break;
			// Reopens the feedback sub-menu with the remembered feedbackToolId and without
			// animation.
			case 4:
				updateToolIcons(R.id.menu_feedback);
				showFeedbackMenu(feedbackToolId, false);
				break;
			// These ordinals share the create sub-menu and reuse the remembered createToolId, so
			// the icon repainted is the last create tool, not necessarily restoredTool.
			case 2:
			case 6:
			case 7:
			case 13:
				updateToolIcons(createToolId);
				showCreateMenu(createToolId, false);
				break;
			case 15:
				updateToolIcons(R.id.menu_emissivity);
				currentTool = ToolMode.Emissivity;
				updateFeatureButtonBar(emissivityImage, R.id.menu_emissivity);
				break;
			// Any other ordinal leaves the menu unchanged.
			default:
				break;
		}
	}

	/**
	 * Menu id last reported to the listener; it starts at 0, so the first non-zero selection is
	 * always reported.
	 */
	public int activeToolId = 0;

	/**
	 * Marks one of the tool bar buttons as the activated one, shows the icon of the chosen
	 * tool on it and notifies the {@link ToolSelectionListener}.
	 *
	 * <p>The listener is notified when the selection actually changed, and also whenever the
	 * previously active tool was the emissivity tool.
	 *
	 * @param tool           the tool bar button that becomes activated
	 * @param listenerToolId the menu id to report to the {@link ToolSelectionListener}
	 */
	public final void updateFeatureButtonBar(ImageView tool, int listenerToolId) {

		// 0 means the button keeps its icon; only the ids listed in the switch set a drawable.
		int drawableId = 0;
		if (listenerToolId != 0) {
			int id = tool.getId();

			// Overwrites whatever the caller set just before: a rectangle click sets Draw in
			// onClick but ends as Rectangle here.
			currentTool = toolForMenuId(listenerToolId);

			// Clears the activated state of every bar button first, so only the given one stays
			// activated.
			createImage.setActivated(false);
			selectImage.setActivated(false);
			feedbackImage.setActivated(false);
			if (emissivityImage != null) {
				emissivityImage.setActivated(false);
			}

			tool.setActivated(true);
		}

		// The generic create id shows the marker icon on thermal menus and the line icon
		// otherwise.
		switch (listenerToolId) {
			case R.id.menu_create:
				if (isThermal) {
					drawableId = R.drawable.ic_menu_modul_create_marker;
				} else {
					drawableId = R.drawable.ic_menu_modul_create_line;
				}
				break;
			case R.id.menu_create_marker:
				drawableId = R.drawable.ic_menu_modul_create_marker;
				break;
			case R.id.menu_create_rectangle:
			case R.id.menu_rectangle:
				drawableId = R.drawable.ic_menu_modul_create_rectangle;
				break;
			case R.id.menu_create_circle:
				drawableId = R.drawable.ic_menu_modul_create_circle;
				break;
			case R.id.menu_create_line:
				drawableId = R.drawable.ic_menu_modul_create_line;
				break;
			case R.id.menu_angle:
				drawableId = R.drawable.ic_menu_modul_measure_angle;
				break;
			case R.id.menu_text:
				drawableId = R.drawable.ic_menu_modul_textbox;
				break;

			case R.id.menu_highlighter:
				drawableId = R.drawable.ic_menu_modul_create_highlighter;
				break;

			case R.id.menu_emissivity:
				drawableId = R.drawable.ic_menu_modul_create_emissivity;
				break;

			default:
				break;
		}

		if (drawableId != 0) {
			tool.setImageResource(drawableId);
		}
		// While emissivity is the active tool, every call notifies the listener, even for the same
		// id; if the id also changed, the listener is notified twice.
		if (activeToolId == R.id.menu_emissivity) {
			if (toolListener != null) {
				toolListener.onToolSelected(listenerToolId);
			}
		}
		// Otherwise only a changed id is recorded and reported.
		if (activeToolId != listenerToolId) {
			activeToolId = listenerToolId;
			if (toolListener != null) {
				toolListener.onToolSelected(listenerToolId);
			}
		}
	}

	/**
	 * Sub-menu tool ids switch their own icon to the active drawable, set the others inactive and,
	 * on tablets, show only their own label. The create, feedback and emissivity ids recolor the
	 * bar backgrounds instead. Ids not listed, such as line, angle or the second rectangle id,
	 * change nothing.
	 */
	public final void updateToolIcons(int toolId) {
		switch (toolId) {
			case R.id.menu_select:
				selectImage.setImageResource(R.drawable.arrow_active);
				rectangleImage.setImageResource(R.drawable.rectangle_inactive);
				circleImage.setImageResource(R.drawable.circle_inactive);
				markerImage.setImageResource(R.drawable.ic_toolarrow_default);
				highlighterImage.setImageResource(R.drawable.ic_polygon_inactive);
				textImage.setImageResource(R.drawable.text_inactive);

				if (ThermalUtils.isTablet(context)) {
					selectLabel.setVisibility(View.VISIBLE);
					rectangleLabel.setVisibility(View.INVISIBLE);
					circleLabel.setVisibility(View.INVISIBLE);
					markerLabel.setVisibility(View.INVISIBLE);
					highlighterLabel.setVisibility(View.INVISIBLE);
					textLabel.setVisibility(View.INVISIBLE);
				}
				break;
			// Bar-level id: highlights the create button's background and resets the others,
			// leaving the sub-menu icons as they are.
			case R.id.menu_create:
				selectImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				createImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_menu_item_clicked));
				feedbackImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				if (emissivityImage != null) {
					emissivityImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				}
				break;
			case R.id.menu_create_marker:
				markerImage.setImageResource(R.drawable.ic_toolarrow_selected);
				circleImage.setImageResource(R.drawable.circle_inactive);
				rectangleImage.setImageResource(R.drawable.rectangle_inactive);
				highlighterImage.setImageResource(R.drawable.ic_polygon_inactive);
				textImage.setImageResource(R.drawable.text_inactive);
				selectImage.setImageResource(R.drawable.arrow_inactive);

				if (ThermalUtils.isTablet(context)) {
					markerLabel.setVisibility(View.VISIBLE);
					circleLabel.setVisibility(View.INVISIBLE);
					rectangleLabel.setVisibility(View.INVISIBLE);
					selectLabel.setVisibility(View.INVISIBLE);
					highlighterLabel.setVisibility(View.INVISIBLE);
					textLabel.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.menu_create_rectangle:
				rectangleImage.setImageResource(R.drawable.rectangle_active);
				circleImage.setImageResource(R.drawable.circle_inactive);
				markerImage.setImageResource(R.drawable.ic_toolarrow_default);
				highlighterImage.setImageResource(R.drawable.ic_polygon_inactive);
				textImage.setImageResource(R.drawable.text_inactive);
				selectImage.setImageResource(R.drawable.arrow_inactive);

				if (ThermalUtils.isTablet(context)) {
					rectangleLabel.setVisibility(View.VISIBLE);
					selectLabel.setVisibility(View.INVISIBLE);
					circleLabel.setVisibility(View.INVISIBLE);
					markerLabel.setVisibility(View.INVISIBLE);
					highlighterLabel.setVisibility(View.INVISIBLE);
					textLabel.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.menu_create_circle:
				circleImage.setImageResource(R.drawable.circle_active);
				rectangleImage.setImageResource(R.drawable.rectangle_inactive);
				markerImage.setImageResource(R.drawable.ic_toolarrow_default);
				highlighterImage.setImageResource(R.drawable.ic_polygon_inactive);
				textImage.setImageResource(R.drawable.text_inactive);
				selectImage.setImageResource(R.drawable.arrow_inactive);

				if (ThermalUtils.isTablet(context)) {
					circleLabel.setVisibility(View.VISIBLE);
					rectangleLabel.setVisibility(View.INVISIBLE);
					selectLabel.setVisibility(View.INVISIBLE);
					markerLabel.setVisibility(View.INVISIBLE);
					highlighterLabel.setVisibility(View.INVISIBLE);
					textLabel.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.menu_highlighter:
				highlighterImage.setImageResource(R.drawable.ic_polygon_active);
				markerImage.setImageResource(R.drawable.ic_toolarrow_default);
				circleImage.setImageResource(R.drawable.circle_inactive);
				rectangleImage.setImageResource(R.drawable.rectangle_inactive);
				textImage.setImageResource(R.drawable.text_inactive);
				selectImage.setImageResource(R.drawable.arrow_inactive);

				if (ThermalUtils.isTablet(context)) {
					highlighterLabel.setVisibility(View.VISIBLE);
					markerLabel.setVisibility(View.INVISIBLE);
					circleLabel.setVisibility(View.INVISIBLE);
					rectangleLabel.setVisibility(View.INVISIBLE);
					selectLabel.setVisibility(View.INVISIBLE);
					textLabel.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.menu_text:
				textImage.setImageResource(R.drawable.text_active);
				markerImage.setImageResource(R.drawable.ic_toolarrow_default);
				circleImage.setImageResource(R.drawable.circle_inactive);
				rectangleImage.setImageResource(R.drawable.rectangle_inactive);
				highlighterImage.setImageResource(R.drawable.ic_polygon_inactive);
				selectImage.setImageResource(R.drawable.arrow_inactive);

				if (ThermalUtils.isTablet(context)) {
					textLabel.setVisibility(View.VISIBLE);
					highlighterLabel.setVisibility(View.INVISIBLE);
					markerLabel.setVisibility(View.INVISIBLE);
					circleLabel.setVisibility(View.INVISIBLE);
					rectangleLabel.setVisibility(View.INVISIBLE);
					selectLabel.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.menu_feedback:
				feedbackImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_menu_item_clicked));
				createImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				if (emissivityImage != null) {
					emissivityImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				}
				break;
			case R.id.menu_emissivity:
				selectImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				feedbackImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				createImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_toolBarColor));
				if (emissivityImage != null) {
					emissivityImage.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_menu_item_clicked));
				}
				break;
		}
	}

	/**
	 * Attaches this controller as the {@code onClick} listener of every tool button
	 * inside the given menu group.
	 *
	 * <p>Every {@link ImageView} that is a direct child of the menu's {@code inner_frame}
	 * (or of the menu group itself, if it has none) gets the controller registered as its
	 * listener. On tablets the image views inside the per-item linear layouts are wired up
	 * as well.
	 *
	 * @param frame the menu group inflated by this controller
	 */
	public final void setOnClickListener(ViewGroup frame) {
		// Falls back to the frame itself when it has no inner_frame child.
		ViewGroup innerFrame = frame.findViewById(R.id.inner_frame);
		if (innerFrame == null) {
			innerFrame = frame;
		}
		// Only direct ImageView children are wired here; nested icons are reached through the
		// tablet groups below.
		for (int i = 0; i < innerFrame.getChildCount(); i++) {
			View v = innerFrame.getChildAt(i);
			if (v instanceof ImageView) {
				v.setOnClickListener(this);
			}
		}
		// Tablet layouts wrap each icon and its label in their own LinearLayout, so those groups
		// are scanned too.
		if (ThermalUtils.isTablet(context)) {
			setImageViewListeners((ViewGroup) innerFrame.findViewById(R.id.text_linear), frame);
			setImageViewListeners((ViewGroup) innerFrame.findViewById(R.id.marker_linear), frame);
			setImageViewListeners((ViewGroup) innerFrame.findViewById(R.id.rect_linear), frame);
			setImageViewListeners((ViewGroup) innerFrame.findViewById(R.id.circle_linear), frame);
			setImageViewListeners((ViewGroup) innerFrame.findViewById(R.id.highlighter_linear), frame);
		}
	}

	/**
	 * A missing group makes the whole frame be scanned, so its direct ImageViews are registered
	 * again with the same listener.
	 */
	public final void setImageViewListeners(ViewGroup linear, ViewGroup frame) {
		if (linear == null) {
			linear = frame;
		}
		for (int i = 0; i < linear.getChildCount(); i++) {
			View v = linear.getChildAt(i);
			if (v instanceof ImageView) {
				v.setOnClickListener(this);
			}
		}
	}

	/**
	 * Inflates and wires up the whole bottom tool menu.
	 *
	 * <p>In portrait the bottom menu layout is inflated. Then every tool ImageView and both the
	 * "create" and "feedback" sub-menu frames are looked up, and {@code this} is attached as the
	 * click listener on each of them.
	 *
	 * @param mode the screen orientation, e.g. {@link Configuration#ORIENTATION_PORTRAIT}
	 */
	public final void setupToolsMenus(int mode) {

		// Any failure while looking up or wiring views is printed and swallowed, keeping the
		// fields set so far, so later calls may meet null views.
		try {
			layoutMode = mode;

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			int bsize = AppFlags.gridOffset;
			// Only portrait finds any frames; in other orientations all four stay null and every
			// null-guarded block below is skipped.
			if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Places the bottom bar under the app bar and hides the left-side menu.
				RelativeLayout bottomLayout = rootView.findViewById(R.id.picture_bottomLLView);
				params.addRule(RelativeLayout.BELOW, R.id.thermalEditAppBar);
				bottomLayout.setLayoutParams(params);
				int realpaddingdp = Math.round(0 / (Resources.getSystem().getDisplayMetrics().xdpi / 160));
				bottomLayout.setPadding(0, realpaddingdp, 0, 0);
				rootView.findViewById(R.id.picture_bottomLLView).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.picture_LeftLLView).setVisibility(View.GONE);

				// Inflated without a parent so it can be added to bottomLayout with its own params
				// that keep it above the draft frame.
				bottomMenu = inflater.inflate(isThermal ? R.layout.include_thermal_picture_bottom_menu : R.layout.include_glm_picture_bottom_menu, null);
				bottomLayout.addView(bottomMenu);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.ABOVE, R.id.popup_thermal_draft_frame);
				bottomMenu.setLayoutParams(params1);
				menuFrame = bottomMenu.findViewById(R.id.frame_menu_bottom);
				createFrame = bottomMenu.findViewById(R.id.frame_menu_create);
				// Unlike the other two frames, these are searched in rootView, not in bottomMenu.
				feedbackFrame = rootView.findViewById(R.id.frame_menu_feedback);
				containerFrame = rootView.findViewById(R.id.thermal_bottom_menu_container);
				RelativeLayout hintLayout = rootView.findViewById(R.id.picture_hintLayoutContainer);
				RelativeLayout.LayoutParams hintlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				// Pushes the hint layout down by the theme's action bar height; the TypedArray is
				// recycled right after reading it.
				int[] sizeAttr = new int[]{android.R.attr.actionBarSize};
				TypedArray a = context.getTheme().obtainStyledAttributes(sizeAttr);
				int actionBarSize = (int) a.getDimension(0, 0);
				a.recycle();
				hintlayoutParams.setMargins(0, actionBarSize, 0, 0);
				hintLayout.setLayoutParams(hintlayoutParams);
			}
			// Marks the main bar buttons selected; this is separate from the activated state that
			// updateFeatureButtonBar toggles.
			if (menuFrame != null) {
				selectImage = menuFrame.findViewById(R.id.menu_select);
				selectImage.setSelected(true);
				selectImage.setOnClickListener(this);
				createImage = menuFrame.findViewById(R.id.menu_create);
				createImage.setSelected(true);
				createImage.setOnClickListener(this);
			}

			// Sub-menu tools are only looked up here; their listeners come from
			// setOnClickListener(createFrame) further down.
			if (createFrame != null) {
				markerImage = createFrame.findViewById(R.id.menu_create_marker);
				circleImage = createFrame.findViewById(R.id.menu_create_circle);
				rectangleImage = createFrame.findViewById(R.id.menu_create_rectangle);
				highlighterImage = createFrame.findViewById(R.id.menu_highlighter);
			}

			if (feedbackFrame != null) {
				textImage = feedbackFrame.findViewById(R.id.menu_text);
			}

			if (containerFrame != null) {
				LinearLayout bottomMenuNoteLinear = containerFrame.findViewById(R.id.bottom_menu_note_linear_layout);
				LinearLayout bottomMenuTodoLinear = containerFrame.findViewById(R.id.bottom_menu_todo_linear_layout);
				LinearLayout bottomMenuAudioLinear = containerFrame.findViewById(R.id.bottom_menu_audio_linear_layout);
				LinearLayout bottomMenuPhotoLinear = containerFrame.findViewById(R.id.bottom_menu_photo_linear_layout);
			}

			// Labels exist only in tablet layouts, so on other devices they stay null.
			if (ThermalUtils.isTablet(context)) {
				if (menuFrame != null) {
					selectLabel = menuFrame.findViewById(R.id.txt_select);
				}
				if (createFrame != null) {
					markerLabel = createFrame.findViewById(R.id.txt_create_marker);
					rectangleLabel = createFrame.findViewById(R.id.txt_create_rectangle);
					circleLabel = createFrame.findViewById(R.id.txt_create_circle);
					highlighterLabel = createFrame.findViewById(R.id.txt_create_highlighter);
				}
				if (feedbackFrame != null) {
					textLabel = feedbackFrame.findViewById(R.id.txt_text_note);
				}
			}


			// The emissivity button may be absent, hence its separate null check before wiring.
			if (menuFrame != null) {
				feedbackImage = menuFrame.findViewById(R.id.menu_feedback);
				feedbackImage.setSelected(true);
				feedbackImage.setOnClickListener(this);
				emissivityImage = menuFrame.findViewById(R.id.menu_emissivity);

			}
			if (emissivityImage != null) {
				emissivityImage.setSelected(true);
				emissivityImage.setOnClickListener(this);
			}

			if (feedbackFrame != null) {
				setOnClickListener(feedbackFrame);
			}

			if (createFrame != null) {
				setOnClickListener(createFrame);
			}

			// Each LinearLayout child of the attachment row becomes clickable; onClick routes
			// those ids to attachmentActions.
			if (containerFrame != null) {
				ViewGroup bottomMenuFrame = containerFrame.findViewById(R.id.thermal_bottom_menu_linear_layout);
				if (bottomMenuFrame != null) {
					for (int i = 0; i < bottomMenuFrame.getChildCount(); i++) {
						View v = bottomMenuFrame.getChildAt(i);
						if (v instanceof LinearLayout) {
							v.setOnClickListener(this);
						}
					}
				}
			}
			// menuFrame is scanned last, registering its ImageViews once more with the same
			// listener.
			if (menuFrame != null) {
				setOnClickListener(menuFrame);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The controller itself acts as the {@link View.OnClickListener} for every view wired up
	 * in {@link #setupToolsMenus}. This single callback dispatches on the clicked view id: it
	 * switches the current tool and updates the menu accordingly, and hands clicks on the
	 * attachment tiles (note, photo, audio, todo) to the {@link DrawingImageTarget}.
	 */
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {

		// Each case sets currentTool first, but when a non-zero id reaches updateFeatureButtonBar,
		// it is reset there from toolForMenuId.
		int id = view.getId();

		switch (id) {
			case R.id.menu_select -> {
				currentTool = ToolMode.Select;
				updateToolIcons(id);
				updateFeatureButtonBar(selectImage, id);
				return;
			}
			// Passes 0 so the previously chosen create tool is reactivated rather than replaced.
			case R.id.menu_create -> {
				currentTool = ToolMode.Draw;
				updateToolIcons(id);
				showCreateMenu(0, true);
				return;
			}
			// The clicked id becomes the remembered createToolId, so restoreTool and later create
			// clicks reuse it.
			case R.id.menu_create_rectangle, R.id.menu_rectangle -> {
				currentTool = ToolMode.Draw;
				updateToolIcons(id);
				showCreateMenu(id, true);
				return;
			}
			case R.id.menu_create_circle -> {
				currentTool = ToolMode.Circle;
				updateToolIcons(id);
				showCreateMenu(id, true);
				return;
			}
			case R.id.menu_highlighter -> {
				currentTool = ToolMode.Highlighter;
				updateToolIcons(id);
				showCreateMenu(id, true);
				return;
			}
			case R.id.menu_feedback -> {
				currentTool = ToolMode.Note;
				updateToolIcons(id);
				showFeedbackMenu(0, true);
				return;
			}
			case R.id.menu_text -> {
				currentTool = ToolMode.Note;
				updateToolIcons(id);
				showFeedbackMenu(id, true);
				return;
			}
			// Angle is grouped with the drawing tools, so it is remembered as the create
			// sub-menu's tool and restored with it.
			case R.id.menu_create_line, R.id.menu_create_marker, R.id.menu_angle -> {
				currentTool = ToolMode.Draw;
				updateToolIcons(id);
				showCreateMenu(id, true);
				return;
			}


			case R.id.menu_emissivity -> {
				currentTool = ToolMode.Emissivity;
				updateToolIcons(id);
				currentTool = ToolMode.Emissivity;
				updateFeatureButtonBar(emissivityImage, id);
				return;
			}

			// Attachment tiles don't change the tool; they go straight to attachmentActions.
			case R.id.bottom_menu_note_linear_layout -> {
				this.attachmentActions.openTextNote();
				return;
			}
			case R.id.bottom_menu_photo_linear_layout -> {
				this.attachmentActions.openPhotoNotes();
				return;
			}
			case R.id.bottom_menu_audio_linear_layout -> {
				this.attachmentActions.openAudioNotes();
				return;
			}
			case R.id.bottom_menu_todo_linear_layout -> {
				this.attachmentActions.openTodoNote();
				return;
			}
			// Clicks on any other view are ignored.
			default -> {
				return;
			}
		}
	}

}
