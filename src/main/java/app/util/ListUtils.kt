/*
 * Copies any List into a new ArrayList for Java callers that need that type.
 */
package app.util

object ListUtils {
    @JvmStatic
    fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)
}
