/*
 * Computes each cell's horizontal offsets from its column, which is its adapter position modulo
 * spanCount. Vertical gaps use topBottomSpacing; with includeEdge the first row also gets it on
 * top.
 */
package news.reader.app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing between the cells of a grid, and around it when includeEdge. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int topBottomSpacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, int topBottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topBottomSpacing = topBottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Left shrinks and right grows across the columns, so every cell loses the same total
            // width. With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? topBottomSpacing : 0;
            outRect.bottom = topBottomSpacing;
        } else {
            // Here the outer sides are zero. With 3 columns and 30, columns 0, 1 and 2 get 0/20,
            // 10/10 and 20/0, so each inner gap is still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? topBottomSpacing : 0;
        }
    }
}
