/*
 * Runnable that replaces the loading placeholder at the end of ListActivity's static displayed
 * list with the next batch taken from allStatuses, then redraws the whole adapter.
 */
package vinayak.apps.dpandstatus.activity;

class LoadMoreRunnable implements Runnable {
    final ListActivity listActivity;

    LoadMoreRunnable(ListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void run() {
        // drop the loading placeholder, then append the next page of statuses
        ListActivity.displayedStatuses.remove(ListActivity.displayedStatuses.size() - 1);

        int currentSize = ListActivity.displayedStatuses.size();
        int nextLimit = currentSize + 18;

        // After the removal, currentSize equals the placeholder's old index, so that is the
        // position reported as removed.
        listActivity.statusAdapter.notifyItemRemoved(currentSize);

        // The condition i - 1 < nextLimit lets i reach nextLimit, so up to 19 items are appended.
        // For example, with 36 shown, nextLimit is 54 and indices 36 through 54 are added.
        for (int i = currentSize; i - 1 < nextLimit; i++) {
            // Reaching the end of allStatuses sets allLoaded, which stops ListScrollListener from
            // adding more placeholders; each appended item leaves it false.
            if (i == listActivity.allStatuses.size()) {
                listActivity.allLoaded = true;
                break;
            }
            ListActivity.displayedStatuses.add(listActivity.allStatuses.get(i));
            listActivity.allLoaded = false;
        }

        listActivity.statusAdapter.notifyDataSetChanged();
    }
}
