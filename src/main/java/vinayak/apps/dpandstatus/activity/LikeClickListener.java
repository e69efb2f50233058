/*
 * Likes or unlikes the current status on the server, then mirrors the result locally. The button's
 * tag picks the request, "likes" for "border" and "dislike" otherwise, and fetchText returns the
 * server's reply. Only a reply of "1" changes anything. On "1" the status text is added to or
 * removed from likeStore, the tag and drawable flip, and the count in the shared static statusList
 * entry is rewritten. currentStatus is then reloaded from that entry.
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

class LikeClickListener implements View.OnClickListener {
    final SingleStatusactivity activity;
    /**
     * The like button is passed in rather than read from the activity, and its tag drives which
     * branch onClick takes.
     */
    final Button likeButton;

    LikeClickListener(final SingleStatusactivity singleStatusactivity, Button likeButton) {
        this.activity = singleStatusactivity;
        this.likeButton = likeButton;
    }

    // currentStatus is stored as "id]text]likeCount]type"
    @Override
    public void onClick(View view) {
        Drawable like;
        if (this.likeButton.getTag().toString().equalsIgnoreCase("border")) {
            try {
                // This is set before the request, so it stays 1 even when the request fails or is
                // refused.
                this.activity.backPressedState = 1;
                // The request carries field 0 (the id) and field 3 (the type) of currentStatus. A reply of "1" applies
                // the like locally and "0" shows a toast; any other reply changes nothing and
                // shows nothing.
                this.activity.shareMode = this.activity.fetchText(AppController.getInstance().decodeFirstValue() + "statuslike.php?statusid=" + this.activity.currentStatus.split("]")[0] + "&likestatus=likes&statustype=" + this.activity.currentStatus.split("]")[3]);
                if (this.activity.shareMode.equals("1")) {
                    // Likes are stored by the status text in field 1, not by the id. This matches
                    // the isLiked check on field 1 in StatusPageChangeListener.
                    String likedText = this.activity.currentStatus.split("]")[1];
                    List<String> likes = this.activity.likeStore.getLikes(this.activity);
                    // A missing stored list starts as empty, so the first like creates it.
                    if (likes == null) {
                        likes = new ArrayList<>();
                    }
                    likes.add(likedText);
                    this.activity.likeStore.saveLikes(this.activity, likes);
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.add_like), Toast.LENGTH_SHORT).show();
                    this.likeButton.setTag("fill");
                    like = this.activity.getResources().getDrawable(R.drawable.like_fill);
                    this.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, like, null, null);
                    // Rebuilds the entry with the count raised by one, e.g. "7]Hello]4]love"
                    // becomes "7]Hello]5]love". The text must not contain "]", or the fields
                    // shift, because split cuts at every "]".
                    SingleStatusactivity.statusList.set(this.activity.currentPosition, this.activity.currentStatus.split("]")[0] + "]" + this.activity.currentStatus.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.activity.currentStatus.split("]")[2]) + 1) + "]" + this.activity.currentStatus.split("]")[3]);
                    // The entry is reloaded from the list so that the count text below, and any
                    // later click, read the updated count.
                    this.activity.currentStatus = (String) SingleStatusactivity.statusList.get(this.activity.currentPosition);
                    this.activity.likesCount.setText(this.activity.currentStatus.split("]")[2] + " Likes");
                    return;
                }
                if (this.activity.shareMode.equals("0")) {
                    Toast.makeText(this.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            } catch (IOException e) {
                Log.e("LIKE", e.getMessage());
                Toast.makeText(this.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // This is the unlike path. Unlike the like path, it leaves backPressedState untouched.
        try {
            this.activity.shareMode = this.activity.fetchText(AppController.getInstance().decodeFirstValue() + "statuslike.php?statusid=" + this.activity.currentStatus.split("]")[0] + "&likestatus=dislike&statustype=" + this.activity.currentStatus.split("]")[3]);
            if (this.activity.shareMode.equals("1")) {
                String likedText = this.activity.currentStatus.split("]")[1];
                ArrayList<String> likes = this.activity.likeStore.getLikes(this.activity);
                // With no stored list nothing is saved, but the button and the count are still
                // updated.
                if (likes != null) {
                    likes.remove(likedText);
                    this.activity.likeStore.saveLikes(this.activity, likes);
                }
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getResources().getString(R.string.remove_like), Toast.LENGTH_SHORT).show();
                this.likeButton.setTag("border");
                like = this.activity.getResources().getDrawable(R.drawable.like_bd);
                this.likeButton.setCompoundDrawablesWithIntrinsicBounds(null, like, null, null);
                // Count lowered by one, e.g. "7]Hello]5]love" becomes "7]Hello]4]love".
                SingleStatusactivity.statusList.set(this.activity.currentPosition, this.activity.currentStatus.split("]")[0] + "]" + this.activity.currentStatus.split("]")[1] + "]" + String.valueOf(Integer.parseInt(this.activity.currentStatus.split("]")[2]) - 1) + "]" + this.activity.currentStatus.split("]")[3]);
                this.activity.currentStatus = (String) SingleStatusactivity.statusList.get(this.activity.currentPosition);
                this.activity.likesCount.setText(this.activity.currentStatus.split("]")[2] + " Likes");
            } else if (this.activity.shareMode.equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e1) {
            Log.e("LIKE", e1.getMessage());
            Toast.makeText(this.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
