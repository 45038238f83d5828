/*
 * Click handler for the RetrieveCustomerData screen whose behaviour is picked by an action code:
 * hiding or following the pro-plan prompt, back navigation, the share button, and opening
 * settings. Sharing splits by device type. Tablets build a bottom sheet anchored to the share
 * button, grey out options that lack content or need a plan, and wire each option to
 * app.ui2.CustomerDataClickListener. Handhelds find which overview fragment is visible and export
 * from it. State is shared through ImportHelper's static fields currentSheet, isSheetDismissed and
 * isDeleteHidden.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.di.Analytics;
import app.dialog2.ProjectDetailsFragment;
import app.dialog2.ThermalImageListFragment;
import app.dialog2.ThermoOverviewFragment;
import app.features.FeatureFlags;
import app.ui2.ImportHelper;
import app.ui2.SwitchDispatcher;
import app.ui2.ThermalUtils;
import billing.ConditionResult;
import ui.tooltip.BottomSheetBuilder;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;

public final class CustomerDataClickListener implements View.OnClickListener
{
  public final int action;
  public final RetrieveCustomerData activity;

  public CustomerDataClickListener(RetrieveCustomerData activity, int action)
  {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    RetrieveCustomerData activity = this.activity;
    switch (action)
    {
      case 0:
        activity.proPlanLayout.setVisibility(View.GONE);
        break;
      // Hides the prompt and logs the analytics event before the network check; when offline, the
      // toast is shown on ThermalApp.currentActivity rather than on this activity.
      case 1:
                /*Go to plan screen*/
        activity.proPlanLayout.setVisibility(View.GONE);
        Analytics.trackEvent2("Pro label", "Export", "Project export");
        if (ThermalUtils.isNetworkConnected(activity))
        {
          activity.startActivity(new Intent(activity, PlanActivity.class));
        }
        else
        {
          Toast.makeText(ThermalApp.currentActivity, activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
        }
        break;
      case 2:
        String fromClass1 = RetrieveCustomerData.lastRenameTarget;
        // Cases 2 and 3 behave the same: tablets close the activity, and phones reset the header
        // and step back.
        if (ThermalUtils.isTablet(activity.getApplicationContext()))
        {
          activity.finish();

        }
        else
        {
          activity.resetHeader();
          activity.handleBackNavigation();
        }
        break;
      case 3:
        String fromClass = RetrieveCustomerData.lastRenameTarget;
        if (ThermalUtils.isTablet(activity.getApplicationContext()))
        {
          activity.finish();
        }
        else
        {
          activity.resetHeader();
          activity.handleBackNavigation();
        }
        break;
      case 4:
        String fromClass2 = RetrieveCustomerData.lastRenameTarget;
        // Set before branching, so the flag is true on both the tablet and the handheld share
        // paths.
        ImportHelper.isDeleteHidden = Boolean.TRUE;
        if (ThermalUtils.isTablet(activity))
        {
          ImageView shareButton = activity.shareButton;
          // The option listeners below receive host, not this activity itself.
          final RetrieveCustomerData activity_for_button_2 = activity.host;
          final ProjectModel project = activity.project;
          final ConditionResult detailHolder = activity.detailHolder;

          BottomSheetBuilder builder = new BottomSheetBuilder(activity);
          builder.anchorView = shareButton;
          // The values 80 and -1 match Android's Gravity.BOTTOM and MATCH_PARENT constants.
          builder.gravity = 80;
          builder.dismissOnInsideTouch = false;
          builder.dismissOnOutsideTouch = true;
          builder.width = -1;
          builder.cornerRadius = 10.0F;
          builder.marginLeft = 0.0F;
          builder.marginRight = 0.0F;
          builder.dimBackground = true;
          builder.setLayout(R.layout.share_dialog_overview);
          builder.focusable = true;
          builder.orientation = 4;
          builder.onDismissListener = new SwitchDispatcher(0);
          // Every lookup below goes through this sheet's contentView, so the share_dialog_overview
          // layout must contain each of these ids, or the later calls throw NullPointerException.
          ImportHelper.currentSheet = builder.create();

          ImageView projectIcon = ImportHelper.currentSheet.contentView.findViewById(R.id.project_icon);
          ImageView thermalIcon = ImportHelper.currentSheet.contentView.findViewById(R.id.thermal_icon);
          ImageView spotIcon = ImportHelper.currentSheet.contentView.findViewById(R.id.spot_icon);
          ImageView proIcon = ImportHelper.currentSheet.contentView.findViewById(R.id.pro_icon);
          TextView optOneProject = ImportHelper.currentSheet.contentView.findViewById(R.id.opt_one_project);
          TextView optTwoThermal = ImportHelper.currentSheet.contentView.findViewById(R.id.opt_two_thermal_images);
          TextView optThreeSpot = ImportHelper.currentSheet.contentView.findViewById(R.id.opt_three_spot_measurements);
          final TextView shareTitle = ImportHelper.currentSheet.contentView.findViewById(R.id.share_popover_title);


          ConstraintLayout linkThermoLayout = ImportHelper.currentSheet.contentView.findViewById(R.id.linkThermo);
          if (FeatureFlags.isProEnabled())
          {
            proIcon.setVisibility(View.VISIBLE);
          }
          else
          {
            proIcon.setVisibility(View.GONE);
          }
          shareTitle.setText(activity.getString(R.string.share));
          // The project option turns grey when a plan is required but not held; grayOutShare also
          // dims the thermal, spot and project options when the project has no pictures, no thermo
          // entries or no notes.
          if (detailHolder.isProRequired() && !detailHolder.hasProAccess())
          {
            optOneProject.setTextColor(Color.GRAY);
            projectIcon.setColorFilter(Color.GRAY);
          }
          if (project.getPictures().isEmpty())
          {
            ImportHelper.grayOutShare(optTwoThermal, thermalIcon);
          }
          if (project.getThermoList().isEmpty())
          {
            ImportHelper.grayOutShare(optThreeSpot, spotIcon);
          }
          if (!ThermalUtils.hasAnyNotes(project))
          {
            ImportHelper.grayOutShare(optOneProject, projectIcon);
          }
          // The sheet is shown unless the flag says one is up; its dismiss listener clears the flag.
          if (ThermalUtils.isTablet(activity))
          {
            // Because the sheet is rebuilt into currentSheet on every tap before this check, a
            // repeat tap while the flag is set replaces the stored sheet but does not display it.
            if (ImportHelper.currentSheet != null)
            {
              if (!ImportHelper.isSheetDismissed)
              {
                ImportHelper.currentSheet.show();
                ImportHelper.isSheetDismissed = true;
              }
            }
          }
          linkThermoLayout.setVisibility(View.GONE);
          // These listeners come from the app.ui2 class of the same name; the project option uses
          // its overload that takes the ProjectModel.
          optThreeSpot.setOnClickListener(new app.ui2.CustomerDataClickListener(activity_for_button_2, 0));
          optTwoThermal.setOnClickListener(new app.ui2.CustomerDataClickListener(activity_for_button_2, 1));
          optOneProject.setOnClickListener(new app.ui2.CustomerDataClickListener(activity_for_button_2, project));
        }
        else
        { // Shared solution for handheld devices

          // Fragments are found by tag. The first visible one, checked in the order thermal list,
          // project details, thermo overview, decides the export; if none is visible, the tap does
          // nothing.
          Fragment thermalFragment = (ThermalImageListFragment) activity.getSupportFragmentManager().findFragmentByTag("ThermalI");
          Fragment projectOverview = (ProjectDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
          Fragment thermoOverview = (ThermoOverviewFragment) activity.getSupportFragmentManager().findFragmentByTag("Thermo");

          if (thermalFragment != null && thermalFragment.isVisible())
          {
            //send thermal images
            ImportHelper.showExportChooser(activity, true, activity.callbackHost);
          }
          else if (projectOverview != null && projectOverview.isVisible())
          {

            //send the project
            if (activity.detailHolder.isProRequired() && !activity.detailHolder.hasProAccess())
            {
              // Without plan access, the pro prompt appears instead of an export; cases 0 and 1 of
              // this listener hide it again.
              activity.proPlanLayout.setVisibility(View.VISIBLE);
            }
            else
            { //PRO
              //export project as report
              activity.proPlanLayout.setVisibility(View.GONE);
              // The fragment is looked up again by the same tag and exported only if it is
              // present.
              ProjectDetailsFragment projectFragment = (ProjectDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
              if (projectFragment != null)
              {
                projectFragment.startExport();
              }
            }
          }
          else if (thermoOverview != null && thermoOverview.isVisible())
          {
            //send spot measurements
            ImportHelper.showExportChooser(activity, false, activity.callbackHost);
          }
        }
        break;
      default:
        String fromClass4 = RetrieveCustomerData.lastRenameTarget;
        // Every action code above 4 opens settings.
        activity.openSettings();
    }
  }

}
