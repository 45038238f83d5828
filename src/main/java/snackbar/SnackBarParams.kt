/*
 * Holds the values used to show a snack bar, with equality, hashing and text built from all five
 * fields.
 */
package snackbar

class SnackBarParams(
    itemSize: Int,
        maxItemLimit: Int,
        snackBarType: Int,
        message: String,
        redirectionFromBottomMenu: Boolean
) {
    val itemSize: Int
    val maxItemLimit: Int
    val snackBarType: Int
    val message: String
    val redirectionFromBottomMenu: Boolean

    /**
     * Compares every field, and any argument that is null or not a SnackBarParams gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        var other = other as? SnackBarParams ?: return false
        if (itemSize != other.itemSize) {
            return false
        }
        if (maxItemLimit != other.maxItemLimit) {
            return false
        }
        if (redirectionFromBottomMenu != other.redirectionFromBottomMenu) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return if (snackBarType != other.snackBarType) {
            return false
        } else true
    }

    /**
     * Combines the fields in the same order that equals checks them, multiplying by 31 at each
     * step, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var i: Int = itemSize.hashCode()
        i = i * 31 + maxItemLimit.hashCode()
        i = i * 31 + redirectionFromBottomMenu.hashCode()
        i = i * 31 + message.hashCode()
        return i * 31 + snackBarType.hashCode()
    }

    override fun toString(): String {
        // Type 1 prints as DELETION_SNACK_BAR, type 2 as MAX_LIMIT_SNACK_BAR, and any other value
        // as the text null; the message is printed as it is.
        return "SnackBarParams(itemSize=" + itemSize + ", maxItemLimit=" + maxItemLimit + ", redirectionFromBottomMenu=" + redirectionFromBottomMenu + ", message=" + message + ", snackBarType=" +
        when(snackBarType) {
            1->"DELETION_SNACK_BAR"
            
            2->"MAX_LIMIT_SNACK_BAR"
            else->"null"
        }+ ")"
    }

    init {
        this.itemSize = itemSize
        this.maxItemLimit = maxItemLimit
        this.snackBarType = snackBarType
        this.message = message
        this.redirectionFromBottomMenu = redirectionFromBottomMenu
    }
}
