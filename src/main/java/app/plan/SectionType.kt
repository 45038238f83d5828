package app.plan

/**
 * Layout of a plan detail section: OPTION_ONE lists the benefits, OPTION_TWO the product
 * information.
 */
enum class SectionType {
    OPTION_ONE,
    OPTION_TWO
}
