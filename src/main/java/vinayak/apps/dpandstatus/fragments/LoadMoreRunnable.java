/*
 * Runs after loadMore's delay. It removes the null placeholder that loadMore appended, then copies
 * the next videos from allVideos into the shared videoList.
 */
package vinayak.apps.dpandstatus.fragments;

class LoadMoreRunnable implements Runnable {
    final LatestVideosFragment fragment;

    LoadMoreRunnable(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }

    // Drops the loading placeholder and appends the next batch of videos
    @Override
    public void run() {
        LatestVideosFragment.videoList.remove(LatestVideosFragment.videoList.size() - 1);
        int scrollPosition = LatestVideosFragment.videoList.size();
        fragment.adapter.notifyItemRemoved(scrollPosition);
        int currentSize = scrollPosition;
        int nextLimit = currentSize + 10;

        // The loop runs while currentSize is at most nextLimit, so with 10 shown and 30 fetched it
        // copies indices 10 through 20, eleven items. Reaching the end of allVideos sets allLoaded
        // and stops the loop.
        while(currentSize - 1 < nextLimit) {
            if (currentSize == fragment.allVideos.size()) {
                fragment.allLoaded = true;
                break;
            }

            LatestVideosFragment.videoList.add(fragment.allVideos.get(currentSize));
            ++currentSize;
            fragment.allLoaded = false;
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
