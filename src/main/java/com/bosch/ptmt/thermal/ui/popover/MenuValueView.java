/*
 * Edits numeric values in a popover menu item through a list of MenuValueField rows, a fraction
 * keypad of two NumberPickers and a drawer listing measurements from a measurement manager held on
 * the application object. Tapping a field (onClick, then selectField) makes it the editingField,
 * fades the other fields out and slides the input area in. A value then arrives through
 * setMeasureValue, for example from a drawer tap in onItemClick, and applyFieldValue commits it
 * and calls closeEditing, which makes every field visible again. The drawer's contents depend on
 * whether a wall line, a wall rect or neither is set, and measurementType decides which area or
 * volume flags the edited field gets. Phone portrait, phone landscape and tablet layouts take
 * their widths from display pixels or a dimension resource.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.thermal.LengthUnit;

import app.geometry.DrawerListener;

import app.ui2.ThermalUtils;
import app.ui2.MeasurementResultListener;
import app.ui2.VisibilityAnimationListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import app.thermal.ui.MeasurementAdapter;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.measurement.impl.MeasurementManagerImpl;
import com.bosch.ptmt.thermal.model.Converter;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;

import app.settings.AppSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.bluetooth.DeviceListener;
import app.bluetooth.BluetoothManager;

import app.gis.GLMDeviceController;
import app.gis.BleDevice;

import popover.LocaleAware;
import popover.NumberPickerListener;
import popover.RemoteClickListener;
import popover.ImgClickListener;
import popover.DelayedRunnable;
import popover.DeviceConnectionRunnable;

/**
 * Listens for its own clicks, drawer row taps, change notifications from the measurement manager
 * and Bluetooth device events; the last two are registered in onAttachedToWindow and removed in
 * onDetachedFromWindow.
 */
