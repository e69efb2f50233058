/*
 * Full-screen pager over the saved pictures list it shares with SavedPicturesFragment, opening at
 * the intent's "position". Each page change updates the toolbar title and an interstitial-ad
 * counter. The bottom bar has slideshow, pause and delete buttons: the slideshow runs a
 * SlideshowTimerTask on a Timer every second, and a delete request stops a running slideshow
 * before it shows its confirmation dialog. Confirming runs DeleteImageTask, which removes the
 * file, updates the fragment and the shared list, and closes the activity. Sharing and deletion
 * both treat the label as a document URI or as a plain path, depending on API level and
 * permission.
 */
package vinayak.apps.dpandstatus.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.views.image.PagerImageView;
import vinayak.apps.dpandstatus.dialog.NamedFlag;
import vinayak.apps.dpandstatus.fragments.SavedPicturesFragment;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ViewImageActivity extends AppCompatActivity implements
		OnPageChangeListener, OnClickListener {


    ImagePagerAdapter pagerAdapter;
	ViewPager viewPager;
	int screenWidth;
	int screenHeight;

	/**
	 * Index in mediaList of the page being shown. onCreate sets it from the intent and every page
	 * selection updates it, and delete and share read it.
	 */
	int currentPosition;
	/**
	 * Holds the most recently created viewer, and toggleControls and the pager's Glide calls use
	 * it as their context.
	 */
	public static ViewImageActivity instance;
	Toolbar toolbar;
	/**
	 * Slideshow period and initial delay in milliseconds, set to 1000 in onCreate.
	 */
	int slideshowInterval;
	boolean flag;
	RelativeLayout bottomBar;
	FrameLayout slideshowButton;
	FrameLayout pauseButton;
	Random random;
	TimerTask slideshowTask;
	/**
	 * A new Timer replaces this one each time a slideshow starts, because a cancelled Timer cannot
	 * schedule new tasks.
	 */
	Timer timer = new Timer();
    private boolean deletePending;
    MenuItem titleMenuItem;
	/**
	 * Size of mediaList taken once in onCreate, which does not follow later removals.
	 */
	int imageCount;
	/**
	 * Counts page selections since the last interstitial ad (see onPageSelected).
	 */
	int clickCount;


    /**
     * This is the same list object as SavedPicturesFragment.pictures, not a copy, so removals made
     * here or in the fragment are seen by both.
     */
    ArrayList<NamedFlag> mediaList = SavedPicturesFragment.pictures;

	ViewPager.PageTransformer pageTransformer = new FadePageTransformer(this);

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while pictures are viewed; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_pager);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}

		instance = this;

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setBackgroundColor(Color.parseColor("#000000"));


		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Any failure while setting the custom up indicator is swallowed, so the rest of setup
		// still runs.
		try {
			getSupportActionBar().setHomeAsUpIndicator(
					R.drawable.story_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {
		}
		random = new Random();

		slideshowInterval = 1000;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		findViewById(R.id.rlDelete).setOnClickListener(this);

		slideshowButton = findViewById(R.id.btn_slideshow);
		slideshowButton.setOnClickListener(this);
		pauseButton = findViewById(R.id.btn_pause);
		pauseButton.setOnClickListener(this);

		imageCount = mediaList.size();

		viewPager = findViewById(R.id.viewPager);
		// The activity itself receives page changes, and these drive the title and the ad counter.
		viewPager.setOnPageChangeListener(this);
		viewPager.setPageTransformer(true, pageTransformer);
        pagerAdapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		// Without a "position" extra the viewer opens on the first picture.
		currentPosition = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(currentPosition);

		bottomBar = findViewById(R.id.rlBottom);

        String name = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                name = new File(Uri.parse(mediaList.get(currentPosition).label).getPath()).getName();
            } else {
                name = new File(mediaList.get(currentPosition).label).getName();

            }
            // Names longer than 15 characters are cut to 15 and followed by "..", so a
            // 20-character name shows as 17 characters.
            if (name.length() > 15) {
                name = name.substring(0, 15) + "..";
            }
            getSupportActionBar().setTitle(name);
        }catch (Exception e){
            // Any failure, such as an index out of range on an empty list, leaves the title empty.
            getSupportActionBar().setTitle("");
        }

		// When play=true the slideshow starts at once, through a simulated click on its button.
		boolean play = getIntent().getBooleanExtra("play", false);
		if (play)
			onClick(slideshowButton);

	}



	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}


	@Override
	protected void onDestroy() {
		// A slideshow still running stops with the screen, and so does the Timer's thread.
		timer.cancel();
		super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_picture_view, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Deletes one picture off the UI thread while a non-cancelable progress dialog covers the
	 * screen, then updates the saved-pictures list and closes the viewer. imagePath is the item's
	 * label, which can be either a URI string or a file path.
	 */
	public class DeleteImageTask extends AsyncTask<Void, Void, Void> {
		String imagePath;
		ProgressDialog progressDialog;

		public DeleteImageTask(String path) {
			imagePath = path;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ViewImageActivity.this);
			progressDialog.setMessage("deleting..");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
            // On Lollipop or later with the permission AppController checks, the label is treated
            // as a document URI; otherwise it is treated as a plain file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getApplicationContext())) {
                DocumentFile df = DocumentFile.fromSingleUri(getApplicationContext(),
                        Uri.parse(imagePath));
                df.delete();
            } else {
                new File(imagePath).delete();
            }
			// The media store refresh runs after either branch, whatever value delete returned.
			AppController.refreshMediaStore(getApplicationContext(),new File(imagePath),"image/*");

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Errors from dismissing the progress dialog are swallowed so that the list update and
			// finish still run.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// currentPosition is read here, when the task ends, not at the moment the task was
			// started.
			SavedPicturesFragment.instance.removeItem(currentPosition);
			mediaList.remove(imagePath);
			// mediaList is the pager's data too, so the pager must hear of the removal before it
			// lays out again.
			pagerAdapter.notifyDataSetChanged();
			finish();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Runs on every page change: it counts the selection toward the interstitial ad and shows the
	 * new page's file name as the title.
	 */
	@Override
	public void onPageSelected(int position) {

		// show an interstitial ad once the page counter has reached ten
		if (clickCount == 10) {
			// Starting from a count of 0, the first ad appears on the 11th selection; after the
			// reset to 1, the next one appears 10 selections later.
			AppController.getInstance().showInterstitialAd();
			// reset click count
			clickCount = 1;
		} else {
			clickCount = clickCount + 1;
		}


		// This is stored before the title lookup, so delete and share act on this page even if the
		// lookup throws.
		currentPosition = position;

		try {
            String name = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                name = new File(Uri.parse(mediaList.get(currentPosition).label).getPath()).getName();
            } else {
                name = new File(mediaList.get(currentPosition).label).getName();
            }

            // When titleMenuItem is set, it is hidden for names that do not start with a letter,
            // such as "_a.jpg".
            if (titleMenuItem != null) {
                if (!Character.isLetter(name.toCharArray()[0])) {
                    titleMenuItem.setVisible(false);
                } else {
                    titleMenuItem.setVisible(true);
                }
            }

            getSupportActionBar().setTitle(name);
		} catch (Exception e) {
	    	// An empty name makes the first-character check throw, and any failure here leaves the
	    	// title empty. Unlike in onCreate, names are not shortened here.
	    	getSupportActionBar().setTitle("");

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
				onBackPressed();
				break;

		case R.id.action_share:
			Uri fileforshare = null;
            // On Lollipop or later with the AppController permission, the label is used directly
            // as a document URI; otherwise the label is a file path wrapped by FileProvider under
            // the package name plus ".provider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getApplicationContext())) {
                DocumentFile documentFile = DocumentFile.fromSingleUri(getApplicationContext(),Uri.parse(mediaList.get(currentPosition).label));
                fileforshare = documentFile.getUri();
            } else {
                File fileShare = new File(mediaList.get(currentPosition).label);
                fileforshare = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileShare);
            }

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			intent.putExtra(Intent.EXTRA_STREAM, fileforshare);
			// A chooser is shown every time, so the user picks the target app.
			startActivity(Intent.createChooser(intent, "Share Image"));
			break;
		default:
			break;
		}
		// Every branch goes on to the superclass, and its return value is passed back.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fades the bottom bar and the toolbar together, and picks the direction from the bottom bar's
	 * current visibility.
	 */
	public void toggleControls() {

		Animation myFadeOutAnimation = AnimationUtils.loadAnimation(instance,
				android.R.anim.fade_out);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(instance,
				android.R.anim.fade_in);

		// fillAfter keeps each view at the animation's final alpha. The listeners change only the
		// bottom bar's visibility, so a hidden toolbar stays laid out but transparent.
		myFadeOutAnimation.setFillAfter(true);
		myFadeInAnimation.setFillAfter(true);

		myFadeOutAnimation.setAnimationListener(new HideControlsListener(this));

		myFadeInAnimation.setAnimationListener(new ShowControlsListener(this));

		// Visibility flips only when an animation ends, so a toggle during a fade still sees the
		// old state and repeats the same direction.
		if (bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.startAnimation(myFadeOutAnimation);
			toolbar.startAnimation(myFadeOutAnimation);
		} else {
			bottomBar.startAnimation(myFadeInAnimation);
			toolbar.startAnimation(myFadeInAnimation);
		}

	}

	/**
	 * Pager adapter that reads mediaList live: its count and each page's URL come straight from
	 * the shared list, and each page's view also serves as its key object.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public ImagePagerAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return mediaList.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// Labels ending in ".gif" (case-sensitive) load as animated GIFs and are fit-centered;
			// all others load as drawables without fitCenter.
			final String url = mediaList.get(position).label;
			PagerImageView imageView = new PagerImageView(ViewImageActivity.this);
			if (url.endsWith(".gif")) {
				GifTypeRequest<String> builder = Glide.with(instance)
						.load(url)
						.asGif();
				// Neither branch uses the disk or memory cache, and both size the image to the
				// screen width by the screen height minus 100 pixels.
				builder.diskCacheStrategy(DiskCacheStrategy.NONE);
				builder.skipMemoryCache(true);
				builder.override(screenWidth, screenHeight-100);
				builder.dontAnimate();
				builder.fitCenter();
				builder.into(imageView);
			} else {
				DrawableTypeRequest<String> builder = Glide.with(instance)
						.load(url);
				builder.diskCacheStrategy(DiskCacheStrategy.NONE);
				builder.skipMemoryCache(true);

				builder.override(screenWidth, screenHeight-100);
				builder.dontAnimate();
				builder.into(imageView);
			}

			((ViewPager) view).addView(imageView);
			// Returning the view itself lets isViewFromObject match pages by identity.
			return imageView;

		}

		/**
		 * Removes the view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returning null means the pager keeps no adapter state when it is recreated.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}
    /**
     * For request 215 with RESULT_OK and a pending delete, removes the current item from the
     * fragment and closes the viewer; the superclass still receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 215 && resultCode == RESULT_OK) {
            if (deletePending) {
                SavedPicturesFragment.instance.removeItem(currentPosition);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

	/**
	 * Handles the bottom bar's slideshow, pause and delete buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slideshow:
			// The controls fade out if they are showing, so the slideshow plays full-screen.
			if (bottomBar.getVisibility() == View.VISIBLE)
				toggleControls();

			Animation myFadeInAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fade_in);
			viewPager.startAnimation(myFadeInAnimation);

			// The first tick comes after slideshowInterval ms, and the rest follow every
			// slideshowInterval ms (1000 as set in onCreate).
			timer = new Timer();
			slideshowTask = new SlideshowTimerTask(this);
			timer.scheduleAtFixedRate(slideshowTask, slideshowInterval,
					slideshowInterval);
			// The two buttons swap, so the pause button's visibility shows whether a slideshow is
			// running, which the delete case relies on.
			slideshowButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_pause:
			slideshowTask.cancel();
			timer.cancel();
			slideshowButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			break;

		case R.id.rlDelete:
			// A visible pause button means a slideshow is running, and it is stopped the same way
			// pause stops it so the page does not change under the dialog.
			if (pauseButton.getVisibility() == View.VISIBLE) {
				slideshowTask.cancel();
				timer.cancel();
				slideshowButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);

			}
			final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);

			LayoutInflater inflater = this.getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.confirm_delete,
					null);

			TextView textView1 = dialogView
					.findViewById(R.id.textView1);

			TextView tvMessage = dialogView
					.findViewById(R.id.tv_dialogText);

			dialog.setContentView(dialogView);

			// The dialog's own delete and cancel views get the listeners, and confirming deletes
			// the picture on the current page.
			dialogView.findViewById(R.id.rlDelete).setOnClickListener(
					new DeleteConfirmListener(this, dialog));

			dialogView.findViewById(R.id.rlCancel).setOnClickListener(
					new CancelDialogListener(this,dialog));

			dialog.show();

			break;
		}

	}

}
