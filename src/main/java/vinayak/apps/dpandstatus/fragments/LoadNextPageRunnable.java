package vinayak.apps.dpandstatus.fragments;

/**
 * Appends the next batch from allVideos to the shown videoList.
 */
class LoadNextPageRunnable implements Runnable {
    final VideoFragment owner;

    LoadNextPageRunnable(VideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Drop the last entry, then append the next batch from the full list
        VideoFragment.videoList.remove(VideoFragment.videoList.size() - 1);
        // videoList must be non-empty before the removal. After it, the size equals the index of
        // the removed entry, e.g. 21 entries drop index 20.
        int scrollPosition = VideoFragment.videoList.size();

        int currentSize = scrollPosition;
        int nextLimit = currentSize + 10;

        owner.adapter.notifyItemRemoved(scrollPosition);

        // Copies indices from currentSize through currentSize + 10 inclusive, e.g. 20 gives 20 to
        // 30. The loop stops early at the end of allVideos.
        for (int i = scrollPosition; i - 1 < nextLimit; i++) {
            if (i == owner.allVideos.size()) {
                // allLoaded ends true only when the end of allVideos is reached. Each appended entry
                // sets it back to false.
                owner.allLoaded = true;
                break;
            }
            VideoFragment.videoList.add(owner.allVideos.get(i));
            owner.allLoaded = false;
        }

        owner.adapter.notifyDataSetChanged();
    }
}
