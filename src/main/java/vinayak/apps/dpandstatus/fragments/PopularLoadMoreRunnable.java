/*
 * Paging step for PopularFragment using the static statusList and the fragment's allStatuses and
 * allLoaded. It first removes the last shown entry, then appends the next batch and refreshes the
 * adapter.
 */
package vinayak.apps.dpandstatus.fragments;

/**
 * Appends the next batch from allStatuses to the shown statusList.
 */
class PopularLoadMoreRunnable implements Runnable {
    final PopularFragment owner;

    PopularLoadMoreRunnable(PopularFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Drop the last entry, then append the next batch from the full list
        PopularFragment.statusList.remove(PopularFragment.statusList.size() - 1);
        // statusList must be non-empty before the removal. After it, the size equals the index of
        // the removed entry, e.g. 37 entries drop index 36.
        int scrollPosition = PopularFragment.statusList.size();

        int currentSize = scrollPosition;
        // A bound of 18 past the start, used inclusively below.
        int nextLimit = currentSize + 18;

        // The removal is reported at scrollPosition, the removed entry's old index.
        owner.adapter.notifyItemRemoved(scrollPosition);

        // Copies indices from currentSize through currentSize + 18 inclusive, e.g. 36 gives 36 to
        // 54. The loop stops early at the end of allStatuses.
        for (int i = scrollPosition; i - 1 < nextLimit; i++) {
            if (i == owner.allStatuses.size()) {
                // allLoaded ends true only when the end of allStatuses is reached. Each appended
                // entry sets it back to false.
                owner.allLoaded = true;
                break;
            }
            // Entries are copied in allStatuses order from the index where statusList ends.
            PopularFragment.statusList.add(owner.allStatuses.get(i));
            owner.allLoaded = false;
        }

        // One full refresh covers all appended rows, which were not reported one by one.
        owner.adapter.notifyDataSetChanged();
    }
}
