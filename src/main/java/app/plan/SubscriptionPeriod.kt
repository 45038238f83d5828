package app.plan

/**
 * Billing period of a plan. The order matters: the confirmation screen shows the month label for
 * ordinals 0 and 2 and the year label for 1 and 3.
 */
enum class SubscriptionPeriod {
    PRO_EXPORT_MONTHLY,
    PRO_EXPORT_ANNUALLY,
    PRO_CLOUD_MONTHLY,
    PRO_CLOUD_ANNUALLY
}
