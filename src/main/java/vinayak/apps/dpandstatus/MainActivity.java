package vinayak.apps.dpandstatus;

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
import android.support.v4.app.B;
import android.support.v4.app.q;
import android.support.v4.view.ViewPager;
import android.support.v7.app.m;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import b.b.a.k;

import com.github.ybq.android.spinkit.SpinKitView;

import in.shadowfax.proswipebutton.ProSwipeButton;

import java.io.File;

import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.activity.WhatsappStatusActivity;
import vinayak.apps.dpandstatus.adapter.AppController;

/**
 * Main screen with eight pager tabs. A floating button follows the selected tab, and the first
 * back press can show a promotion dialog.
 */
public class MainActivity extends m {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    int backPressCount = 0;
    public static MainActivity instance;
    int halfHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static handle to the most recent instance, replaced on every onCreate.
        instance=this;

        String[] ps = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER
        };

        // Runtime permission requests exist only from API 23. The request code 11111 must match
        // the case in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(ps, 11111);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // setStatusBarColor exists only from Lollipop, and the color only shows when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        AppController.screenWidth = displayMetrics.widthPixels;
        AppController.screenHeight=displayMetrics.heightPixels ;
        // Used as the promotion image height. For example, a 1920 px tall screen gives 960.
        halfHeight=AppController.screenHeight/2;
        // mkdirs also creates missing parents, and the exists checks make repeat launches do
        // nothing.
        File f = new File(Environment.getExternalStorageDirectory() + "/dpandstatus");
        if (!f.exists())
            f.mkdirs();
        File fv = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video");
        if (!fv.exists())
            fv.mkdirs();
        pagerAdapter = new TabPagerAdapter(k());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        viewPager =  findViewById(R.id.container);
        viewPager.a(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.a(viewPager);
        // Titles are set by index 0 to 7, matching the count of 8 from TabPagerAdapter.a().
        // FabPageListener and FabClickListener switch on these same positions.
        tabLayout.b(0).b("Popular");
        tabLayout.b(1).b("DP");
        tabLayout.b(2).b("Gif");
        tabLayout.b(3).b("HashTag");
        tabLayout.b(4).b("Video");
        tabLayout.b(5).b("Video");
        tabLayout.b(6).b("Status");
        tabLayout.b(7).b("More App");

        FloatingActionButton f_add = findViewById(R.id.fab);
        viewPager.a(new FabPageListener(this,f_add));
        f_add.setOnClickListener(new FabClickListener(this));
    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the name.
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
        // The counter is never reset, so any second press exits, however much time has passed. A
        // press that opens the dialog still counts as the first.
        backPressCount++;
        if (backPressCount == 2) {
            super.onBackPressed();
        } else {
            // The dialog needs a non-empty sharedText and sharedTextAlt not installed. Otherwise
            // only the exit hint is shown.
            if (AppController.sharedText != null && !AppController.sharedText.isEmpty() && !isPackageInstalled(AppController.sharedTextAlt)) {
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                View view = getLayoutInflater().inflate(R.layout.ads_dialog, null);
                ImageView iv = (ImageView) view.findViewById(R.id.imgads);
                ProSwipeButton swipeBtn = (ProSwipeButton) view.findViewById(R.id.awesome_btn);
                final SpinKitView spinKitView = (SpinKitView) view.findViewById(R.id.spin_kit);
                b.b.a.d_2 g = k.a(this).a(AppController.sharedText);
                g.e();
                // Requests the image at full screen width and half the screen height.
                g.a_6(AppController.screenWidth, halfHeight);
                g.a_8(b.b.a.d.b.b_2.ALL);
                g.c();
                g.a_9(new ImageLoadListener(this,spinKitView) );
                g.a(iv);
                dialog.setContentView(view);
                // Tapping the image and completing the swipe both open the store page for
                // sharedTextAlt and close the dialog.
                view.findViewById(R.id.imgads).setOnClickListener(new OpenStoreClickListener(this,dialog));
                swipeBtn.a(new SwipeConfirmListener(this,dialog));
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
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_mydw) {
            intent = new Intent(this, MyDownloadsActivity.class);
            startActivity(intent);

        } else if (id == R.id.action_policy) {
            try {
                // Any exception from building or starting the intent is swallowed, so choosing the
                // menu item cannot crash the screen.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppController.getInstance().decodeFirstValue() + "privacypolicy.html"));
                startActivity(i);
            } catch (Exception e) {
            }
        } else if (id == R.id.action_whasp) {
            intent = new Intent(this, WhatsappStatusActivity.class);
            startActivity(intent);

        }
        // Reached for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11111:
                for (int i = 0; i < grantResults.length; i++) {
                    String p = permissions[i];
                    int r = grantResults[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        break;
                    }
                }
        }
    }

    public class TabPagerAdapter extends B {
        public TabPagerAdapter(q fm) {
            super(fm);
        }

        @Override
        public int a() {
            // Must stay equal to the number of titled tabs in onCreate.
            return 8;
        }
    }

}
