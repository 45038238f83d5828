/*
 * Applies BinaryVersion's number handling to metadata and shares a 1.0.7 instance.
 */
package metadata

import app.flags.BinaryVersion

class MetadataVersion(vararg numbers: Int) : BinaryVersion(*numbers) {

    companion object {
        @JvmField
        val INSTANCE = MetadataVersion(1, 0, 7)

        init {
            MetadataVersion()
        }
    }

}
