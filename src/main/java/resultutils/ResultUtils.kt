package resultutils

import listevents.ListKind

object ResultUtils {
    /** The ListKind of the given name; an unknown name throws IllegalArgumentException. */
    @JvmStatic
    fun resolveKind(name: String): ListKind = ListKind.valueOf(name)
}
