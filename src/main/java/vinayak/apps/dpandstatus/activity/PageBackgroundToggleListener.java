/*
 * Click handler that reaches the activity's defaultState, position, colors, backgrounds and
 * statusPager through the pager adapter. Each click flips between a random solid colour and the
 * next background image in turn, so two clicks make one full cycle.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;

import java.util.Random;

/**
 * Alternates the status pager background. State 0 picks a random colour and moves to 1. State 1
 * shows the next image and returns to 0.
 */
class PageBackgroundToggleListener implements View.OnClickListener {
    final SingleStatusactivity.StatusPagerAdapter host;

    PageBackgroundToggleListener(SingleStatusactivity.StatusPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
            int i = host.activity.defaultState;
            if (i == 0) {
                int totalColors = host.activity.colors.length;
                // A fresh Random is made on every click, so the same colour can come up twice in a
                // row.
                Random random = new Random();
                // colors must not be empty, because Random.nextInt throws when the bound is 0.
                int color = host.activity.colors[random.nextInt(totalColors)];
                host.activity.statusPager.setBackground(null);
                host.activity.statusPager.setBackgroundColor(color);
                host.activity.defaultState = 1;
                return;
            }
            // Any other state value leaves the background unchanged.
            if (i != 1) {
                return;
            }
            // Wraps the index so the images cycle. With 3 backgrounds, position runs 0, 1, 2, 0.
            if (host.activity.position >= host.activity.backgrounds.length) {
                host.activity.position = 0;
            }
            // The wrap check above runs before this read, so the index is always within
            // backgrounds.
            host.activity.statusPager.setBackgroundResource(host.activity.backgrounds[host.activity.position]);
            host.activity.defaultState = 0;
            // position is advanced after use, so it names the image for the next colour-then-image
            // cycle.
            host.activity.position++;

    }
}
