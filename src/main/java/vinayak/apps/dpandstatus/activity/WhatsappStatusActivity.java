/*
 * Status gallery screen that sets up a black toolbar with an up arrow and a tabbed pager of
 * gallery fragments, one page per entry of Titles. The TabLayout is bound to the pager after its
 * adapter is set, and the up arrow acts as the back key.
 */
package vinayak.apps.dpandstatus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.GalleryPagerAdapter;

/**
 * WhatsApp statuses screen with two tabs, the pictures and the videos of the statuses folder.
 */
public class WhatsappStatusActivity extends AppCompatActivity {
    /**
     * Tab labels. Their count, passed as Titles.length, also sets how many pages the adapter
     * serves.
     */
    CharSequence Titles[] = {"PICTURES", "VIDEOS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);

        ViewPager viewPager = findViewById(R.id.pager);
        // The false flag and the "whspgallary" key are passed to GalleryPagerAdapter as they
        // stand.
        viewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager(), Titles, Titles.length, false, "whspgallary"));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so it behaves like the system back key; other items
            // fall through to the default handling.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
