/*
 * String helpers for Java callers.
 */
package com.fenvolia.taskerm.util

object StringUtils {
    @JvmStatic
    fun toStringHolder(text: String) = text

    /** The part of path below base, starting with "/", or "" when path is base itself. */
    @JvmStatic
    fun getRelativePath(path: String, base: String) = path.removePrefix(base)
}
