/*
 * Serializable two-value data class whose toString prints both values as (first, second).
 */
package app.core

import java.io.Serializable

data class Pair2<A, B> (val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
