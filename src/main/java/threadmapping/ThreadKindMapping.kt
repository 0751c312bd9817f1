/*
 * Maps a kind to ThreadType by its id, and any id without a match gives DEAL.
 */
package threadmapping

import com.pelnono.presentation.thread.ThreadType
import threadkind.ThreadKind

fun ThreadKind.toThreadType(): ThreadType = ThreadType.fromId(id) ?: ThreadType.DEAL
