/*
 * Stand-in for the sticky-headers RecyclerView library (its served build is made for the pre-AndroidX
 * support library and does not work with AndroidX's RecyclerView). Leaves room above the first row of each
 * header group and draws the group's header there; the header of the top row stays at the top of the list.
 */
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final LongSparseArray<View> headers = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are made again from the adapter. */
    public void invalidateHeaders() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? header(parent, position).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0 || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = header(parent, position);
            canvas.save();
            canvas.translate(0, Math.max(0, child.getTop() - header.getHeight()));
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() || adapter.getHeaderId(position) < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View header = headers.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(id, header);
        }
        return header;
    }
}
