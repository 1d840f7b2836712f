/*
 * Gives every item of a RecyclerView an equal margin on all four sides, with the size read once
 * from a dimension resource.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the same space on every side of each item of a list or grid.
 */
class ItemOffsetDecoration(context: Context, @DimenRes offsetId: Int) : RecyclerView.ItemDecoration() {

    private val offset = context.resources.getDimensionPixelSize(offsetId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbours each add their own offset, so an 8px offset leaves 16px between items but 8px
        // at the list's edges.
        outRect.set(offset, offset, offset, offset)
    }
}
