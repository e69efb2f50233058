/*
 * Hosts the saved-items gallery as two tabs, pictures and videos, backed by a GalleryPagerAdapter
 * in "dwgallary" mode. onCreate sets up a black system bar and toolbar, shows a usage hint on the
 * first two openings and selects the tab passed as "position". Default shared preferences hold the
 * hint flags, the "isRated" flag and "rateCount". onPause sets a flag that onStart reads, so the
 * rating dialog only appears when the screen returns after having been paused.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.GalleryPagerAdapter;

public class MyDownloadsActivity extends AppCompatActivity {
      Toolbar toolbar;

      TabLayout tabLayout;
     ViewPager viewPager;
   CharSequence Titles[]={"PICTURES","VIDEOS"};
     GalleryPagerAdapter adapter;

	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	 boolean paused;
	 /**
	  * Set in onCreate and never cleared here, so it keeps pointing at the last created instance
	  * even after that instance is destroyed.
	  */
	 public static MyDownloadsActivity instance;
	 int rateCount;

	 @Override
	 protected void onStart() {
		 // Ask for a rating when coming back to this screen, unless already rated
		 if (paused && editor != null && !preferences.getBoolean("isRated", false)) {
			 // The dialog's Rate and Cancel areas each get the dialog, so their listeners can
			 // close it.
			 Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
			 View layout = getLayoutInflater().inflate(R.layout.rate_dioloug, null);
			 dialog.setContentView(layout);
			 layout.findViewById(R.id.rlRate).setOnClickListener(new RateAppClickListener(this, dialog));
			 layout.findViewById(R.id.rlCancel).setOnClickListener(new MyDownloadsDismissListener(this, dialog));
			 dialog.show();
		 }
		 super.onStart();
	 }

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(vinayak.apps.dpandstatus.R.layout.activity_downloads);

		 instance=MyDownloadsActivity.this;
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    getWindow().setStatusBarColor(Color.parseColor("#000000"));
	   }
		     toolbar = findViewById(vinayak.apps.dpandstatus.R.id.toolbar);
		 toolbar.setBackgroundColor(Color.parseColor("#000000"));
		 toolbar.setTitleTextColor(Color.WHITE);
		 setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		    // Any exception from setting the custom back arrow is swallowed, and the default up
		    // indicator stays.
		    try{
		    	getSupportActionBar().setHomeAsUpIndicator(vinayak.apps.dpandstatus.R.drawable.story_back);
	}catch(Exception e){

	}

		    viewPager = findViewById(vinayak.apps.dpandstatus.R.id.pager);

		    preferences= PreferenceManager.getDefaultSharedPreferences(this);
		   rateCount=preferences.getInt("rateCount",0);
		   editor=preferences.edit();

		    // Both hint blocks show the same text. On the first run "isFirstTime1" defaults to
		    // true, so the hint shows and "isFirstTime2" is set. On the second run the check here
		    // fires once more and clears that flag. From the third run on, neither block shows
		    // anything.
		    if(preferences.getBoolean("isFirstTime2",false)){
		    Snackbar.make(viewPager,"click on saved items to view or long click to get more options",Snackbar.LENGTH_LONG).show();
		    editor.putBoolean("isFirstTime2",false);
		    	editor.commit();
		    }


		    if (preferences.getBoolean("isFirstTime1",true)){
		    	Snackbar.make(viewPager,"click on saved items to view or long click to get more options",Snackbar.LENGTH_LONG).show();
		    	editor.putBoolean("isFirstTime1",false);
		    	editor.putBoolean("isFirstTime2",true);
		    	editor.commit();
		    }

      // The tab count comes from Titles.length, which is 2, so the adapter's page count must match
      // the two titles.
      adapter=new GalleryPagerAdapter(getSupportFragmentManager(),Titles,Titles.length,false,"dwgallary");
        viewPager.setAdapter(adapter);

      tabLayout = findViewById(vinayak.apps.dpandstatus.R.id.tabLayout);
    try {
		    // A missing extra falls back to tab 0. An out-of-range value is either clamped by
		    // ViewPager or its exception is ignored.
		    viewPager.setCurrentItem(getIntent().getIntExtra("position",0));
    }catch (Exception e){

    }

        // This runs after the adapter is set, so the tabs take their labels from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	        case android.R.id.home:
	            onBackPressed();
	            return true;}
return super.onOptionsItemSelected(item);
}

	@Override
	public void onBackPressed() {
		// rateCount is read once in onCreate and is not changed on this screen.
		if (rateCount>2){
			promptRate();
		}
        super.onBackPressed();
	}


	public  void promptRate(){

	}
	@Override
	protected void onPause() {
		paused=true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}

}
