/*
 * Represents a three-part version packed into one integer code, which drives ordering, equality
 * and hashing, while toString prints the original components.
 */
package app.core

class Version(private val major: Int, private val minor:Int, private val patch:Int):Comparable<Version> {

    private val code = encode(major, minor, patch)

    private fun encode(major: Int, minor: Int, patch: Int):Int {
        // Each part must fit its 8-bit field, so Version(256, 0, 0) throws while the object is
        // being constructed.
        if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
        // patch 占低 8 位，minor 占第 8~15 位，major 占第 16~23 位
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int {
        return this.compareWith(other)
    }

    // code 非负且不超过 24 位，相减不会溢出
    fun compareWith(other: Version): Int {
        // Example: 1.2.3 encodes to 66051 and 1.3.0 to 66304, so the result is -253; callers
        // should rely only on the sign.
        return this.code - other.code
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? Version ?: return false
        return this.code == otherVersion.code
    }

    override fun hashCode(): Int {
        return this.code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        @JvmField
        val EMPTY: Version = DefaultVersion.get()
    }
}
