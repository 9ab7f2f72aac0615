package util;

import android.widget.AbsListView;

/**
 * Watches a list's scrolling and asks for the next page when the last item comes into view.
 * Off until enabled. One request at a time: after {@link #onLoadMoreRequested()} the helper waits until the state is
 * set back to {@link LoadState.Type#NORMAL}.
 */
public abstract class LoadMoreHelper implements AbsListView.OnScrollListener {

    private boolean enabled;
    private LoadState.Type state = LoadState.Type.NORMAL;

    public LoadMoreHelper(AbsListView listView) {
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(this);
    }

    /**
     * The list has been scrolled to its end: load the next page.
     */
    public abstract void onLoadMoreRequested();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(LoadState.Type state) {
        this.state = state;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never triggers. 15 first visible plus 5 visible reaches a total of 20.
        if (enabled && state == LoadState.Type.NORMAL && totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so scrolling during the request cannot ask again. Until
            // setState(NORMAL), even after a failure, no further page is requested.
            state = LoadState.Type.LOADING;
            onLoadMoreRequested();
        }
    }
}
