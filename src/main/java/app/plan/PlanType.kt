package app.plan

/**
 * The Pro plans on offer: PDF/XLS export alone, or export with cloud storage.
 */
enum class PlanType {
    PRO_EXPORT,
    PRO_CLOUD
}
