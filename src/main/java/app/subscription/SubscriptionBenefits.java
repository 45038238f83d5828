/*
 * Holds shared PlanOptions constants, each pairing a drawable with a string resource. Two
 * factories turn a caller's list of items into a titled PlanDetailSection. The benefits factory
 * uses section type OPTION_ONE and the product information factory uses OPTION_TWO. Both factories
 * build the section the same way and differ only in title and type.
 */
package app.subscription;

import app.plan.PlanDetailSection;
import app.plan.PlanOptions;
import app.plan.SectionType;

import com.bosch.ptmt.na.thermal.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SubscriptionBenefits {
   /**
    * Every option keeps the default DXF resource and plan period; the info entries share one
    * drawable and differ only in text.
    */
   public static final PlanOptions benefitUnlimitedWorkspaces = new PlanOptions(R.drawable.plan_option_unlimited_workspaces_ic, R.string.subscription_benefitUnlimitedSync);
   public static final PlanOptions benefitCloudStorage = new PlanOptions(R.drawable.bosch_ic_cloud, R.string.five_gb_cloud_storage);
   public static final PlanOptions benefitConciseDocumentation = new PlanOptions(R.drawable.bosch_ic_pdf, R.string.concise_documentation);
   public static final PlanOptions benefitExports = new PlanOptions(R.drawable.ic_stopwatch_1_, R.string.create_exports);
   /**
    * The account prerequisite has its own drawable, unlike the info entries below it.
    */
   public static final PlanOptions prerequisiteAccount = new PlanOptions(R.drawable.laptop_checklist, R.string.subscription_prerequesiteBoschIdNeeded);
   public static final PlanOptions infoUpdates = new PlanOptions(R.drawable.shape_rectangle_small_black, R.string.subscription_infoIncludesUpdates);
   public static final PlanOptions infoCloudAvailability = new PlanOptions(R.drawable.shape_rectangle_small_black, R.string.subscription_infoCloudServiceAvailability);
   public static final PlanOptions infoInternetSync = new PlanOptions(R.drawable.shape_rectangle_small_black, R.string.subscription_infoInternetConnectionNeededToSync);
   public static final PlanOptions infoLegalEntity = new PlanOptions(R.drawable.shape_rectangle_small_black, R.string.legalEntity_world_name);

   /**
    * list is only read: its items are copied into a new read-only list.
    */
   public static final PlanDetailSection createBenefitsSection(List list) {
      SectionType type = SectionType.OPTION_ONE;
      // Copying first means later changes to the caller's list never show in the section, and the
      // unmodifiable wrapper blocks changes through the section. A null list throws
      // NullPointerException from the ArrayList constructor, and an empty list yields an empty
      // section.
      List built = Collections.unmodifiableList(new ArrayList(list));
      return new PlanDetailSection(R.string.subscription_benefits, type, built);
   }

   /**
    * Same copy and wrap rule as createBenefitsSection; callers choose which PlanOptions constants
    * go in each list.
    */
   public static final PlanDetailSection createProductInfoSection(List list) {
      SectionType type = SectionType.OPTION_TWO;
      List built = Collections.unmodifiableList(new ArrayList(list));
      return new PlanDetailSection(R.string.subscription_productInformation, type, built);
   }
}
