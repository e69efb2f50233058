/*
 * Plays one saved video named by the intent's "videoPath" and shows a thumbnail made in the
 * background, a seek bar with mm:ss times and a banner ad. Menu actions delete the file, through a
 * confirmation dialog wired to DeleteVideoClickListener, or share it. Playback errors, preparation
 * and completion go to separate helper listeners, and the play button and the video area share one
 * click listener. A Handler, two runnables and flags such as wasPlaying and controlsVisible are
 * package-visible fields kept next to the playback views.
 */
package vinayak.apps.dpandstatus.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.fragments.SavedVideosFragment;

public class ViewVideoActivity extends AppCompatActivity implements
		OnSeekBarChangeListener {

	VideoView videoView;
	ImageView thumbnailView;
	SeekBar seekBar;
	TextView startTimeView;
	TextView endTimeView;
	RelativeLayout videoContainer;
	ImageButton playButton;
	/**
	 * Path or URI string of the video; onCreate replaces the default "" with the value from the
	 * intent.
	 */
	String videoPath = "";
	public static ViewVideoActivity instance;
	/**
	 * Index extra from the intent, default 0; onActivityResult refreshes the fragment only when it
	 * is non-negative.
	 */
	int position;
	/**
	 * When true, onStopTrackingTouch resumes playback after a seek.
	 */
	boolean wasPlaying = false;
	/**
	 * Text after the last '.' of the path, used as the video MIME subtype.
	 */
	String extension;
	int lastPosition = 0;
    private boolean deletePending;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on during playback; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_view_activity);
		instance = this;
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Intent intent = getIntent();

		videoPath = intent.getStringExtra("videoPath");
		position = intent.getIntExtra("index", 0);
		videoView = findViewById(R.id.vvScreen);
		thumbnailView = findViewById(R.id.ivScreen);
		seekBar = findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);
		startTimeView = findViewById(R.id.tvStartVideo);
		endTimeView = findViewById(R.id.tvEndVideo);
		videoContainer = findViewById(R.id.flVideoView);
		// clickListener is a field initializer, and those run when the object is constructed,
		// before onCreate, so it already exists here.
		videoContainer.setOnClickListener(clickListener);
		playButton = findViewById(R.id.btnPlayVideo);
		playButton.setOnClickListener(clickListener);

		videoPath = getIntent().getStringExtra("videoPath");
		// For "a/clip.mp4" this gives "mp4"; with no dot, lastIndexOf returns -1 and the whole
		// path is used. The videoPath extra is required, because substring on null throws.
		extension = videoPath.substring(videoPath.lastIndexOf(".") + 1);

		controlsVisible = true;
		// The thumbnail is decoded off the UI thread and fills thumbnailView when it is done.
		new ThumbnailTask().execute();

		videoView.setVideoPath(videoPath);
		seekBar.setProgress(0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setStatusBarColor(Color.parseColor("#000000"));

        }

        // Failures while setting the up indicator, including a missing action bar, are swallowed.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new ViewVideoPreparedListener(this));
		videoView.setOnCompletionListener(new ViewVideoCompletionListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Delete asks first: the dialog's confirm and cancel views get DeleteVideoClickListener
		// and DismissDialogClickListener.
		case R.id.action_delete:
			final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);

			LayoutInflater inflater = this.getLayoutInflater();

			final View dialogView = inflater.inflate(R.layout.confirm_delete,
					null);

			TextView titleView = dialogView
					.findViewById(R.id.textView1);

			TextView messageView = dialogView
					.findViewById(R.id.tv_dialogText);

			dialog.setContentView(dialogView);

			dialogView.findViewById(R.id.rlDelete).setOnClickListener(
					new DeleteVideoClickListener(this,dialog));

			dialogView.findViewById(R.id.rlCancel).setOnClickListener(
					new DismissDialogClickListener(this, dialog));

			dialog.show();
			break;

		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_share:
            Uri uri = null;
            // Uses the same URI choice as image sharing: a document URI on Lollipop or later with
            // the AppController permission, and a FileProvider URI for the path otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getApplicationContext())) {
                DocumentFile df = DocumentFile.fromSingleUri(getApplicationContext(), Uri.parse(videoPath));
                uri = df.getUri();
            } else {
                File fileShare = new File(videoPath);
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileShare);
            }

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

			sharingIntent.setType("video/*");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

			startActivity(Intent.createChooser(sharingIntent,
					"Share Video using"));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Formats milliseconds as zero-padded minutes:seconds; 125000 ms gives 2 minutes and 125-120 =
	 * 5 seconds, "02:05". Minutes are not carried into hours, so 100 minutes prints "100:00".
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String formatDuration(long timeInMillis) {
		long m = TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
		long s = TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - TimeUnit.MINUTES
				.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis));
		return String.format("%02d:%02d", m, s);
	}

    /**
     * For request 216 with RESULT_OK and a pending delete, refreshes the videos fragment when
     * position is non-negative and finishes in either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent nbt) {
        if (requestCode == 216 && resultCode == RESULT_OK) {
            if (deletePending) {
                if (position >= 0)
                    SavedVideosFragment.instance.refreshSelection();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, nbt);
    }

	/**
	 * Returning true makes the inflated menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_videocreated, menu);
		return true;
	}

	/**
	 * Releases the ad, clears keep-screen-on, and suspends playback only when the video view is
	 * activated.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (videoView.isActivated()) {
			videoView.suspend();
			videoView.destroyDrawingCache();
		}
		super.onDestroy();
	}


	/**
	 * Playback is paused before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (videoView != null && videoView.isPlaying())
			videoView.pause();

		super.onBackPressed();

	}

	/**
	 * Builds a MINI_KIND thumbnail on a worker thread, reading videoPath from the activity rather
	 * than from its parameters, and shows it on the UI thread; a null result clears the image
	 * view.
	 */
	public class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... paths) {
			return ThumbnailUtils.createVideoThumbnail(videoPath, Thumbnails.MINI_KIND);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			thumbnailView.setImageBitmap(result);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Seeks only when the user lets go, not while dragging. Progress is used as milliseconds for
	 * both seekTo and the start-time label, so the bar's maximum has to be the duration in ms.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int progress = seekBar.getProgress();
		videoView.seekTo(progress);
		try {
			startTimeView.setText("" + formatDuration(progress));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Playback resumes only if it was running before the drag.
		if (wasPlaying)
			videoView.start();

	}

	/**
	 * Created while the activity is constructed on the UI thread, so it posts to the main looper.
	 */
	Handler handler = new Handler();

	Runnable hideControlsTask = new RemoveCallbacksRunnable(
			this);

	Runnable showControlsTask = new ProgressUpdateRunnable(
			this);

	boolean controlsVisible = true;

	/**
	 * Shared by the play button and the video container.
	 */
	OnClickListener clickListener = new PlayPauseClickListener(this);


	private AdView adView;

	/**
	 * The banner ad is paused and resumed together with the activity.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

}
