/*
 * Hosts the main screen: an eight-page ViewPager tied to a TabLayout, a floating button whose
 * visibility and target follow the selected page, and an options menu leading to other activities.
 * onCreate stores the screen size in AppController, requests runtime permissions on Android M and
 * later, and creates the storage folders. onRequestPermissionsResult creates the video folder
 * again once the prompt is answered. Back presses are counted: the first may show a promotion
 * dialog whose image Glide loads at full screen width and half the screen height, and the second
 * goes to the default back handling.
 */
package vinayak.apps.dpandstatus;

import android.support.v4.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.DrawableTypeRequest;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.github.ybq.android.spinkit.SpinKitView;

import in.shadowfax.proswipebutton.ProSwipeButton;

import java.io.File;

import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.activity.WhatsappStatusActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.fragments.CategoriesFragment;
import vinayak.apps.dpandstatus.fragments.CategoryFragment;
import vinayak.apps.dpandstatus.fragments.GifListFragment;
import vinayak.apps.dpandstatus.fragments.LatestVideosFragment;
import vinayak.apps.dpandstatus.fragments.PopularFragment;
import vinayak.apps.dpandstatus.fragments.StatusTagsFragment;
import vinayak.apps.dpandstatus.fragments.VideoFragment;

public class MainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * This class never resets it, so the second press exits no matter how long after the first it
     * comes.
     */
    int backPressCount = 0;
    /**
     * Set to this in every onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity instance;
    /**
     * Half the screen height in pixels, by integer division: 1921 gives 960. The dialog image uses
     * it as its target height.
     */
    int halfHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance=this;

        // The runtime prompt only asks for the dangerous ones among these; the normal permissions
        // listed are granted at install time.
        String[] ps = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions exists from API 23. The request code 11111 is the one
            // onRequestPermissionsResult matches, and the prompt is asynchronous, so the rest of
            // onCreate runs before the user answers.
            requestPermissions(ps, 11111);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when this flag is set, so the flag is added
            // first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // Stored in static fields that onBackPressed reads again when it sizes the dialog image.
        AppController.screenWidth = displayMetrics.widthPixels;
        AppController.screenHeight=displayMetrics.heightPixels ;
        halfHeight=AppController.screenHeight/2;
        // mkdirs also creates missing parent folders; its result is not checked here.
        File f = new File(Environment.getExternalStorageDirectory() + "/dpandstatus");
        if (!f.exists())
            f.mkdirs();
        File fv = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video");
        if (!fv.exists())
            fv.mkdirs();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager =  findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter, so the adapter must be set first;
        // otherwise the getTabAt calls below find no tabs and return null.
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set by index 0 to 7, matching the count of 8 from TabPagerAdapter.getCount().
        // FabPageListener and FabClickListener switch on these same positions.
        tabLayout.getTabAt(0).setText("Popular");
        tabLayout.getTabAt(1).setText("DP");
        tabLayout.getTabAt(2).setText("Gif");
        tabLayout.getTabAt(3).setText("HashTag");
        tabLayout.getTabAt(4).setText("Video");
        tabLayout.getTabAt(5).setText("Video");
        tabLayout.getTabAt(6).setText("Status");
        tabLayout.getTabAt(7).setText("More App");

        FloatingActionButton f_add = findViewById(R.id.fab);
        // onPageSelected does not fire for the starting page, so on page 0 the button keeps the
        // state the layout gives it until the first page change.
        viewPager.addOnPageChangeListener(new FabPageListener(this,f_add));
        f_add.setOnClickListener(new FabClickListener(this));
    }

    /**
     * Only whether getPackageInfo succeeds matters: NameNotFoundException means the package is not
     * installed, and the activity info the flag requests is never read.
     */
    public boolean isPackageInstalled(String packageName) {

        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // The first back press shows the promotion dialog (or a hint), the second one exits.
    @Override
    public void onBackPressed() {
        // The count is raised before it is checked, so the first press sees 1 and the second sees
        // 2.
        backPressCount++;
        if (backPressCount == 2) {
            super.onBackPressed();
        } else {
            // The dialog needs a non-empty adPicture and adPackage not installed. Otherwise
            // only the exit hint is shown.
            if (AppController.adPicture != null && !AppController.adPicture.isEmpty() && !isPackageInstalled(AppController.adPackage)) {
                // A new dialog is built on each press that qualifies; nothing keeps it after it is
                // dismissed.
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                View view = getLayoutInflater().inflate(R.layout.ads_dialog, null);
                ImageView iv = view.findViewById(R.id.imgads);
                ProSwipeButton swipeBtn = view.findViewById(R.id.awesome_btn);
                final SpinKitView spinKitView = view.findViewById(R.id.spin_kit);
                // Glide request chain: dontTransform leaves the image unscaled by transformations,
                // override requests screenWidth by halfHeight pixels, ALL caches both source and
                // result on disk, crossFade animates the image in, and the listener hides the
                // spinner on success or failure.
                DrawableTypeRequest g = Glide.with(this).load(AppController.adPicture);
                g.dontTransform();
                g.override(AppController.screenWidth, halfHeight);
                g.diskCacheStrategy(DiskCacheStrategy.ALL);
                g.crossFade();
                g.listener(new ImageLoadListener(this,spinKitView) );
                g.into(iv);
                dialog.setContentView(view);
                // Tapping the image and completing the swipe both open the store page for
                // adPackage and close the dialog.
                view.findViewById(R.id.imgads).setOnClickListener(new OpenStoreClickListener(this,dialog));
                swipeBtn.setOnSwipeListener(new SwipeConfirmListener(this,dialog));
                dialog.show();

            } else {
                Toast.makeText(getApplicationContext(), "Press back again to Exit.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call, whose result is returned for handled and
        // unhandled items alike.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_mydw) {
            intent = new Intent(this, MyDownloadsActivity.class);
            startActivity(intent);

        } else if (id == R.id.action_policy) {
            try {
                // The URL is whatever decodeFirstValue returns, followed by the privacy policy
                // page name. Any failure, such as no app able to view it, is swallowed, so the tap
                // does nothing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppController.getInstance().decodeFirstValue() + "privacypolicy.html"));
                startActivity(i);
            } catch (Exception e) {
            }
        } else if (id == R.id.action_whasp) {
            intent = new Intent(this, WhatsappStatusActivity.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used in onCreate is handled; any other code is ignored.
        switch (requestCode) {
            case 11111:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        break;
                    }
                }
                // The folders made in onCreate fail before storage is granted, so they are made
                // again once the prompt is answered.
                new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video").mkdirs();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * FragmentManager, so each page is normally created once.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the eight titled tabs in onCreate and the cases in getItem: positions 0
            // to 7.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PopularFragment();
                case 1:
                    return categories("dp");
                case 2:
                    return new GifListFragment();
                case 3:
                    return new StatusTagsFragment();
                case 4:
                    return new LatestVideosFragment();
                case 5:
                    return new VideoFragment();
                case 6:
                    return new CategoryFragment();
                // Serves position 7, and would also serve any out-of-range position.
                default:
                    return categories("apps");
            }
        }

        // CategoriesFragment reads its "mLang" argument: "dp" is the DP category grid, any other
        // value the app list from data.json.
        private Fragment categories(String lang) {
            Bundle args = new Bundle();
            // Arguments are attached before the fragment is returned to the adapter, since
            // setArguments must come before the fragment is added.
            args.putString("mLang", lang);
            Fragment fragment = new CategoriesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
