package com.obvizo.v2.core.common.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;

/**
 * Shared by a detail screen (DetailSwipeActivity) and its pages: the page on screen, where that
 * page's content is scrolled to (so the drag-to-close layout knows whether a drag may start), and
 * the drag in progress (so pages can follow it).
 */
public class DetailsViewModel extends ViewModel {

    /**
     * All three start with no value, so an observer receives nothing until the first set.
     */
    private final MutableLiveData<Integer> mSelectedItemIndex = new MutableLiveData<>();
    private final MutableLiveData<VerticalDragLayout.ScrollState> mScrollState = new MutableLiveData<>();
    private final MutableLiveData<VerticalDragLayout.DragType> mDragType = new MutableLiveData<>();

    public LiveData<Integer> getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    public void setSelectedItemIndex(int index) {
        // setValue must be called on the main thread. Observers are told of every set, even one
        // that repeats the current index.
        mSelectedItemIndex.setValue(index);
    }

    public LiveData<VerticalDragLayout.ScrollState> getScrollState() {
        return mScrollState;
    }

    public void setScrollState(VerticalDragLayout.ScrollState scrollState) {
        mScrollState.setValue(scrollState);
    }

    public LiveData<VerticalDragLayout.DragType> getDragType() {
        return mDragType;
    }

    public void setDragType(VerticalDragLayout.DragType dragType) {
        mDragType.setValue(dragType);
    }
}
