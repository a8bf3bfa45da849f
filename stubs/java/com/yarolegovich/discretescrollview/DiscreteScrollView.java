// Replacement of the discrete-scrollview library (not served by any registry here): a
// RecyclerView that pages sideways one item at a time, knows its current item and tells its
// listeners when that item changes.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DiscreteScrollView extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The orientation is always horizontal, whereas the library reads its orientation from the
        // layout's attributes.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> changeCurrentItem(position));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View snapView = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
        if (snapView != null) {
            changeCurrentItem(getChildAdapterPosition(snapView));
        }
    }

    private void changeCurrentItem(int position) {
        if (position == currentItem || position == NO_POSITION) {
            return;
        }
        ViewHolder oldHolder = findViewHolderForAdapterPosition(currentItem);
        ViewHolder newHolder = findViewHolderForAdapterPosition(position);
        for (ScrollListener listener : scrollListeners) {
            // This fires once per change with a fixed 1f, whereas the library reports a fractional
            // scroll position continuously while scrolling.
            listener.onScroll(1f, currentItem, position, oldHolder, newHolder);
        }
        currentItem = position;
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(newHolder, position);
        }
    }

    public void addScrollListener(ScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
