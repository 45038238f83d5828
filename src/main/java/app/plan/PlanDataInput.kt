/*
 * Input for a plan: active flag, optional plan type and product details map.
 */
package app.plan

data class PlanDataInput(val isActive : Boolean,val planType : PlanType?,val productDetails : Map<*, *>)
