/*
 * Each tile gets its own listener, which holds the adapter and the tile position fixed when it was
 * created.
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the page of the tapped tile (its entry in tags) in the browser.
 */
class CategoryItemClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final int position;

    CategoryItemClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // ACTION_VIEW lets the system pick the app. The tags entry must parse into a URI that some
        // installed app can open.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.tags[position])));
    }
}
