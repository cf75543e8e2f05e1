/*
 * Wraps either a success value or a Failure marker in a single field; isFailure, exceptionOrNull
 * and toString all branch on whether that field is a Failure.
 */
package app.core

import java.io.Serializable

@JvmInline
value class Result private constructor(val value: Any?) :Serializable{
    companion object

    val isFailure: Boolean
        get() = value is Failure

    fun exceptionOrNull(): Throwable? = when (value) {
        is Failure -> value.exception
        else -> null
    }

    override fun toString(): String = when (value) {
        is Failure -> value.toString()
        else -> "Success($value)"
    }

    /**
     * Equality follows the wrapped exception, so two markers holding the same throwable compare
     * equal.
     */
    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
