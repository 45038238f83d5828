package plans

import app.plan.PlanData
import app.plan.PlanDataInput
import app.plan.PlanDetail
import app.plan.PlanSection
import app.plan.PlanType
import app.pool.PaywallProducts
import app.subscription.SubscriptionBenefits
import com.bosch.ptmt.na.thermal.R

/**
 * Source of the Pro plan screen's content: the plan cards on offer and, for an opened plan, its
 * benefits, product information and payment periods priced from the Play product details.
 */
class PlanRepository(private val paywall: PaywallProducts) {

    /**
     * The plan cards: Pro export always, Pro cloud and export as well when the screen was opened
     * for that plan type (special offer). The title is the special offer one for a given type.
     */
    fun getPlanGroup(planType: PlanType?): PlanData {
        val sections = ArrayList<PlanSection>()
        sections.add(
            PlanSection(
                type = PlanType.PRO_EXPORT,
                titleRes = R.string.subscription_proExport,
                descriptionRes = R.string.pro_thermal_export,
                descriptionDetailsRes = R.string.description_pro_export,
                drawableRes = R.drawable.bosch_ic_pdf
            )
        )
        if (planType == PlanType.PRO_CLOUD) {
            sections.add(
                PlanSection(
                    type = PlanType.PRO_CLOUD,
                    titleRes = R.string.subscription_proCloudAndExport,
                    descriptionRes = R.string.subscription_proCloudAndExport,
                    drawableRes = R.drawable.bosch_ic_cloud,
                    shouldRegistrationLabelBeShown = true
                )
            )
        }
        val title = if (planType != null) R.string.modalPlans_specialOffer else R.string.subscription
        return PlanData(title, sections)
    }

    /**
     * The details of the plan of [planData]: its benefits and product information sections and
     * its payment periods. With [PlanDataInput.isActive] the preselected period (the one bought)
     * is marked as the current plan.
     */
    fun getPlanDetails(planData: PlanDataInput): PlanDetail {
        val cloud = planData.planType == PlanType.PRO_CLOUD
        val benefits = if (cloud) {
            listOf(
                SubscriptionBenefits.benefitUnlimitedWorkspaces,
                SubscriptionBenefits.benefitCloudStorage,
                SubscriptionBenefits.benefitConciseDocumentation,
                SubscriptionBenefits.benefitExports
            )
        } else {
            listOf(SubscriptionBenefits.benefitConciseDocumentation, SubscriptionBenefits.benefitExports)
        }
        val information = if (cloud) {
            listOf(
                SubscriptionBenefits.prerequisiteAccount,
                SubscriptionBenefits.infoUpdates,
                SubscriptionBenefits.infoCloudAvailability,
                SubscriptionBenefits.infoInternetSync,
                SubscriptionBenefits.infoLegalEntity
            )
        } else {
            listOf(SubscriptionBenefits.infoUpdates, SubscriptionBenefits.infoLegalEntity)
        }
        val payment = paywall.getPaywallOptions(planData)
        if (planData.isActive) {
            for (details in payment.payments) {
                details.isCurrentPlan = details.isSelected
            }
        }
        return PlanDetail(
            listOf(
                SubscriptionBenefits.createBenefitsSection(benefits),
                SubscriptionBenefits.createProductInfoSection(information)
            ),
            payment
        )
    }
}
