/*
 * Plan sections with payment options; @JvmOverloads gives Java an empty constructor.
 */
package app.plan

data class PlanDetail @JvmOverloads constructor(val sections : List<PlanDetailSection> = emptyList(),var planPayment : PlanPayment = PlanPayment())
