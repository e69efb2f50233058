package vinayak.apps.dpandstatus;

import android.content.Intent;
import android.view.View;

import vinayak.apps.dpandstatus.activity.favListStatusActivity;
import vinayak.apps.dpandstatus.activity.favListdpActivity;

/**
 * Opens a favourites list chosen by tab position.
 */
class FabClickListener implements View.OnClickListener {
    final MainActivity activity;
    FabClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Positions 0, 1 and 2 open the DP favourites and 6 opens the status favourites. These are
        // exactly the pages where FabPageListener calls fab.show(), and all others do nothing.
        switch (activity.tabLayout.getSelectedTabPosition())
        {
            case 0:
            case 1:
                    i=new Intent(activity,favListdpActivity.class);
                    activity.startActivity(i);
                break;
            case 2:
                i=new Intent(activity,favListdpActivity.class);
                activity.startActivity(i);
                break;
            case 6:
                i=new Intent(activity,favListStatusActivity.class);
                activity.startActivity(i);
                break;
        }
    }
}
