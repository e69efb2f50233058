package vinayak.apps.dpandstatus.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

import android.support.v4.app.FragmentStatePagerAdapter;

import vinayak.apps.dpandstatus.fragments.SavedPicturesFragment;
import vinayak.apps.dpandstatus.fragments.SavedVideosFragment;
import vinayak.apps.dpandstatus.fragments.StatusPicturesFragment;
import vinayak.apps.dpandstatus.fragments.StatusVideosFragment;

/**
 * Two-tab pager with pictures at 0 and saved videos at 1. galleryType picks which fragment pair is
 * used.
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    boolean isEnabled;
    CharSequence Titles[];
    int count;
    String galleryType;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public GalleryPagerAdapter(FragmentManager fm, CharSequence mTitles[], int numberOfTabs, boolean isEnabled, String galleryType) {
        super(fm);
        this.Titles = mTitles;
        this.count = numberOfTabs;
        this.isEnabled = isEnabled;
        this.galleryType = galleryType;
    }

    @Override
    public Fragment getItem(int position) {

        // Null is returned when isEnabled is true, when galleryType is unknown, or when the
        // position is above 1.
        if (isEnabled == false) {
            if (position == 0) {
                if (galleryType.equals("dwgallary")) {
                    return new SavedPicturesFragment();
                } else if (galleryType.equals("whspgallary")) {
                    return new StatusPicturesFragment();
                }

            } else if (position == 1) {
                if (galleryType.equals("dwgallary")) {
                    return new SavedVideosFragment();
                } else if (galleryType.equals("whspgallary")) {
                    return new StatusVideosFragment();
                }
            }
        }
        return null;
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have at least count entries.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        // The count comes from the constructor and is not checked against Titles.length.
        return count;
    }
}
