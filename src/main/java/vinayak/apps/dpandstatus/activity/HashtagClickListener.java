/*
 * Click handler that opens the hashtag screen's download dialog for storyUrl, reading that field
 * at click time so later changes to it are picked up.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

class HashtagClickListener implements View.OnClickListener {
    final HashtagActivity activity;

    HashtagClickListener(HashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDownloadDialog(activity.storyUrl);
    }
}
