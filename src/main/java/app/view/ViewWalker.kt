/*
 * Yields the root first, then its descendants depth-first when it is a group.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.yieldViewTree(root: View) {
    yield(root)
    if (root is ViewGroup) {
        yieldChildren(root)
    }
}
