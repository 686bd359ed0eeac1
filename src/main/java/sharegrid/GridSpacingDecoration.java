package sharegrid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves half the given spacing (in pixels) on every side of each grid item. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final Context context;
    public final int spacing;

    public GridSpacingDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their half, so the gap between items is about the full spacing: 9
        // gives 4 + 4 = 8.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
