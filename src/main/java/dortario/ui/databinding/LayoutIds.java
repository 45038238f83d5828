/*
 * Maps keys of the form layout/<name>_0 to the R.layout id of each of the twelve layouts listed,
 * so a layout's key string can be turned into its resource id. The layouts returned by the binding
 * models' getDefaultLayout, such as list_item_plan_detail and list_item_section_option_2, appear
 * here next to screen and bottom sheet layouts.
 */
package dortario.ui.databinding;

import java.util.HashMap;

public abstract class LayoutIds {
    /**
     * Capacity 12 gives 16 buckets with a resize threshold of 12, so the twelve puts below fill
     * the map without a resize; a thirteenth entry would cause one.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(12);
    static {
        layoutIds.put("layout/activity_base_0", com.bosch.ptmt.na.thermal.R.layout.activity_base);
        layoutIds.put("layout/activity_plan_0", com.bosch.ptmt.na.thermal.R.layout.activity_plan);
        layoutIds.put("layout/activity_subscription_confirmation_0", com.bosch.ptmt.na.thermal.R.layout.activity_subscription_confirmation);
        layoutIds.put("layout/list_item_detail_section_0", com.bosch.ptmt.na.thermal.R.layout.list_item_detail_section);
        layoutIds.put("layout/list_item_final_price_0", com.bosch.ptmt.na.thermal.R.layout.list_item_final_price);
        layoutIds.put("layout/list_item_legal_info_0", com.bosch.ptmt.na.thermal.R.layout.list_item_legal_info);
        layoutIds.put("layout/list_item_plan_detail_0", com.bosch.ptmt.na.thermal.R.layout.list_item_plan_detail);
        layoutIds.put("layout/list_item_plan_payment_item_0", com.bosch.ptmt.na.thermal.R.layout.list_item_plan_payment_item);
        layoutIds.put("layout/list_item_plan_section_0", com.bosch.ptmt.na.thermal.R.layout.list_item_plan_section);
        layoutIds.put("layout/list_item_section_option_0", com.bosch.ptmt.na.thermal.R.layout.list_item_section_option);
        layoutIds.put("layout/list_item_section_option_2_0", com.bosch.ptmt.na.thermal.R.layout.list_item_section_option_2);
        layoutIds.put("layout/plan_bottom_sheet_drawer_0", com.bosch.ptmt.na.thermal.R.layout.plan_bottom_sheet_drawer);
    }
}
