// Replacement of the DiscreteScrollView library's view (the library is not served here): a
// horizontal RecyclerView that snaps to one item at a time and knows which item is in the middle.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DiscreteScrollView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    /** The adapter position of the item snapped to the middle, or NO_POSITION. */
    public int getCurrentItem() {
        LayoutManager manager = getLayoutManager();
        View view = manager == null ? null : snapHelper.findSnapView(manager);
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }
}
