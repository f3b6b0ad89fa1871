/*
 * Reserves size pixels to the right of and below every item in getItemOffsets, and onDraw then
 * paints exactly those strips, measured from each child's current bounds.
 */
package com.zendatix.placeholder.divider

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves a line's width to the right of and below each cell of a grid and draws the lines there.
 */
class GridDivider : RecyclerView.ItemDecoration() {
    private val size = 2
    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val right = (child.right + size).toFloat()
            val bottom = (child.bottom + size).toFloat()
            // The right strip is drawn first, then the bottom one; both end at (right + size,
            // bottom + size), e.g. (102, 52) for right 100 and bottom 50, so the corner square is
            // painted twice.
            c.drawRect(child.right.toFloat(), child.top.toFloat(), right, bottom, paint)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), right, bottom, paint)
        }
    }
}
