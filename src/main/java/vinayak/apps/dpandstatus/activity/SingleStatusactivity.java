/*
 * Shows a swipeable list of text statuses in one category, each with copy, save-as-image,
 * favourite, like and share buttons and a banner ad. The status list is taken from a static list
 * owned by either the favourites screen or the category list screen. Each entry is split on "]"
 * into an id, the display text and a like count. Saving draws the pager into a bitmap and writes a
 * JPEG to external storage after a write-permission check. A denied permission leads to rationale
 * or settings dialogs whose listeners take this activity.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.prefs.FavoritesStore;
import vinayak.apps.dpandstatus.prefs.LikesStore;

public class SingleStatusactivity extends AppCompatActivity {
    String category;

    int pageCount = 0;
    int position;
    String currentStatus;
    TextView likesCount;
    String statusCaption;
    int currentPosition;
    /**
     * Static, and reassigned in onCreate to point at another activity's list rather than a copy,
     * so changes made through either reference are seen by both.
     */
    public static ArrayList<Object> statusList = new ArrayList<>();
    FavoritesStore favouriteStore;
    LikesStore likeStore;
    int startPosition;
    StatusPagerAdapter pagerAdapter;
    private SharedPreferences prefs;

    ViewPager statusPager;
    String shareMode;
    int mode;
    /**
     * onCreate sets this to 0. onBackPressed shows the interstitial ad only when it is 1.
     */
    int backPressedState;
    int defaultState;


    /**
     * Performs a blocking HTTP GET on the calling thread and returns the whole body as a string. A
     * network failure surfaces as IOException. A new OkHttpClient is built on every call.
     */
    String fetchText(String path) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(path)
                .build();
        Response response = client.newCall(request).execute();
        ResponseBody bodyObj = response.body();
        String resString = bodyObj.string();
        return resString;
    }

    int[] colors;

    int[] backgrounds = {R.drawable.bg, R.drawable.bgg, R.drawable.bggg, R.drawable.bgggg, R.drawable.bggggg,
            R.drawable.bgggggg, R.drawable.bggggggg};

    /**
     * Matches the full raw entry, id and like count included, against the stored favourites by
     * equals in a linear scan. A null list counts as not favourite.
     */
    public boolean isFavourite(final String status) {
        List<String> list = (List) favouriteStore.getFavorites(this);
        if (list != null) {
            for (String s : list) {
                if (s.equals(status)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Unlike isFavourite, callers pass only the text part of an entry, so likes are keyed by the
     * status text.
     */
    public boolean isLiked(final String status) {
        List<String> list = likeStore.getLikes(this);
        if (list != null) {
            for (String s : list) {
                if (s.equals(status)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (backPressedState == 1)
            AppController.getInstance().showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_status_layout);
        mode = 1;
        backPressedState = 0;
        defaultState = 1;

        AdView mAdView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        colors = getResources().getIntArray(R.array.androidcolors);
        Intent intent = getIntent();
        // "sposition" must be a decimal string. A missing or non-numeric extra makes parseInt
        // throw and stops the activity.
        startPosition = Integer.parseInt(intent.getStringExtra("sposition"));
        category = intent.getStringExtra("catname");


        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(category);
        } catch (Exception e) {
        }


        favouriteStore = new FavoritesStore();
        likeStore = new LikesStore();
        // This private file records whether write permission has been asked for before, under the
        // permission's name as key. requestStoragePermission uses it to choose its branch.
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // permitAll lifts the thread policy, so blocking disk or network calls such as fetchText
        // do not raise StrictMode violations when made on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The exact title "My Favourite Status" selects the favourites list. Any other category
        // uses the category list.
        if (category.equals("My Favourite Status"))
            statusList = favListStatusActivity.statusList;
        else
            statusList = statuslistActivity.statuses;


        // The return is needed so that the lookups below, which index into the list, never run on
        // an empty list.
        if (statusList.isEmpty()||statusList.size()==0){
            Toast.makeText(getApplicationContext(),"Try again later.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // This must be set before the adapter is built, because the adapter copies pageCount into
        // its count when it is constructed.
        pageCount = statusList.size();

        statusPager = findViewById(R.id.myviewpager);
        pagerAdapter = new StatusPagerAdapter(this);
        statusPager.setAdapter(pagerAdapter);
        // The start page is selected before the current item is read below, so the buttons reflect
        // the status the user tapped.
        statusPager.setCurrentItem(startPosition);
        position = 0;
        Random rand = new Random();
        // nextInt gives an index from 0 to length-1, so any entry in the color array can be
        // picked. An empty array would make nextInt throw.
        int n = rand.nextInt(colors.length);
        int randomAndroidColor = colors[n];

        statusPager.setBackgroundColor(randomAndroidColor);
        Toast.makeText(getApplicationContext(), "Click to change background...",
                Toast.LENGTH_LONG).show();

        // Entries look like "7]Hello]12", which splits into id "7", text "Hello" and like count
        // "12". That gives the label "12 Likes". Fewer than three parts makes the index at [2]
        // throw.
        currentStatus = (String) statusList.get(statusPager.getCurrentItem());
        String tempo[] = currentStatus.split("]");
        String currentid = tempo[0];


        currentPosition = startPosition;


        likesCount = findViewById(R.id.txtlikescount);
        likesCount.setText(currentStatus.split("]")[2] + " Likes");

        Button ibCopy = findViewById(R.id.imageButtonCopy);
        ibCopy.setOnClickListener(new CopyTextClickListener(this));

        Button ibDW = findViewById(R.id.imageButtonDW);
        ibDW.setOnClickListener(new SaveImageClickListener(this));

        final Button ibFav = findViewById(R.id.imageButtonFav);

        // The tag records which heart icon is showing, "fill" or "border", so the state travels
        // with the button.
        if (isFavourite(currentStatus)) {
            ibFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.heart_fill), null, null);
            ibFav.setTag("fill");
        } else {
            ibFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.heart_bd), null, null);
            ibFav.setTag("border");
        }

        ibFav.setOnClickListener(new FavToggleClickListener(this, ibFav));

        final Button ibLike = findViewById(R.id.imageButtonLike);

        if (isLiked(currentStatus.split("]")[1])) {
            ibLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.like_fill), null, null);
            ibLike.setTag("fill");
        } else {
            ibLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.like_bd), null, null);
            ibLike.setTag("border");
        }


        ibLike.setOnClickListener(new LikeClickListener(this, ibLike));

        Button ibShare = findViewById(R.id.imageButtonShare);
        ibShare.setOnClickListener(new ShareOptionsClickListener(this));

        // The page-change listener receives both buttons, so it can refresh their icons as pages
        // change.
        statusPager.addOnPageChangeListener(new StatusPageChangeListener(this, ibFav, ibLike));

    }

    class StatusPagerAdapter extends PagerAdapter {
        final SingleStatusactivity activity = SingleStatusactivity.this;
        Typeface font;
        private Context context;
        /**
         * Fixed when the adapter is created, so later changes to statusList do not change the page
         * count.
         */
        int count = pageCount;
        LayoutInflater inflater;

        public StatusPagerAdapter(Context activity) {
            this.context = activity;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.item_single_status,
                    container, false);

            // The asset font is loaded again for every page that is instantiated.
            font = Typeface.createFromAsset(context.getAssets(), "shruti.ttf");

            TextView txtQuote = itemView.findViewById(R.id.textView);
            txtQuote.setTypeface(font);
            txtQuote.setText(((String) statusList.get(position)).split("]")[1]);
            txtQuote.setVerticalScrollBarEnabled(true);
            txtQuote.setMovementMethod(new ScrollingMovementMethod());
            // The text and the page root both get listeners that take this adapter, which lets
            // them reach the activity.
            txtQuote.setOnClickListener(new StatusBackgroundToggleListener(this));
            itemView.setOnClickListener(new PageBackgroundToggleListener(this));

            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This cast requires the item_single_status layout's root to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the whole test.
            return view == object;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in requestStoragePermission. A grant needs no action
        // here, because the user saves again to retry.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission");
                    builder.setPositiveButton("Grant", new StoragePermissionClickListener(this));
                    builder.setNegativeButton("Cancel", new SingleStatusCancelListener(this));
                    builder.show();
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns false on every path. Callers learn the outcome only through
     * onRequestPermissionsResult or the dialogs. If a rationale is due, a Grant dialog is shown.
     * If the flag says the permission was asked before, a dialog with a settings-oriented listener
     * is shown. Otherwise the system prompt is requested.
     */
    public boolean requestStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //If the user has denied the permission previously, explain why it is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new StatusStoragePermissionListener(this));
                builder.setNegativeButton("Cancel", new StatusDialogCancelListener(this));
                builder.show();
            } else if (prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                //Permission was already requested before
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new StatusSettingsClickListener(this));
                builder.setNegativeButton("Cancel", new SingleStatusCancelClickListener(this));
                builder.show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }

            //Storing the boolean value as true
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.commit();


        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns false without saving when permission is missing. In that case it only starts the
     * permission flow, and the user has to save again.
     */
    public boolean saveScreenshot() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return false;
        } else {
            // Both bitmaps take the pager's current size. A pager that has not been laid out has
            // zero width or height, and createBitmap rejects that.
            Bitmap whiteBitmap = Bitmap.createBitmap(statusPager.getWidth(), statusPager.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap bitmap = Bitmap.createBitmap(statusPager.getWidth(), statusPager.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(whiteBitmap, 0, 0, null);
            Drawable drawable = statusPager.getBackground();

            // The background is painted first so the saved image keeps the chosen color. When
            // there is no background drawable, it falls back to white.
            if (drawable != null) {
                drawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            statusPager.setDrawingCacheEnabled(true);
            statusPager.draw(canvas);
            // Files go to a "dpandstatus" folder at the external storage root. mkdirs is called
            // every time, and it leaves an existing folder as it is.
            String extr = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
            File myPath = new File(extr + "/dpandstatus");
            myPath.mkdirs();
            String fname;
            // Names have one-second resolution on a 24-hour clock. Two saves in the same second
            // share a name, and the second write replaces the first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss'_status.jpg'");
            Date now = new Date();
            fname = (formatter.format(now));


            File file = new File(myPath, fname);

            // The stream is closed on every path, a failed write included.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90. It returns true whether or not compress reports success.
                // Only a thrown exception leads to the false return below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();

            }
            return false;

        }


    }
}
