/*
 * Paging step for GifListFragment. It drops the trailing loading placeholder from the static items
 * list, copies the next slice of allStatuses after it and notifies the adapter.
 */
package vinayak.apps.dpandstatus.fragments;

class GifLoadMoreRunnable implements Runnable {
    final GifListFragment fragment;

    GifLoadMoreRunnable(GifListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //Remove loading item
        GifListFragment.items.remove(GifListFragment.items.size() - 1);
        // After the null placeholder is removed, the list size equals the index it held.
        int scrollPosition = GifListFragment.items.size();
        // The removal is reported at the placeholder's old index before any rows are added.
        fragment.adapter.notifyItemRemoved(scrollPosition);
        int currentSize = scrollPosition;
        int nextLimit = currentSize + 18;
        // This adds up to 19 items per page: from size 18, nextLimit is 36 and indices 18 to 36
        // are added.
        while (currentSize - 1 < nextLimit) {
            // allLoaded ends true only when allStatuses runs out; a full page leaves it false so
            // the next scroll loads again.
            if(currentSize == fragment.allStatuses.size()) {
                fragment.allLoaded = true;
                break;
            }
            // items grows in allStatuses order, so paging never repeats or skips an entry.
            GifListFragment.items.add(fragment.allStatuses.get(currentSize));
            currentSize++;
            fragment.allLoaded = false;
        }
            // One full refresh covers the added rows, which are not reported one by one.
            fragment.adapter.notifyDataSetChanged();
    }
}
