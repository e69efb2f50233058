/*
 * Opens ListActivity for one category, passing its numeric id as the string extra "catid" and the
 * adapter's label at the stored position as "catname".
 */
package vinayak.apps.dpandstatus.adapter;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.ListActivity;

class CategoryClickListener implements View.OnClickListener {

    final int categoryId;
    final int position;
    final CategoryGridAdapter adapter;

    CategoryClickListener(CategoryGridAdapter adapter, int categoryId, int position) {

        this.adapter = adapter;
        this.categoryId = categoryId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The intent is built with the adapter's context but started from the clicked view's
        // context.
        Intent intent = new Intent(adapter.context, ListActivity.class);
        intent.putExtra("catid", String.valueOf(categoryId));
        intent.putExtra("catname", adapter.labels[position]);
        view.getContext().startActivity(intent);
    }
}
