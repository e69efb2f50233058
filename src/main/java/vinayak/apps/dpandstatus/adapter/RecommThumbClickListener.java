/*
 * Does the same for the play icon as the thumbnail listener does. It starts SingleVideoActivity
 * with the bound position as the string "sposition", the adapter's mediaType as "vtype" and "from"
 * set to "recomm".
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.SingleVideoActivity;

class RecommThumbClickListener implements View.OnClickListener {
    final RecommAdapter adapter;
    final int position;

    RecommThumbClickListener(RecommAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SingleVideoActivity.class);
        intent.putExtra("sposition", String.valueOf(this.position));
        intent.putExtra("vtype",this.adapter.mediaType);
        intent.putExtra("from", "recomm");
        // The intent is built from the adapter's context, but it is started through the tapped
        // view's context.
        view.getContext().startActivity(intent);
    }
}
