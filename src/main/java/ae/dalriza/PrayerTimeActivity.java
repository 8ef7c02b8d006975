/*
 * Shows a remote prayer-time page in a WebView, with a slide-out category menu, a day/night mode
 * switch, footer links and a check against the store listing for a newer version. onCreate wires
 * every view and, when online, starts ForceUpdateAsync. It ends by loading the page and starting
 * GetCategoryAsync, which fills the menu list off the main thread. The showCat field records
 * whether the menu is open. showCat(), onBackPressed and the overlay view "click" change it
 * together with the overlay's clickability and tint. The notifications toggle keeps the push
 * subscription and the stored Preferences flag in step.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.DeviceInformation;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.izooto.iZooto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;

public class PrayerTimeActivity extends FragmentActivity{
	RelativeLayout rlHeader;
	private SharedPreferences prefs=null;
	private SharedPreferences.Editor editor;
	private Button nMode;	
	private TextView nMode_tv;
	private String activeMode;
	private Button dMode;
	private TextView dMode_tv;
	
	private Button share, menu, change;
	View click;
	

	private Preferences mPrefs;
	private Handler handler = new Handler();
	
	private ToggleButton notificationsSwitch;
	
	List<DCategory> listOfCategories;
	private Button expo;
	
	private DeviceInformation device;
	boolean tablet;
	ListView categoryListView;
	
	/**
	 * True while the category panel is open; it is only ever set from the value
	 * MenuCategory.ShowCat returns.
	 */
	boolean showCat=false;
	private Button back;
	private WebView webView;
	private RelativeLayout cat;
	private RelativeLayout home;
	
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets are held in landscape, and the second call replaces the first so the sensor may
		// pick either landscape direction; phones stay in portrait.
		if(new DeviceInformation(this).isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		

		extras = getIntent().getExtras();

		device = new DeviceInformation(this);
		tablet = device.isTablet();
		setContentView(R.layout.prayer_time);

		click = findViewById(R.id.viewForClick);

		webView = (WebView) findViewById(R.id.webView);

		back = (Button) findViewById(R.id.buttonHeaderBack);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if(System.getProperty("os.name").equals("qnx")){

		}
		// The version check runs only with a connection, and before the rest of the screen is
		// built.
		if(DalriZaApplication.getInstance().isOnline()){
			forceUpdate();
		}

		prefs = getSharedPreferences("MyPreferences", Activity.MODE_PRIVATE);
		editor = prefs.edit();

		dMode = (Button)findViewById(R.id.dMode);
		nMode = (Button)findViewById(R.id.nMode);
		dMode_tv = (TextView)findViewById(R.id.dMode_tv);
		nMode_tv = (TextView)findViewById(R.id.nMode_tv);

		// The "modeChange" key holds "dayMode" or "nightMode". When it is "dayMode" the day button
		// is hidden so only the night switch shows. Any other value, including the "empty" default
		// on first run, hides the night button instead.
		if(prefs.getString("modeChange", "empty").equals("dayMode")){
			dMode.setVisibility(View.GONE);
			dMode_tv.setVisibility(View.GONE);

		}
		else{
			nMode.setVisibility(View.GONE);
			nMode_tv.setVisibility(View.GONE);


		}

		dMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeMode = "dayMode";
				// commit() writes synchronously, so the new mode is stored before
				// HomeScreenActivity is started.
				editor.putString("modeChange", activeMode);
				editor.commit();
				Intent intent = new Intent(PrayerTimeActivity.this, HomeScreenActivity.class);
				startActivity(intent);

			}
		});

		nMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {		

				activeMode = "nightMode";
				editor.putString("modeChange", activeMode);
				editor.commit();
				Intent intent = new Intent(PrayerTimeActivity.this, HomeScreenActivity.class);
				startActivity(intent);			


			}
		});

		
		cat =(RelativeLayout)findViewById(R.id.relativeCategory); 
		home =(RelativeLayout)findViewById(R.id.relativeHome);
		RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) cat.getLayoutParams();
		// The category panel is the screen width divided by 1.6161, cast to int; a 1080 px wide
		// display gives about 668.28, so 668 px.
		categoryParams.width =(int) (this.getWindowManager().getDefaultDisplay().getWidth() / (1.6161));
		cat.setLayoutParams(categoryParams);
		showCat=false;



		categoryListView = (ListView) findViewById(R.id.catList);

		mPrefs = new Preferences(this);


		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent and is later added to the category list as a
		// footer view, so it scrolls below the categories.
		final View view = layoutInflater.inflate(R.layout.footer, null,false);
		ViewGroup txtSwitchLayout = (ViewGroup) view.findViewById(R.id.txt_switch);
		
		// On qnx the toggle row is hidden and notificationsSwitch stays null, which is why onStart
		// checks it for null.
		if(System.getProperty("os.name").equals("qnx")){
			txtSwitchLayout.setVisibility(View.GONE);

		}else{
			notificationsSwitch = (ToggleButton) view.findViewById(R.id.notifications_switch);
			notificationsSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Both branches set the push subscription and the stored flag to the same
					// value. When onStart's setChecked changes the state, this listener fires and
					// applies the stored flag to the subscription again.
					if (isChecked) {
						iZooto.setSubscription(true);

						mPrefs.setNotificationsStatus(true);
					} else {
						iZooto.setSubscription(false);

						mPrefs.setNotificationsStatus(false);
					}
				}
			});
			txtSwitchLayout.setVisibility(View.GONE);

		}

		final TextView info = (TextView) view.findViewById(R.id.txt_info);
		info.setText(getString(R.string.new_info));
		info.setOnClickListener(new OnClickListener() {	@Override
			public void onClick(View v) {
				Intent infoIntent = new Intent(PrayerTimeActivity.this, InfoActivity.class);
				startActivity(infoIntent);
			}
		});		

		/*****Implement Contact Info*****/
		TextView txtContact_info=(TextView) view.findViewById(R.id.contact_info);
		txtContact_info.setText(getString(R.string.contact_info));
		txtContact_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both mail links use ACTION_SENDTO with a mailto URI and a preset subject inside
				// a chooser; a Toast covers devices where no mail app can take the intent.
				Intent contactIntent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts("mailto","info@dailynews.example", null));
				contactIntent.putExtra(Intent.EXTRA_SUBJECT, "اتصل بنا");
				try {
					startActivity(Intent.createChooser(contactIntent, "Send mail"));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(PrayerTimeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/*****Implement Complain Info*****/
		TextView txtComplainInfo=(TextView) view.findViewById(R.id.complain_info);
		txtComplainInfo.setText(getString(R.string.complain_info));
		txtComplainInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent complainIntent = new Intent(Intent.ACTION_SENDTO,  Uri.fromParts("mailto","info@dailynews.example", null));
				complainIntent.putExtra(Intent.EXTRA_SUBJECT, "الشكاوى والمقترحات");
				try {
					startActivity(Intent.createChooser(complainIntent, "Send mail"));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(PrayerTimeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		/*****Implement Privacy Policy of About Doc*****/
		TextView txtPrivacy_info = (TextView) view.findViewById(R.id.privacy_info);
		txtPrivacy_info.setText(getString(R.string.privacy_info));
		txtPrivacy_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent IntentPrivacy = new Intent(PrayerTimeActivity.this,PrivacyPolicyActivity.class);
				startActivity(IntentPrivacy);
			}
		});

		TextView textVersion = (TextView) view.findViewById(R.id.version_info);
		textVersion.setText(getString(R.string.version_info));
		PackageManager pm = getApplicationContext().getPackageManager();
		String versionName = null;
		try {
			// Flags 0 ask only for basic package info. The label becomes the version string text,
			// then versionName, then fixed text; if the lookup fails the label keeps only the
			// string resource.
			PackageInfo packageInfo = pm.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(packageInfo.lastUpdateTime);
			textVersion.setText(getString(R.string.version_info)+" " +versionName+ 
					" , 06 فبراير 2023");

		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}

		rlHeader = (RelativeLayout)findViewById(R.id.rlHeader);
		// Tapping the overlay closes the menu, then makes the overlay unclickable and fully
		// transparent. The menu button below does the reverse, tinting it black at alpha 0x66
		// (102/255, about 40%).
		click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCat();
				click.setClickable(false);
				click.setBackgroundColor(Color.parseColor("#00000000"));
			}
		});
		// The overlay starts inert, so it does not catch taps until the menu is opened.
		click.setClickable(false);

		menu = (Button) findViewById(R.id.buttonHeader);
		menu.setOnClickListener(new OnClickListener() {
			


			@Override
			public void onClick(View v) {
				showCat();
				click.setClickable(true);
				click.setBackgroundColor(Color.parseColor("#66000000"));
			}
		});

		change = (Button) findViewById(R.id.buttonHeaderChange);



		ImageView imageView=(ImageView)findViewById(R.id.ivheader);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// The header logo sits left of the menu button. Tapping it returns to HomeScreenActivity
		// with CLEAR_TOP, so any activities above an existing instance are removed.
		params.addRule(RelativeLayout.LEFT_OF,R.id.buttonHeader);
		imageView.setLayoutParams(params);

		imageView.setOnClickListener(new OnClickListener() {	

			@Override
			public void onClick(View v) {
				Intent topIntent = new Intent(PrayerTimeActivity.this, HomeScreenActivity.class);
				topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(topIntent);

			}
		});
		change.setVisibility(View.GONE);
		

		Button btnRefresh = (Button) findViewById(R.id.buttonHeaderRefresh); 
		btnRefresh.setVisibility(View.GONE);

		LinearLayout aboutScroll = (LinearLayout) findViewById(R.id.aboutScroll);
		LinearLayout linearLayoutForHeader = new LinearLayout(this);
		linearLayoutForHeader.setGravity(Gravity.RIGHT);



		categoryListView.addFooterView(view);

		listOfCategories = new ArrayList<>();
		ArabicTextView headerTitleTextView = new ArabicTextView(this);
		headerTitleTextView.setGravity(Gravity.RIGHT);
		headerTitleTextView.setBackgroundColor(Color.parseColor("#555555"));

		headerTitleTextView.setTextColor(Color.parseColor("#dddddd"));
		headerTitleTextView.setPadding(20, 100, 20, 10);
		headerTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);



		// Loading and fetching start last, after categoryListView and its footer exist, because
		// GetCategoryAsync's onPostExecute sets the adapter on that list.
		getPrayerTime();
		new GetCategoryAsync().execute();
	
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open menu and resets the overlay. Only when the menu is closed does
		// it finish the activity and move the task to the background.
		if(showCat){
			this.showCat();
			click.setClickable(false);
			click.setBackgroundColor(Color.parseColor("#00000000"));
		}else{
			finish();
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// notificationsSwitch is null on qnx, where the toggle is never set up.
		if(notificationsSwitch != null){
			if (this.mPrefs.getNotificationsStatus()) {
				this.notificationsSwitch.setChecked(true);
			} else {
				this.notificationsSwitch.setChecked(false);
			}
		}
	}
	/**
	 * Passes the current open flag to a new MenuCategory and keeps the flag that ShowCat returns.
	 * While open, the back and change buttons stop taking taps, and a header tap closes the menu
	 * and clears the overlay. When closed, header taps are disabled and both buttons work again.
	 */
	public void showCat(){
		MenuCategory menuCategory=new MenuCategory(this, home, cat, showCat, menu);
		showCat=menuCategory.ShowCat();

		if(showCat){
			back.setClickable(false);
			change.setClickable(false);
			rlHeader.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCat();
					click.setClickable(false);
					click.setBackgroundColor(Color.parseColor("#00000000"));

				}
			});
		}else{
			rlHeader.setClickable(false);
			back.setClickable(true);
			change.setClickable(true);
		}

	}
	
	

	/**
	 * JavaScript is enabled for the page, and the plain WebViewClient keeps link navigation inside
	 * this WebView instead of passing it to a browser.
	 */
	private void getPrayerTime() {
	
		Log.d("prayerTime Fm","ok");
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://media.newsportal.example/prayer-time/prayertime.html");   
	}	
	/**
	 * Reads the installed versionName and hands it to ForceUpdateAsync along with this activity,
	 * which serves as the dialog context.
	 */
	public void forceUpdate(){
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		new ForceUpdateAsync(currentVersion,PrayerTimeActivity.this).execute();
	}

	/**
	 * Fetches the store page's version text in the background, then compares it with the installed
	 * version on the main thread.
	 */
	public class ForceUpdateAsync extends AsyncTask<Void, String, String>{

		private String latestVersion;
		private String currentVersion;
		private Context context;

		public ForceUpdateAsync(String currentVersion, Context context){
			this.currentVersion = currentVersion;
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... voids) {


			try {
				// Jsoup requests the store listing with a 30 second timeout and selects every
				// ".hAyfc .htlgb" match. The eighth match's own text is taken as the store
				// version. Any exception, including fewer than eight matches, returns the field
				// while it is still null.
				latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get()
						.select(".hAyfc .htlgb")
						.get(7)
						.ownText();
				return latestVersion;
			} catch (Exception e) {
				return latestVersion;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// Nothing happens unless a version was found and both strings split into the same
				// number of dot-separated parts. For example, installed "2.3.1" against store
				// "2.4.0" has equal first parts, then 3 < 4, so the dialog shows. "2.5.0" against
				// "2.4.9" stops at 5 > 4 with no dialog. "2.3" against "2.3.1" is skipped because
				// the lengths differ.
				if(latestVersion != null && !latestVersion.isEmpty()){
					String[] curV= currentVersion.split("\\.");
					String[] onlineV= latestVersion.split("\\.");
					if(curV.length == onlineV.length)
					{
						// the first differing part decides which version is newer
						for(int i=0; i<curV.length; i++){
							int curPart = Integer.parseInt(curV[i]);
							int onlinePart = Integer.parseInt(onlineV[i]);
							if(curPart < onlinePart){


								showForceUpdateDialog();
								break;
							}
							if(curPart > onlinePart){
								break;
							}
						}
					}
				}


			}catch (NumberFormatException e){
				// A part that is not a plain integer ends the comparison here, and no dialog is
				// shown.
				Log.e("NumberForException*****",e.getMessage());
			}
			super.onPostExecute(result);
		}


		public void showForceUpdateDialog(){

			// The dialog cannot be cancelled, so it closes only through the update button. That
			// button opens the market: scheme first and falls back to the web store address when
			// no app handles it. show() is skipped once the activity is finishing.
			AlertDialog.Builder updateDialog= new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
			updateDialog.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
			updateDialog.setMessage(context.getString(R.string.youAreNotUpdatedMessage));
			updateDialog.setCancelable(false);
			updateDialog.setPositiveButton(R.string.update,new  DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					} catch (android.content.ActivityNotFoundException e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					dialog.cancel();
				}
			});

			if (!isFinishing())
				updateDialog.show();
		}

	}

	class GetCategoryAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the main thread and replaces the empty list created in onCreate with the
			// shared category list.
			listOfCategories=DCategoryList.getInstance().getCategoryList();
			return null;
		}


		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Runs on the main thread, which is where the adapter can be attached to the ListView,
			// once the list has been read.
			categoryListView.setAdapter(new CategoryAdapter(PrayerTimeActivity.this, listOfCategories,"https://media.newsportal.example/rss/mobile/v3/top-news.rss",false,true));
		}
	}
}
