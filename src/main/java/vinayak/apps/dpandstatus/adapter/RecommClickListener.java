/*
 * Opens SingleVideoActivity when a recommended thumbnail is tapped. It passes the row position as
 * the string extra "sposition", "recomm" as "from", and the adapter's mediaType as "vtype".
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.SingleVideoActivity;

class RecommClickListener implements View.OnClickListener {
    final RecommAdapter adapter;
    final int position;

    RecommClickListener(RecommAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, SingleVideoActivity.class);
        // The position is fixed when the row is bound, so it is the index the row showed at its
        // last bind.
        intent.putExtra("sposition", String.valueOf(this.position));
        intent.putExtra("from", "recomm");
        intent.putExtra("vtype", this.adapter.mediaType);
        view.getContext().startActivity(intent);
    }
}
