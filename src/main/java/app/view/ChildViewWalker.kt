/*
 * Yields every descendant of a ViewGroup depth-first, each view before its own children.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.yieldChildren(parent: ViewGroup) {
    for (i in 0 until parent.childCount) {
        val v = parent.getChildAt(i)
        yield(v)
        if (v is ViewGroup) {
            yieldChildren(v)
        }
    }
}