public class MenuValueView extends MenuItemView implements
		View.OnClickListener, DrawerListener, MeasurementResultListener, LocaleAware, AdapterView.OnItemClickListener, DeviceListener {

	// value fields
	public ArrayList<MenuValueField> valueFields;
	/**
	 * Padding in pixels for all four sides of valuesContainer; getValuesPadding fills it lazily.
	 */
	public int valuesPadding;
	/**
	 * The field being edited, or null when nothing is; acceptsMeasureValue and many branches here
	 * treat non-null as editing mode, and closeEditing resets it to null.
	 */
	public MenuValueField editingField;

	public ViewGroup valuesContainer;
	public LinearLayout inputContainer;
	public MeasurementAdapter measurementAdapter;
	public ListView measurementList;
	public View measurementEmpty;

	/**
	 * Last measurement tapped in the drawer; applyFieldValue and clearField receive it, and it is
	 * kept after editing closes.
	 */
	public DistanceMeasurement selectedMeasurement;

	public IMeasurementManager measurementManager;

	// keypad
	public LinearLayout.LayoutParams rightIconsParams;
	public LinearLayout imgMeasuredValues;
	public FrameLayout measuredValuesLayout;
	public LinearLayout rightIconsLayout;
	public LinearLayout remoteIconView;
	/**
	 * Numerator choices shown by firstNumberPicker, rebuilt by updateNumberPickerValues for each
	 * denominator; onClick looks up the current numerator in it.
	 */
	public String[] firstPickerValues;
	public NumberPicker firstNumberPicker;
	public NumberPicker secondNumberPicker;
	public RelativeLayout numericLayout;
	/**
	 * Id of the last field view tapped; toggleMeasuredValuesLayout uses it to decide whether the
	 * fraction pickers come back when the drawer closes.
	 */
	public int selectedId;
	/**
	 * Result type that decides the flags a field gets when a value is applied: 3 sets the volume
	 * flag, 2 and 10 the area flag, anything else clears both. Starts at 2 and is replaced by
	 * setMeasureValue, onItemClick, refreshLineState and refreshRectState.
	 */
	public int measurementType = 2;
	public WallRectModel wallRectModel;
	public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
	public final Activity activity;
	/**
	 * Result type chosen for the popover; loadAreaMeasurements sets it to 1 and refreshRectState
	 * copies it into measurementType.
	 */
	public int measurementPopOverResult;
	public WallLineModel wallLineModel;
	/**
	 * True only when the title constructor receives the localised measurement string; selectField
	 * then uses the wider phone-landscape widths.
	 */
	public boolean measurementMode = false;
	/**
	 * Fraction parts kept as strings; from outside they are reached only through the static access
	 * methods below, and both start empty.
	 */
	public String numeratorValue = "";
	public String denominatorValue = "";
	// Fraction panel of the value field; the keypad layout has none, so these stay null unless a
	// subclass layout provides them.
	public View fractionPanel;
	public View fractionPanelHeader;
	public View fractionPanelFooter;
	public View overlayView;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException here; the
	 * title is compared with the measurement string resource before that cast.
	 */
	@SuppressWarnings("unused")
	public MenuValueView(Context context, String title) {
		super(context, title);
		if (title.equals(getResources().getString(R.string.measurement)))
			measurementMode = true;
		this.activity = (Activity) context;
	}

	@SuppressWarnings("unused")
	public MenuValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
	}

	@SuppressWarnings("unused")
	public MenuValueView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.activity = (Activity) context;
	}

	/**
	 * Static wrappers that let code holding a MenuValueView read and write the private fraction
	 * strings.
	 */
	public static String accessDenominatorValue(MenuValueView view) {
		return view.getDenominatorValue();
	}

	public static String accessNumeratorValue(MenuValueView view) {
		return view.getNumeratorValue();
	}

	public static void accessSetDenominatorValue(MenuValueView view, String value) {
		view.setDenominatorValue(value);
	}

	public static void accessSetNumeratorValue(MenuValueView view, String value) {
		view.setNumeratorValue(value);
	}

	private String getDenominatorValue() {
		return denominatorValue;
	}

	private Locale getLocale() {
		return Locale.getDefault();
	}

	private String getNumeratorValue() {
		return numeratorValue;
	}

	private void setDenominatorValue(String value) {
		denominatorValue = value;
	}

	private void setNumeratorValue(String value) {
		numeratorValue = value;
	}

	/**
	 * Builds the whole view from the keypad layout: every panel (input area, drawer, keypad,
	 * pickers, list) starts hidden or invisible, then widths are chosen for one of three layouts
	 * and the measurement manager is looked up. The fields list starts empty here.
	 */
	@Override
	public void init(Context context) {
		super.init(context);

		FrameLayout.LayoutParams params;

		// Inflated without a parent, so its own layout params are not applied; addView below
		// attaches it with MATCH_PARENT on both axes.
		View scrollView = inflate(context, R.layout.popover_value_view_new_keypad, null);
		valuesContainer = (ViewGroup) scrollView.findViewById(R.id.valuesContainer);
		valuesContainer.setPadding(getValuesPadding(), getValuesPadding(), getValuesPadding(), getValuesPadding());

		// inputContainer data is to be hidden
		inputContainer = (LinearLayout) scrollView.findViewById(R.id.inputContainer);
		inputContainer.setVisibility(View.GONE);

		LinearLayout tickImageView = (LinearLayout) scrollView.findViewById(R.id.tick_icon);

		// get density
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// density holds the display height and densityCompare the width, both in pixels, read from
		// the current activity rather than from the passed context.
		ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int density = displayMetrics.heightPixels;
		int densityCompare = displayMetrics.widthPixels;
		rightIconsLayout = (LinearLayout) scrollView.findViewById(R.id.layout_right_icons);
		measuredValuesLayout = (FrameLayout) scrollView.findViewById(R.id.measured_values_layout);
		measuredValuesLayout.setVisibility(View.GONE);
		numericLayout = (RelativeLayout) scrollView.findViewById(R.id.numeric_layout);

		firstNumberPicker = (NumberPicker) scrollView.findViewById(R.id.numberPicker1);
		secondNumberPicker = (NumberPicker) scrollView.findViewById(R.id.numberPicker2);

		numericLayout.setVisibility((View.GONE));
		firstNumberPicker.setVisibility(View.GONE);
		secondNumberPicker.setVisibility(View.GONE);
		final int popUpWidth;

		// measurement drawer icon
		imgMeasuredValues = (LinearLayout) scrollView.findViewById(R.id.img_measured_values);
		// INVISIBLE rather than GONE keeps the drawer icon's space in the row while no field is
		// edited.
		imgMeasuredValues.setVisibility(View.INVISIBLE);
		this.setImg_measured_values(imgMeasuredValues);
		imgMeasuredValues.setOnClickListener(new ImgClickListener(this));

		// remote icon
		updateRemoteIconState(context);
		remoteIconView = (LinearLayout) scrollView.findViewById(R.id.remote_icon);
		remoteIconView.setOnClickListener(new RemoteClickListener(this));

		// measurement values
		measurementAdapter = new MeasurementAdapter(context, listener);
		// The adapter shares the inherited listener whose unit onClick and onItemClick also read;
		// taps on list rows come back to onItemClick.
		measurementAdapter.itemClickListener = this;

		measurementList = (ListView) scrollView.findViewById(R.id.measurement_list);
		measurementList.setAdapter(measurementAdapter);
		measurementEmpty = scrollView.findViewById(R.id.measurement_empty);
		measurementList.setVisibility(View.GONE);
		measurementEmpty.setVisibility(View.GONE);
		if (editingField != null) {
			editingField.setWallObjectOrNoteSelected(true);
		}

		// Phone portrait: sizes are fractions of the screen width with integer division; on a
		// 1080-pixel-wide screen the keypad gets 1080*77/100 = 831 pixels, the list 1047 and the
		// right icons 216.
		if (!ThermalUtils.isLandscape(getContext()) && !ThermalUtils.isTablet(getContext())) {

			// For Phone Portrait Orientation

			// image view
			LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			image_params.width = densityCompare * 77 / 100;

			// list view
			android.widget.FrameLayout.LayoutParams measurement_params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			measurement_params.width = densityCompare * 97 / 100;

			// keypad
			android.widget.FrameLayout.LayoutParams numpad_params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			numpad_params.width = image_params.width;
			numpad_params.topMargin = ThermalUtils.dpiToPixels(40);
			numericLayout.setLayoutParams(numpad_params);
			// right icons position
			rightIconsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rightIconsParams.width = densityCompare * 20 / 100;

			rightIconsLayout.setLayoutParams(rightIconsParams);
			measurementList.setLayoutParams(measurement_params);
		} else if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {

			// For Phone LandScape UI

			popUpWidth = (density >= densityCompare) ? density : densityCompare;
			LinearLayout.LayoutParams LL_imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Phone landscape: popUpWidth is the longer display side, so on 2340x1080 the keypad
			// width is 2340*68/100 = 1591, then 1591*80/100 = 1272, truncating after each step.
			LL_imageParams.width = popUpWidth * 68 / 100 * 80 / 100;

			// numpad
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.width = LL_imageParams.width;

			params.topMargin = ThermalUtils.dpiToPixels(80);
			numericLayout.setLayoutParams(params);
			// right icons position
			rightIconsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// This uses the width directly rather than the longer side: with width 2340 it is
			// 1591*20/100 = 318 pixels.
			rightIconsParams.width = densityCompare * 68 / 100 * 20 / 100;
			rightIconsLayout.setLayoutParams(rightIconsParams);
			invalidate();
		} else {

			// For Tablet

			LinearLayout.LayoutParams LL_imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// Tablet: widths come from the popup_std_size_min_size dimension instead of the
			// display; a 600-pixel value gives a keypad of 510 and right icons of 150 pixels.
			int poPupsize = (int) getContext().getResources().getDimensionPixelSize(
					R.dimen.popup_std_size_min_size);

			if (ThermalUtils.isTablet(getContext())) {
				params1.width = LL_imageParams.width = poPupsize * 85 / 100;
			} else {
				params1.width = LL_imageParams.width = poPupsize * 82 / 100;
			}

			if (measuredValuesLayout.getVisibility() == View.VISIBLE) {
				measuredValuesLayout.setVisibility(View.GONE);
				measurementList.setVisibility(View.GONE);
				measurementEmpty.setVisibility(View.GONE);
				inputContainer.setVisibility(View.VISIBLE);
				imgMeasuredValues.setVisibility(View.VISIBLE);

			}

			// Settings topMargin for keypad
			params1.topMargin = ThermalUtils.dpiToPixels(40);
			numericLayout.setLayoutParams(params1);

			// Settings keypad right icons position
			rightIconsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightIconsParams.width = poPupsize * 25 / 100;

			rightIconsLayout.setLayoutParams(rightIconsParams);
		}

		addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// fields
		valueFields = new ArrayList<>();

		// The manager lives on the application object and is created on first use with the
		// Bluetooth manager, so views reaching the same app object share one instance. If no app
		// object is found, measurementManager stays null and the load methods only update list
		// visibility.
		if (context instanceof Activity) {
			IMeasurementManager manager = null;
			ThermalApp thermalApp = ThermalApp.getThermalApp((Activity) context);
			if (thermalApp != null) {
				if (thermalApp.measurementManager == null) {
					thermalApp.measurementManager = MeasurementManagerImpl.newInstance(thermalApp.getApplicationContext(), thermalApp.initBluetoothManager());
				}
				manager = thermalApp.measurementManager;
			}
			measurementManager = manager;
		}
	}

	/**
	 * Undoes onAttachedToWindow: drops the change and Bluetooth registrations, hides input, keypad
	 * and drawer, and makes every field visible again. editingField itself is not cleared here.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (measurementManager != null) {
			measurementManager.unregisterChangedNotification(this);
		}

		if (inputContainer != null) {
			inputContainer.setVisibility(View.GONE);
		}
		if (imgMeasuredValues != null) {
			imgMeasuredValues.setVisibility(View.INVISIBLE);
		}
		if (measuredValuesLayout != null) {
			measuredValuesLayout.setVisibility(View.GONE);
		}
		if (numericLayout != null) {
			numericLayout.setVisibility(View.GONE);
		}
		// BLE
		BluetoothManager bluetoothManager = ThermalApp.getBluetoothManager(ThermalApp.currentActivity);
		if (bluetoothManager != null) {
			bluetoothManager.removeListener(this);
		}

		// restore all fields
		for (MenuValueField valueField : valueFields) {
			valueField.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers for change notifications on each attach; with no wall model the drawer gets every
	 * measurement, otherwise refreshValues filters for the selected line or rect.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (measurementManager != null) {
			measurementManager.registerChangedNotification(this);
			if (wallLineModel == null && wallRectModel == null) {
				loadAllMeasurements();
			} else {
				measurementManager.getGlobalMeasurementsList();
				refreshValues();
			}
		}
		BluetoothManager bluetoothManager = ThermalApp.getBluetoothManager(ThermalApp.currentActivity);
		if (bluetoothManager != null) {
			bluetoothManager.addListener(this);
		}
	}

	/**
	 * Clears the drawer, then chooses the list by selection: a wall line wins over a wall rect,
	 * and with neither set all measurements are shown. Each load method clears again and updates
	 * list visibility itself, so the final call repeats that step.
	 */
	public void refreshValues() {
		// get measurements
		measurementAdapter.clear();
		if (wallLineModel != null) {
			loadAreaMeasurements();
		} else if (wallRectModel != null) {
			loadVolumeMeasurements();
		} else if (wallLineModel == null && wallRectModel == null) {
			loadAllMeasurements();
		}
		updateListVisibility();
	}

	/*
	 * Load the measurements of result types 2, 3 and 10 for the selected wall rect
	 * into the "Measured Values" drawer
	 */
	public void loadVolumeMeasurements() {
		if (measurementManager != null) {
			measurementAdapter.clear();
			measurementManager.registerChangedNotification(this);
			List<DistanceMeasurement> measurements = measurementManager
					.getGlobalMeasurementsList();
			// Without a wall rect the list stays empty; otherwise only types 2, 3 and 10 are
			// copied, in the manager's order.
			if (wallRectModel != null) {
				for (int i = 0; i < measurements.size(); i++) {
					if (measurements.get(i).getResultType() == 2
							|| measurements.get(i).getResultType() == 3
							|| measurements.get(i).getResultType() == 10) {
						measurementAdapter.measurements.add(measurements.get(i));
					}
				}
			}
			measurementAdapter.notifyDataSetChanged();
			measurementList.setAdapter(measurementAdapter);
		}
		updateListVisibility();
	}

	/*
	 * Load the measurements of result types 1, 6, 7, 8, 9 and 14 for the selected
	 * wall line into the "Measured Values" drawer
	 */
	public void loadAreaMeasurements() {
		// The popover result becomes 1 before the manager is checked, so it changes even when
		// measurementManager is null.
		setMeasurementPopOverResult(1);
		if (measurementManager != null) {
			measurementAdapter.clear();
			measurementManager.registerChangedNotification(this);
			List<DistanceMeasurement> measurements = measurementManager
					.getGlobalMeasurementsList();
			// Without a wall line nothing is copied; types 1, 6, 7, 8, 9 and 14 pass the filter,
			// in the manager's order.
			if (wallLineModel != null) {
				for (int i = 0; i < measurements.size(); i++) {

					if (measurements.get(i).getResultType() == 1
							|| measurements.get(i).getResultType() == 7
							|| measurements.get(i).getResultType() == 8
							|| measurements.get(i).getResultType() == 9
							|| measurements.get(i).getResultType() == 6
							|| measurements.get(i).getResultType() == 14) {
						measurementAdapter.measurements.add(measurements.get(i));
					}
				}
			}
			measurementAdapter.notifyDataSetChanged();
			measurementList.setAdapter(measurementAdapter);
		}
		updateListVisibility();
	}

	/*
	 * Load the list of all measurements for the "Measured Values" drawer
	 */
	public void loadAllMeasurements() {
		if (measurementManager != null) {
			measurementAdapter.clear();
			measurementManager.registerChangedNotification(this);
			List<DistanceMeasurement> measurements = measurementManager
					.getGlobalMeasurementsList();
			// Copies every measurement unfiltered, in the manager's order.
			for (int i = 0; i < measurements.size(); i++) {
				measurementAdapter.measurements.add(measurements.get(i));
			}
			measurementAdapter.notifyDataSetChanged();
			measurementList.setAdapter(measurementAdapter);
		}
		updateListVisibility();
	}

	/*
	 * Update the visibility of the list and 'empty list' message.
	 */
	public void updateListVisibility() {
		// Does nothing while the drawer is hidden; when it is shown, exactly one of the list and
		// the empty message is visible, chosen by whether the adapter has items.
		if (measuredValuesLayout.getVisibility() == View.VISIBLE) {
			if (measurementAdapter.isEmpty()) {
				measurementList.setVisibility(View.GONE);
				measurementEmpty.setVisibility(View.VISIBLE);
			} else {
				measurementList.setVisibility(View.VISIBLE);
				measurementEmpty.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Closes editing only when a field is being edited, so a second call in a row does nothing;
	 * onSettingsChanged and applyFieldValue also call it.
	 */
	@Override
	public void onSelectionReset() {
		if (acceptsMeasureValue()) {
			// close editing
			closeEditing();
		}
	}

	/**
	 * Handles taps on field labels, boxes and clear buttons, identified by view id and by a
	 * MenuValueField stored as the view's tag; any view without such a tag is ignored.
	 */
	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(final View view) {
		Object tag = view.getTag();
		if (tag instanceof MenuValueField) {
			final int id = view.getId();
			switch (id) {
				case R.id.valueLabel:
				case R.id.valueLabel1:
				case R.id.boxView:
				case R.id.boxViewFtInc1:
				case R.id.valueLabel2:
				case R.id.boxViewFtInc2:
				case R.id.valueLabel3:
				case R.id.boxViewFtInc3: {

					MenuValueField valueField = (MenuValueField) tag;
					final int valueLabelId = view.getId();
					// Only when no field is being edited: a pending value (autoCommit with a
					// positive measure value) goes into the tapped field and is committed at once,
					// then reset to 0 with autoCommit turned off so it is used once; otherwise the
					// tapped field is opened for editing by its index.
					if (!acceptsMeasureValue()) {
						if (autoCommit && getMeasureValue() > 0) {
							valueField.setValueInMM(getMeasureValue());
							applyFieldValue(valueField, null);
							setMeasureValue(0f);
							setAutoCommit(false);
						} else {
							// new field
							int index = valueField.getIndex();
							if (!acceptsMeasureValue()) {
								selectField(index);
							}
						}
					}
					// Remembered for toggleMeasuredValuesLayout; tapping the first, second or
					// plain value label hides the keypad and both pickers.
					selectedId = valueLabelId;
					if (valueLabelId == R.id.valueLabel1 || valueLabelId == R.id.valueLabel2
							|| valueLabelId == R.id.valueLabel) {
						numericLayout.setVisibility((View.GONE));
						secondNumberPicker.setVisibility(View.GONE);
						firstNumberPicker.setVisibility(View.GONE);
					}
					// Only with a wall rect selected: type 3 sets the volume flag, 2 or 10 the
					// area flag, other types clear both. Without a wall rect the field's flags
					// stay as they were.
					if (getSelectedWallRect() != null) {
						// 3: volume, 2 and 10: area
						if (getMeasurementType() == 3) {
							valueField.setVolumeMeasurement(true);
						} else if (getMeasurementType() == 2
								|| getMeasurementType() == 10
								|| getMeasurementType() == 3) {
							valueField.setAreaMeasurement(true);

						} else {
							valueField.setVolumeMeasurement(false);
							valueField.setAreaMeasurement(false);
						}

					}
					boolean pickerPresent = false;
					// The fraction pickers apply only to the feet-fraction-inch and fraction-inch
					// units, and only when a field is already editing and the tapped view is the
					// third label or box.
					if (listener.unit.equals(LengthUnit.ftfractin) || listener.unit.equals(LengthUnit.fractin)) {
						if ((acceptsMeasureValue() && (valueLabelId == R.id.valueLabel3 || valueLabelId == R.id.boxViewFtInc3))) {
							String[] values = new String[]{"0", "1"};
							// The label text is split at the slash into numerator and denominator;
							// an empty label counts as 0/1, and a label of 3/8 gives the values 3
							// and 8.
							if (!editingField.getValueLabel3().getText().toString().isEmpty()) {
								values = editingField.getValueLabel3().getText().toString().trim().split("/");
							}

							// fraction denominators
							final String[] listValues = new String[]{"2", "4", "8", "16", "32"};
							secondNumberPicker.setDisplayedValues(listValues);
							secondNumberPicker.setWrapSelectorWheel(false);
							secondNumberPicker.setMinValue(0);
							secondNumberPicker.setMaxValue(listValues.length - 1);
							// Denominator 8 sits at index 2, so the numerator choices become 0 to
							// 7. A denominator not in the list, such as the default 1, gives -1:
							// updateNumberPickerValues maps it to the choices 0 and 1, and with
							// wrapping off NumberPicker clamps the value -1 to its first entry.
							int position = Arrays.asList(listValues).indexOf(values[1]);
							secondNumberPicker.setValue(position);
							updateNumberPickerValues(position);
							secondNumberPicker
									.setOnValueChangedListener(new NumberPickerListener(this, listValues, 0));
							// The numerator is looked up in the choices just built; for 3/8 that
							// is index 3.
							if (firstPickerValues != null) {
								int pos = Arrays.asList(firstPickerValues).indexOf(values[0]);
								firstNumberPicker.setValue(pos);
							}
							// Both pickers get a NumberPickerListener over the same denominator
							// list, the second picker with mode 0 and the first with mode 1.
							firstNumberPicker.setOnValueChangedListener(new NumberPickerListener(this, listValues, 1));
							numericLayout.setVisibility(View.VISIBLE);
							firstNumberPicker.setVisibility(View.VISIBLE);
							secondNumberPicker.setVisibility(View.VISIBLE);

							// The keypad slides up from 300 pixels below over 300 ms and stays at
							// its end position because fillAfter is set.
							TranslateAnimation anim = new TranslateAnimation(0, 0, 300, 0);
							anim.setDuration(Long.parseLong("300"));
							anim.setFillAfter(true);
							numericLayout.startAnimation(anim);
							pickerPresent = true;
						} else {
							// For other taps with a fraction unit the same translation runs with
							// zero duration, which puts the keypad straight at its end position.
							TranslateAnimation anim = new TranslateAnimation(0, 0, 300, 0);
							anim.setDuration(Long.parseLong("0"));
							anim.setFillAfter(true);
							numericLayout.startAnimation(anim);
						}
					}

					// While editing, any tap that did not open the pickers hides the keypad.
					if (acceptsMeasureValue() && !pickerPresent) {
						numericLayout.setVisibility((View.GONE));
					}

				}
				break;
				// Resets the row named by the button's tag to zero.
				case R.id.clearButton:
				case R.id.clearButton1:
				case R.id.clearButton2:
				case R.id.clearButton3:
					// we are one of the 4 clear buttons
					clearField((MenuValueField) tag, selectedMeasurement);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Rebuilds the numerator choices for a denominator index: 0 gives 0 to 1, 1 gives 0 to 3, 2
	 * gives 0 to 7, 3 gives 0 to 15, 4 gives 0 to 31, -1 gives 0 to 1, and any other index keeps
	 * the picker's current displayed values.
	 */
	public void updateNumberPickerValues(int position) {
		if (position == 0) {
			firstPickerValues = new String[]{"0", "1"};
		} else if (position == 1) {
			firstPickerValues = new String[]{"0", "1", "2", "3"};
		} else if (position == 2) {
			firstPickerValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
		} else if (position == 3) {
			firstPickerValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
					"11", "12", "13", "14", "15"};
		} else if (position == 4) {
			firstPickerValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
					"11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
					"24", "25", "26", "27", "28", "29", "30", "31"};
		} else if (position == -1) {
			firstPickerValues = new String[]{"0", "1"};
		} else {
			firstPickerValues = firstNumberPicker.getDisplayedValues();
		}
		firstNumberPicker.setMinValue(0);
		firstNumberPicker.setWrapSelectorWheel(false);
		// Displayed values are cleared before the maximum changes because NumberPicker expects the
		// displayed array to label every value from min to max; with the old array still set,
		// raising the maximum from 1 to 31 would leave values without a label. If
		// firstPickerValues is null the maximum stays as it was.
		firstNumberPicker.setDisplayedValues(null);
		if (firstPickerValues != null) {
			firstNumberPicker.setMaxValue(firstPickerValues.length - 1);
			firstNumberPicker.setDisplayedValues(firstPickerValues);
		}
	}

	/**
	 * Makes the field with the matching index the editing field and fades every other field out;
	 * the index is expected to match a field in valueFields, since editingField is read right
	 * after the loop.
	 */
	public void selectField(int selectedIndex) {
		for (MenuValueField valueField : valueFields) {
			boolean selected = valueField.getIndex() == selectedIndex;
			if (selected) {
				editingField = valueField;
				if (popover != null && popover.menuListPresent) {
					valueField.setWallObjectOrNoteSelected(true);
				}
				boolean isManualEntry = getSelectedWallRect() != null && getSelectedWallRect().getIsManualEntry();
				valueField.setEditing(true, isManualEntry);
				if (menuPopover != null) {
					menuPopover.editing = true;
				}

				// Value changes of the edited field are reported back to this view.
				editingField.setOnValueFieldChangeListener(this);
			} else {
				// Other fields fade out through a listener given GONE; closeEditing and
				// onDetachedFromWindow make them visible again.
				Animation anim = AnimationUtils.loadAnimation(valueField.getContext(), R.anim.fade_out);
				anim.setAnimationListener(new VisibilityAnimationListener(View.GONE, valueField));
				valueField.startAnimation(anim);
			}
		}
		// Phone landscape with a wall without menu item, or in measurement mode: the right icons
		// and drawer icon take 22% of the longer display side, 514 pixels on a 2340x1080 screen;
		// otherwise the drawer icon takes the width the right icons got in init.
		if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext()) && (editingField.wallWithoutMenuItem || measurementMode)) {
			// get density
			DisplayMetrics displayMetrics = new DisplayMetrics();
			ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int density = displayMetrics.heightPixels;
			int densityCompare = displayMetrics.widthPixels;
			int popUpWidth = (density >= densityCompare) ? density : densityCompare;
			LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			image_params.width = popUpWidth * 77 / 100;
			editingField.setWallObjectOrNoteSelected(true);
			LinearLayout.LayoutParams rightIconsParamsTemp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rightIconsParamsTemp.width = popUpWidth * 22 / 100;
			rightIconsLayout.setLayoutParams(rightIconsParamsTemp);
			LinearLayout.LayoutParams measured_values_params_temp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			measured_values_params_temp.width = rightIconsParamsTemp.width;
			imgMeasuredValues.setLayoutParams(measured_values_params_temp);
		} else {
			LinearLayout.LayoutParams measured_values_params_temp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			measured_values_params_temp.width = rightIconsParams.width;
			imgMeasuredValues.setLayoutParams(measured_values_params_temp);
		}
		// In phone landscape the picture screen's action bar is hidden while editing and the
		// popover switches to its picture layout with title bar and title shown; closeEditing
		// reverses both. The close icon's clicks are routed to this view's onClick.
		if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext()) && editingField != null) {
			if (popover != null) {
				if (popover.delegate != null) {
					if (((PicturePopupLayerView) popover.delegate).delegate != null) {
						Activity delegateActivity = (PictureActivity) ((PicturePopupLayerView) popover.delegate).delegate;
						if (delegateActivity.getActionBar() != null) {
							delegateActivity.getActionBar().hide();
						}
					}
				}
				popover.applyPictureLayoutRules(true);
				popover.titleBar.setVisibility(View.VISIBLE);
				popover.titleView.setVisibility(View.VISIBLE);
				popover.closeIcon.setOnClickListener(this);
			}
			MenuPopover menupop = menuPopover;
			// Popovers flagged as measure popovers or as without title are only moved to the
			// top-left corner; other popovers are also resized.
			if (popover != null && (popover.measurePopover || popover.popOverWithoutTitle)) {
				popover.setClampedPosition(0, 0);
				popover.invalidate();
			} else if (popover != null) {
				popover.setClampedPosition(0, 0);
				final int popUpHeight;
				final int popUpWidth;
				// get density
				DisplayMetrics displayMetrics = new DisplayMetrics();
				ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				int density = displayMetrics.heightPixels;
				int densityCompare = displayMetrics.widthPixels;
				// Height is the shorter and width the longer display side; on 2340x1080 the menu
				// list gets 1080 pixels high and 702 wide (30% of 2340) and the list container
				// 1801 wide (77%).
				if (density <= densityCompare) {
					popUpHeight = density;
					popUpWidth = densityCompare;
				} else {
					popUpHeight = densityCompare;
					popUpWidth = density;
				}
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				linearLayoutParams.height = popUpHeight;
				linearLayoutParams.width = (int) (30f * popUpWidth / 100f);

				if (popover.menuItemList != null) {
					popover.menuItemList.setLayoutParams(linearLayoutParams);
				}

				linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				linearLayoutParams.width = (int) (77 * popUpWidth / 100f);
				if (popover.listContainer != null) {
					popover.listContainer.setLayoutParams(linearLayoutParams);
				}
				if (menupop != null) {
					menupop.rebuildAdapter(true);
				}
				popover.invalidate();
				invalidate();
			} else {
				invalidate();
			}

		}
		// Input area and drawer icon slide in from the bottom, each with a listener given VISIBLE;
		// the remote icon is then re-evaluated for the new editing field.
		Animation anim = AnimationUtils.loadAnimation(inputContainer.getContext(),
				R.anim.slide_in_bottom);
		anim.setAnimationListener(new VisibilityAnimationListener(View.VISIBLE, inputContainer));
		inputContainer.startAnimation(anim);
		anim = AnimationUtils.loadAnimation(imgMeasuredValues.getContext(),
				R.anim.slide_in_bottom);
		anim.setAnimationListener(new VisibilityAnimationListener(View.VISIBLE, imgMeasuredValues));
		imgMeasuredValues.startAnimation(anim);
		updateRemoteIconState(getContext());
	}

	/**
	 * Re-applies settings to every field, gives the drawer's date and time formats the settings'
	 * locale in medium style, then closes any editing in progress.
	 */
	@Override
	public void onSettingsChanged(AppSettings settings) {
		// update value fields
		for (MenuValueField valueField : valueFields) {
			valueField.onSettingsChanged(settings);
		}

		// update measurement items
		measurementAdapter.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, settings.getLocale());
		measurementAdapter.timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, settings.getLocale());
		measurementAdapter.notifyDataSetChanged();

		// close editing
		onSelectionReset();
	}

	/**
	 * Commits a field: sets its flags, closes the drawer and the pickers, writes the label text
	 * into the value, reports the change, then closes editing. The commit comes before
	 * onSelectionReset because closeEditing clears editingField and ends editing mode on every
	 * field. Type 3 with a wall rect sets the volume flag; type 2 with a wall rect, or type 10
	 * with or without one, sets the area flag.
	 */
	public void applyFieldValue(final MenuValueField valueField, final DistanceMeasurement measurement) {
		if (getSelectedWallRect() != null && getMeasurementType() == 3) {
			valueField.setVolumeMeasurement(true);
			valueField.setAreaMeasurement(false);
		} else if (getSelectedWallRect() != null && getMeasurementType() == 2
				|| getMeasurementType() == 10) {
			valueField.setAreaMeasurement(true);
			valueField.setVolumeMeasurement(false);
		} else {
			valueField.setVolumeMeasurement(false);
			valueField.setAreaMeasurement(false);
		}
		// The toggle only hides the drawer here, since it runs only while the drawer is visible.
		if (measuredValuesLayout.getVisibility() == View.VISIBLE) {
			toggleMeasuredValuesLayout();
		}

		numericLayout.setVisibility((View.GONE));
		secondNumberPicker.setVisibility(View.GONE);
		firstNumberPicker.setVisibility(View.GONE);

		valueField.commitValueFromLabels();
		onValueChanged(valueField, measurement);
		onSelectionReset();
		invalidate();
	}

	/**
	 * Leaves editing mode: forgets the editing field, clears the menu popover's editing flag,
	 * shows the action bar again and slides the input area and drawer icon out. Every field
	 * becomes visible and leaves editing mode, then the phone-landscape and tablet-landscape
	 * layouts are restored.
	 */
	public void closeEditing() {
		if (editingField != null) {
			// deselect old view
			editingField = null;
		}
		if (menuPopover != null) {
			menuPopover.editing = false;
		}
		// popover view
		if (popover != null) {
			if (popover.delegate != null) {
				if (((PicturePopupLayerView) popover.delegate).delegate != null) {
					Activity delegateActivity = (PictureActivity) ((PicturePopupLayerView) popover.delegate).delegate;
					if (delegateActivity.getActionBar() != null) {
						delegateActivity.getActionBar().show();
					}
				}
			}
			if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {
				popover.applyPictureLayoutRules(false);
			}
			// The title bar is hidden on every device, although selectField shows it only in phone
			// landscape.
			popover.titleBar.setVisibility(View.GONE);
		}
		measuredValuesLayout.setVisibility(View.GONE);
		numericLayout.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(inputContainer.getContext(),
				R.anim.slide_out_bottom);
		anim.setAnimationListener(new VisibilityAnimationListener(View.GONE, inputContainer));
		inputContainer.startAnimation(anim);
		anim = AnimationUtils.loadAnimation(imgMeasuredValues.getContext(),
				R.anim.slide_out_bottom);
		anim.setAnimationListener(new VisibilityAnimationListener(View.INVISIBLE, imgMeasuredValues));
		imgMeasuredValues.startAnimation(anim);

		// show all fields
		for (MenuValueField valueField : valueFields) {
			// Every field leaves editing mode; fields faded to GONE in selectField are made
			// visible again here.
			valueField.setVisibility(View.VISIBLE);
			// Re-applies each field's current enabled state now that it is visible again.
			valueField.setEnabled(valueField.isEnabled());
			boolean isManualEntry = getSelectedWallRect() != null && getSelectedWallRect().getIsManualEntry();
			valueField.setEditing(false, isManualEntry);
		}
		// Phone landscape: the menu list returns to the dimension-based height with wrap-content
		// width and the list container to full size, both left-aligned, undoing the sizes set in
		// selectField.
		if (!ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {
			if (popover != null) {
				android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
				ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayoutParams.height = (int) getContext().getResources().getDimensionPixelSize(
						R.dimen.popup_std_size_min_size);
				linearLayoutParams.gravity = Gravity.LEFT;
				if (popover.menuItemList != null) {
					popover.menuItemList.setLayoutParams(linearLayoutParams);
				}
				linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				linearLayoutParams.gravity = Gravity.LEFT;
				if (popover.listContainer != null) {
					popover.listContainer.setLayoutParams(linearLayoutParams);
				}
				popover.invalidate();
			}
			invalidate();

			if (menuPopover != null) {
				// A DelayedRunnable is posted 10 ms ahead on this thread's looper, with mode 0
				// when a menu popover exists and mode 1 otherwise; the menu adapter is rebuilt at
				// once, before that delayed work runs.
				new Handler().postDelayed(new DelayedRunnable(this, 0), 10);
				menuPopover.rebuildAdapter(false);

			} else if (popover != null) {
				new Handler().postDelayed(new DelayedRunnable(this, 1), 10);
			}
			invalidate();


		}

		// Tablet landscape re-shows the menu item at the menu popover's selected position.
		if (ThermalUtils.isTablet(getContext()) && ThermalUtils.isLandscape(getContext())) {
			if (menuPopover != null) {
				menuPopover.showItem(menuPopover.menuItems[menuPopover.getSelectedItemPosition()]);
			}
		}

		// The drawer, list and empty message are hidden once more after the layout changes, and
		// the remote icon is re-evaluated now that no field is edited.
		measuredValuesLayout.setVisibility(View.GONE);
		measurementList.setVisibility(View.GONE);
		measurementEmpty.setVisibility(View.GONE);

		updateRemoteIconState(getContext());
	}

	/**
	 * Resets a field to zero: the millimetre value is always zeroed; with a fraction unit only the
	 * active part changes (feet, inches, or otherwise the fraction to 0/0), with other units the
	 * displayed value is zeroed. The labels are then redrawn from that state.
	 */
	public void clearField(MenuValueField valueField, DistanceMeasurement measurement) {
		valueField.valueInMM = (double) 0.00;
		Converter unit = valueField.getUnit();
		if (unit.equals(LengthUnit.ftfractin) || unit.equals(LengthUnit.fractin)) {
			if (valueField.activeField == valueField.footLabel) {
				valueField.footLabel.setText("0");
			} else if (valueField.activeField == valueField.inchLabel) {
				valueField.inchLabel.setText("0");
			} else {
				valueField.setFractionValue("0", "0");
			}
		} else {
			valueField.displayedValue = 0.00;
		}
		// update labels
		valueField.updateValueLabels();
	}

	/**
	 * Switches between the drawer and the input area. Opening hides the input area as INVISIBLE,
	 * hides the pickers and lets updateListVisibility choose between list and empty message;
	 * closing shows the input area and brings the pickers back only when selectedId is the third
	 * label or box.
	 */
	public void toggleMeasuredValuesLayout() {
		// show measured values layout
		if (measuredValuesLayout.getVisibility() == View.GONE) {
			inputContainer.setVisibility(View.INVISIBLE);
			numericLayout.setVisibility(View.GONE);
			firstNumberPicker.setVisibility(View.GONE);
			secondNumberPicker.setVisibility(View.GONE);
			imgMeasuredValues.setVisibility(View.VISIBLE);
			measuredValuesLayout.setVisibility(View.VISIBLE);
			measurementList.setVisibility(View.VISIBLE);
			measurementEmpty.setVisibility(View.VISIBLE);
			updateListVisibility();
		} else {// hide measured values layout
			inputContainer.setVisibility(View.VISIBLE);
			if (selectedId != R.id.valueLabel3 && selectedId != R.id.boxViewFtInc3) {
				numericLayout.setVisibility((View.GONE));
				firstNumberPicker.setVisibility(View.GONE);
				secondNumberPicker.setVisibility(View.GONE);
			} else {
				numericLayout.setVisibility(View.VISIBLE);
				firstNumberPicker.setVisibility(View.VISIBLE);
				secondNumberPicker.setVisibility(View.VISIBLE);
			}
			imgMeasuredValues.setVisibility(View.VISIBLE);
			measuredValuesLayout.setVisibility(View.GONE);
			measurementList.setVisibility(View.GONE);
			measurementEmpty.setVisibility(View.GONE);
		}
		// Both directions play the same slide of the drawer from 300 pixels below over 300 ms,
		// including right after it was hidden.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 300, 0);
		anim.setDuration(Long.parseLong("300"));
		anim.setFillAfter(true);
		measuredValuesLayout.startAnimation(anim);
	}

	/**
	 * Takes a value in millimetre-based units. A selected wall rect loses its manual-entry flag
	 * and keeps its measurement type; without one the type becomes 1, so the field gets neither
	 * flag. While editing, the value goes into the editing field and is committed with
	 * selectedMeasurement; otherwise the parent class handles it.
	 */
	@Override
	public void setMeasureValue(final float f) {
		if (getSelectedWallRect() != null) {
			getSelectedWallRect().setIsManualEntry(false);
			measurementType = getMeasurementType();
		} else {
			measurementType = 1;
		}
		if (acceptsMeasureValue()) {
			if (getMeasurementType() == 3) {
				editingField.setVolumeMeasurement(true);
				editingField.setAreaMeasurement(false);
			} else if (getMeasurementType() == 2
					|| getMeasurementType() == 10) {
				editingField.setAreaMeasurement(true);
				editingField.setVolumeMeasurement(false);
			} else {
				editingField.setVolumeMeasurement(false);
				editingField.setAreaMeasurement(false);
			}
			editingField.setValueInMM((double) f);
			applyFieldValue(editingField, selectedMeasurement);

		} else {
			super.setMeasureValue(f);
		}
	}

	/**
	 * Called once a field's value is committed, with the picked measurement or null for a typed
	 * value. Subclasses store the value in the selected model first; here the measured-values
	 * list is reloaded for the current selection.
	 */
	@Override
	public void onValueChanged(MenuValueField field, DistanceMeasurement result) {
		// The null check covers calls that come before init has created the adapter.
		if (measurementAdapter != null) {
			refreshValues();
		}
	}

	/**
	 * Shows in the field with the given index the value stored in the selected model: the result
	 * measurement of a wall rect (or its first length), or the length of a wall line.
	 */
	public void refreshFromResult(int resultIndex) {
		MenuValueField target = null;
		for (MenuValueField valueField : valueFields) {
			if (valueField.getIndex() == resultIndex) {
				target = valueField;
				break;
			}
		}
		// An index no field has leaves everything unchanged; a wall rect takes precedence over a
		// wall line, and with neither selected the field keeps its value.
		if (target == null) {
			return;
		}
		if (getSelectedWallRect() != null) {
			if (getSelectedWallRect().getResultMeasurement() != null) {
				target.setValueInMM(getSelectedWallRect().getResultMeasurement().getResultValue());
			} else {
				target.setValueInMM(getSelectedWallRect().getMeasureLength1());
			}
		} else if (getSelectedWallLine() != null) {
			target.setValueInMM(getSelectedWallLine().getMeasureLength1());
		}
	}

	/**
	 * Redraws the fields with the current settings and lays the popover out again.
	 */
	public void refreshLayout() {
		// The inherited listener, whose unit onClick reads, is handed to each field's
		// onSettingsChanged; without it only the layout pass runs.
		if (listener != null) {
			for (MenuValueField valueField : valueFields) {
				valueField.onSettingsChanged(listener);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * After a wall line was selected: the fields edit plain lengths and the measured-values list
	 * offers the length results.
	 */
	public void refreshLineState() {
		// Type 1 gives edited fields neither area nor volume flag; refreshValues then picks the
		// list by whichever wall model is set.
		measurementType = 1;
		refreshValues();
		updateRemoteIconState(getContext());
	}

	/**
	 * After a wall rect was selected: the fields follow the popover's result type (area or
	 * volume) and the measured-values list offers the area and volume results.
	 */
	public void refreshRectState() {
		// The type is copied before refreshValues runs, so a reset of the popover result to 1 by
		// loadAreaMeasurements during that call does not reach measurementType.
		measurementType = getMeasurementPopOverResult();
		refreshValues();
		updateRemoteIconState(getContext());
	}

	public MenuValueField getEditingField() {
		return editingField;
	}

	/**
	 * Editing mode is defined solely by a non-null editingField; most branches in this view test
	 * it through this method.
	 */
	@Override
	public boolean acceptsMeasureValue() {
		return editingField != null;
	}

	public ViewGroup getValuesContainer() {
		return valuesContainer;
	}

	/**
	 * Computed once and cached in valuesPadding; because 0 marks a value not yet computed, a zero
	 * result is recomputed on each call.
	 */
	public int getValuesPadding() {
		if (valuesPadding == 0) {
			valuesPadding = ThermalUtils.dpToPixels(0);
		}
		return valuesPadding;
	}

	/**
	 * Results delivered through this callback are ignored by this view.
	 */
	@Override
	public void onMeasurementResult(DistanceMeasurement m) {
		return;
	}

	public List<MenuValueField> getValueFields() {
		return this.valueFields;
	}

	public int getMeasurementType() {
		return this.measurementType;
	}

	public int getMeasurementPopOverResult() {
		return this.measurementPopOverResult;
	}

	public void setMeasurementPopOverResult(int result) {
		this.measurementPopOverResult = result;
	}

	/**
	 * Device callbacks may arrive off the main thread, so the work is handed to the current
	 * activity's UI thread, mode 0 for connect and 1 for disconnect; runOnUiThread runs it at once
	 * when already on that thread.
	 */
	@Override
	public void onDeviceConnected(BleDevice device) {
		ThermalApp.currentActivity.runOnUiThread(new DeviceConnectionRunnable(this, 0));
	}

	@Override
	public void onDeviceDisconnected() {
		ThermalApp.currentActivity.runOnUiThread(new DeviceConnectionRunnable(this, 1));
	}

	/**
	 * The remaining device callbacks have no effect on this view.
	 */
	@Override
	public void onDeviceListChanged(ArrayList list) {

	}

	@Override
	public void didReceiveGLMMeasurement(DistanceMeasurement measurement, boolean main) {
	}

	@Override
	public void didReceiveGISMeasurement(ThermoMeasurement measurement) {

	}

	@Override
	public void didReceiveGISPicture(ThermoMeasurement measurement, byte[] data) {

	}

	@Override
	public void onGISPictureProgress(int progress) {

	}

	@Override
	public void connectivityStatusChanged(int status) {

	}

	/**
	 * The remote icon is enabled at full opacity only with a connected Bluetooth manager that has
	 * device settings and no field keyed stages being edited, otherwise disabled at 40% opacity.
	 * While a stages field is edited the drawer icon is disabled the same way. With no Bluetooth
	 * manager or no remote icon view neither icon changes. The context must be an Activity.
	 */
	public void updateRemoteIconState(Context context) {
		BluetoothManager bt = ThermalApp.getBluetoothManager((Activity) context);
		if (bt != null && remoteIconView != null) {
			GLMDeviceController settings = bt.getSettings();
			remoteIconView.setEnabled(bt.isConnected() && settings != null && !(editingField != null && editingField.getKey().equals("stages")));
			remoteIconView.setAlpha(
					bt.isConnected() && settings != null && !(editingField != null && editingField.getKey().equals("stages"))
							? 1.0f
							: 0.4f);

			if (editingField != null && editingField.getKey().equals("stages")) {
				imgMeasuredValues.setEnabled(false);
				imgMeasuredValues.setAlpha(0.4f);
			} else {
				imgMeasuredValues.setEnabled(true);
				imgMeasuredValues.setAlpha(1.0f);
			}
		}
	}

	public LinearLayout getImg_measured_values() {
		return imgMeasuredValues;
	}

	private void setImg_measured_values(LinearLayout imgMeasuredValues) {
		this.imgMeasuredValues = imgMeasuredValues;
	}

	/**
	 * Applies a tapped drawer row to the editing field; taps while nothing is edited are ignored.
	 * measurementType takes the row's result type, so the field's flags follow the tapped
	 * measurement.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (editingField != null) {
			DistanceMeasurement m = measurementAdapter.getItem(position);
			measurementType = m.getResultType();


			selectedMeasurement = m;
			if (selectedMeasurement.getResultType() == 2) {
				measurementType = 2;
			} else if (selectedMeasurement.getResultType() == 3) {
				measurementType = 3;
			} else if (selectedMeasurement.getResultType() == 10) {
				measurementType = 10;
			}
			// Type 4 values are passed on unscaled and skip the factors below.
			if (selectedMeasurement.getResultType() == 4) {
				setMeasureValue(selectedMeasurement.getResultValue());
				return;
			}
			// scale the result value to the field's millimetre based value
			float conversionFactor = 1;
			// Factors by type: 2 and 10 use 1,000,000, type 3 uses 1,000,000,000 (or 10^12 with
			// the Taiwanese foot unit), and 1, 6, 7, 8, 9 and 14 use 1000; any other type keeps 1.
			// A type 2 result of 2.5 becomes 2,500,000 before setMeasureValue.
			if (selectedMeasurement.getResultType() == 2
					|| selectedMeasurement.getResultType() == 10) {
				conversionFactor = 1000000;
			} else if (selectedMeasurement.getResultType() == 3) {
				LengthUnit unit = listener.unit;
				// The unit is matched by comparing its localised name string with the
				// taiwanese_foot string resource.
				if (getContext().getString(unit.stringResId).equals(
						getContext().getString(R.string.taiwanese_foot))) {
					conversionFactor = 1000000000000f;
				} else {
					conversionFactor = 1000000000;
				}
			} else if (selectedMeasurement.getResultType() == 1
					|| selectedMeasurement.getResultType() == 7
					|| selectedMeasurement.getResultType() == 9
					|| selectedMeasurement.getResultType() == 8
					|| selectedMeasurement.getResultType() == 6
					|| selectedMeasurement.getResultType() == 14) {
				conversionFactor = 1000;
			}

			// editingField is non-null here, so setMeasureValue writes the scaled value into the
			// editing field and commits it.
			setMeasureValue(selectedMeasurement.getResultValue() * conversionFactor);
		}
	}
}
