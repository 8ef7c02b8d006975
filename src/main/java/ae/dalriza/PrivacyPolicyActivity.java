/*
 * Shows the app's bundled privacy policy page in a WebView, inside the shared screen layout with a
 * header, a slide-out category menu and a footer of links. onCreate wires every view, then loads
 * the policy and starts two background tasks: one fetches the category list and fills the menu's
 * ListView, and the other, run only when online, scrapes the store page for the latest version and
 * shows an update dialog if the installed one is older. The showCat field records whether the menu
 * is open. The header menu button, the dimmed overlay, the header bar and the back key all go
 * through showCat() to flip that state. Day and night buttons store the chosen mode in shared
 * preferences before opening the home screen.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.DeviceInformation;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class PrivacyPolicyActivity extends FragmentActivity {

	Bundle extras ;
	private WebView webView;
	private String activeMode;
	private SharedPreferences prefs = null;
	private Editor editor;
	private Button dMode;
	private Button nMode;
	private TextView dMode_tv;
	private TextView nMode_tv;
	private RelativeLayout home,cat;
	private Button change;
	private DeviceInformation device;
	private Preferences mPrefs;
	boolean tablet;
	private ToggleButton notificationsSwitch;
	private Handler handler = new Handler();
	private Button back,menu,share,expo;
	/**
	 * Full-screen overlay view: clickable and dimmed only while the menu is opened from the header
	 * button, so a tap on it closes the menu.
	 */
	View click;
	RelativeLayout  rlHeader;
	ListView categoryListView;
	List<DCategory> listOfCategories;
	/**
	 * True while the category menu is open; it is replaced by the value MenuCategory.ShowCat()
	 * returns on each toggle.
	 */
	boolean showCat=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//get Screen
		if (new DeviceInformation(this).isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The second call overrides the first, so tablets end up in sensor landscape, which
			// may flip between both landscape directions.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		extras=getIntent().getExtras();
		device = new DeviceInformation(this);
		tablet = device.isTablet();
		setContentView(R.layout.prayer_time);
		click=findViewById(R.id.viewForClick);
		webView = (WebView)findViewById(R.id.webView);

		back = (Button) this.findViewById(R.id.buttonHeaderBack);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.this.finish();

            }
        });
        // The OS name is compared with "qnx" further down to decide how the footer's notification
        // switch is handled.
        String name = System.getProperty("os.name");
        name.equals("qnx");

        // The store version check needs a network connection, so offline launches skip it
        // entirely.
        if (DalriZaApplication.getInstance().isOnline())
            forceUpdate();
		prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		editor = prefs.edit();
		dMode = (Button)findViewById(R.id.dMode);
		nMode = (Button)findViewById(R.id.nMode);
		dMode_tv = (TextView)findViewById(R.id.dMode_tv);
		nMode_tv = (TextView)findViewById(R.id.nMode_tv);
		// Only the button for the other mode stays visible: a stored "dayMode" hides the day
		// controls, and any other value, including the "empty" default, hides the night controls.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			dMode.setVisibility(View.GONE);
			dMode_tv.setVisibility(View.GONE);
		}else{
			nMode.setVisibility(View.GONE);
			nMode_tv.setVisibility(View.GONE);
		}

		dMode.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				activeMode = "dayMode";
				editor.putString("modeChange", activeMode);
				// commit() writes synchronously, so the stored mode is already saved when the home
				// screen starts and reads it.
				editor.commit();
				Intent i = new Intent(PrivacyPolicyActivity.this, HomeScreenActivity.class);
				startActivity(i);
			}
		});

		nMode.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				activeMode = "nightMode";
				editor.putString("modeChange", activeMode);
				editor.commit();
				Intent i = new Intent(PrivacyPolicyActivity.this, HomeScreenActivity.class);
				startActivity(i);
			}
		});


		cat = (RelativeLayout) findViewById(R.id.relativeCategory);
		home = (RelativeLayout) findViewById(R.id.relativeHome);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) cat
				.getLayoutParams();
		// Menu panel width is the display width divided by 1.6161; for a 1080 px wide display,
		// 1080 / 1.6161 ≈ 668.27, which the int cast truncates to 668 px.
		layout.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() / 1.6161);
		cat.setLayoutParams(layout);
		showCat=false;
		categoryListView = (ListView) findViewById(R.id.catList);
		mPrefs = new Preferences(this);


		LayoutInflater layoutInflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.footer, null, false);
		ViewGroup mTxtSwitch = (ViewGroup)view.findViewById(R.id.txt_switch);

		// The switch container ends up hidden in both branches. Only the non-qnx branch attaches
		// the listener, and onStart then keeps the toggle in step with the stored status.
		if (name.equals("qnx")) {
		    mTxtSwitch.setVisibility(View.GONE);
        } else {
            notificationsSwitch = (ToggleButton) view.findViewById(R.id.notifications_switch);
            notificationsSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // Each change sets the push subscription and the saved status together, so the
                    // two stay consistent.
                    if (isChecked) {
                        iZooto.setSubscription(true);
                        mPrefs.setNotificationsStatus(true);

                    } else {
                        iZooto.setSubscription(false);
                        mPrefs.setNotificationsStatus(false);

                    }
                }
            });

            mTxtSwitch.setVisibility(View.GONE);
		}

		TextView info = (TextView) view.findViewById(R.id.txt_info);
		info.setText(getString(R.string.new_info));
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent whatsNew = new Intent(PrivacyPolicyActivity.this,
						InfoActivity.class);
				startActivity(whatsNew);
			}
		});

		TextView contact_info = (TextView) view.findViewById(R.id.contact_info);
		contact_info.setText(getString(R.string.contact_info));
		contact_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the chooser to email apps. When no app
				// can handle it, startActivity throws, and the catch shows a toast instead of
				// crashing.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts(
								"mailto", "feedback@newsdesk.example", null));
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "اتصل بنا");
				try {
					startActivity(Intent.createChooser(emailIntent,
							"Send mail"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(PrivacyPolicyActivity.this,
							"There are no email clients installed.", Toast.LENGTH_SHORT).show();
		    	}
			}
		});

		TextView complain_info = (TextView) view.findViewById(R.id.complain_info);
		complain_info.setText(getString(R.string.complain_info));
		complain_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts(
								"mailto", "feedback@newsdesk.example", null));
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "الشكاوى والمقترحات");
				try {
					startActivity(Intent.createChooser(emailIntent,
							"Send mail"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(PrivacyPolicyActivity.this,
							"There are no email clients installed.", Toast.LENGTH_SHORT).show();
		    	}
			}
		});

		TextView privacy_info = (TextView) view.findViewById(R.id.privacy_info);
		privacy_info.setText(getString(R.string.privacy_info));
		privacy_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a fresh instance of this same activity on top of the current one.
				Intent whatsNew = new Intent(PrivacyPolicyActivity.this,
						PrivacyPolicyActivity.class);
				startActivity(whatsNew);
			}
		});

		TextView version = (TextView) view.findViewById(R.id.version_info);
		version.setText(getString(R.string.version_info));
		// If the package lookup fails, the label keeps only the plain version_info string set just
		// above.
		String versionName = "";
	    try {
	        PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
	        PackageManager manager = getApplicationContext().getPackageManager();
	        versionName = packageInfo.versionName;
	        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(packageInfo.lastUpdateTime);
	        // The label combines the version_info string, the installed versionName and a fixed
	        // Arabic suffix.
	        version.setText(getString(R.string.version_info)+" "+versionName+" , 6 أكتوبر 2021");
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
		click.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				showCat();
				click.setClickable(false);
				click.setBackgroundColor(Color.parseColor("#00000000"));
			}
		});
		// The overlay starts non-clickable so it does not catch taps while the menu is closed.
		click.setClickable(false);
		menu = (Button) this.findViewById(R.id.buttonHeader);
		menu.setOnClickListener(new OnClickListener() {
            
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				showCat();
				click.setClickable(true);
				// 0x66 alpha is 102/255, about 40% black, which dims the content behind the open
				// menu.
				click.setBackgroundColor(Color.parseColor("#66000000"));
			}
		});
		change = (Button) this.findViewById(R.id.buttonHeaderChange);
		ImageView ivheader = (ImageView) findViewById(R.id.ivheader);
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) ivheader.getLayoutParams();
		// Keeps the logo laid out to the left of the menu button.
		logoParams.addRule(RelativeLayout.LEFT_OF, R.id.buttonHeader);
		ivheader.setLayoutParams(logoParams);
		
		ivheader.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent i = new Intent(PrivacyPolicyActivity.this, HomeScreenActivity.class);
				 // CLEAR_TOP returns to an existing home instance and removes the activities above
				 // it instead of stacking a new home screen.
				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(i);
							}
		});
		change.setVisibility(View.GONE);
		((Button) this.findViewById(R.id.buttonHeaderRefresh)).setVisibility(View.GONE);
		LinearLayout aboutScroll=(LinearLayout) findViewById(R.id.aboutScroll);
		

		LinearLayout layoutAbout = new LinearLayout(this);
		layoutAbout.setGravity(Gravity.RIGHT);
		// The footer is added before the adapter is set (in GetCategoryAsync), which older
		// platform versions require for ListView footers.
		categoryListView.addFooterView(view);
		listOfCategories = new ArrayList<DCategory>();
		ArabicTextView txtAbout = new ArabicTextView(this);
		txtAbout.setGravity(Gravity.RIGHT);
		txtAbout.setBackgroundColor(Color.parseColor("#555555"));
		txtAbout.setTextColor(Color.parseColor("#dddddd"));
		txtAbout.setPadding(20, 100, 20, 10);
		txtAbout.setTextSize(TypedValue.COMPLEX_UNIT_SP ,17);

		loadPrivacyPolicy();
		new GetCategoryAsync().execute();

	}

	@Override
	public void onBackPressed() {
		// When the menu is open, back only closes it and clears the overlay. Otherwise the
		// activity finishes and its task is sent to the background.
		if(showCat == true){
			showCat();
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
		// The switch is null when the qnx branch skipped it. setChecked fires the listener
		// whenever the state actually changes, which re-applies the stored subscription status.
		if (notificationsSwitch != null) {
			if (mPrefs.getNotificationsStatus()) {
				notificationsSwitch.setChecked(true);
			} else
				notificationsSwitch.setChecked(false);
		}
	}
	
	/**
	 * Toggles the category menu: MenuCategory receives the home and menu panels, the current flag
	 * and the menu button, and the value its ShowCat() returns becomes the new flag. While the
	 * menu is open, back and change are disabled, and setting a listener makes the header
	 * clickable so tapping it closes the menu. Closing the menu reverses this.
	 */
	public void showCat(){
		MenuCategory menuCategory = new MenuCategory(PrivacyPolicyActivity.this, home, cat, showCat,menu);
		showCat =  menuCategory.ShowCat();
		if(showCat == true){
			back.setClickable(false);
			change.setClickable(false);
			rlHeader.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("unused")
				@Override
				public void onClick(View v) {
					showCat();
					click.setClickable(false);
					click.setBackgroundColor(Color.parseColor("#00000000"));
				}
			});			
		}
		else{
			rlHeader.setClickable(false);
			back.setClickable(true);
			change.setClickable(true);
		}
	}
	
	/**
	 * Loads the HTML policy page packaged in the app's assets, with JavaScript enabled for that
	 * page.
	 */
	private void loadPrivacyPolicy() {
		Log.d("prayerTime Fm" , "ok");
		  webView = (WebView) this.findViewById(R.id.webView);
		  webView.getSettings().setJavaScriptEnabled(true);
		  webView.loadUrl("file:///android_asset/privacy-policy.html");
	} 	 
	
	/**
	 * Reads the installed versionName and hands it to ForceUpdateAsync, which does the network
	 * work off the main thread.
	 */
	public void forceUpdate(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion,this).execute();
	}
		
		/**
		 * Inner (non-static) task: doInBackground scrapes a version string, and onPostExecute
		 * compares it with the installed one on the UI thread. Holding the outer instance is what
		 * lets it use getPackageName() and isFinishing().
		 */
		public class ForceUpdateAsync extends AsyncTask<Void, String, String> {
	 
		    private String currentVersion,latestVersion;
			private Context context;
			 
		    public ForceUpdateAsync (String currentVersion, Context context) {
		        this.currentVersion = currentVersion;
				this.context = context;
		    }
		 
		    @Override
		    protected String doInBackground(Void... voids) {
		        try {
		            // The latest version is the own text of the eighth element matching ".hAyfc
		            // .htlgb" on the store page, fetched with a 30-second timeout.
		            latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id="+ getPackageName() + "&hl=it")
		                    .timeout(30000)
		                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
		                    .referrer("http://www.google.com")
		                    .get()
		                    .select(".hAyfc .htlgb")
		                    .get(7)
		                    .ownText();
		            return latestVersion;
		        } catch (Exception e) {
		            // Any failure, such as a network error or fewer than eight matches, leaves
		            // latestVersion null, and onPostExecute then skips the check.
		            return latestVersion;
		        }
		    }
		    @Override
		    protected void onPostExecute(String result) {
		        try{
		             if(latestVersion!=null){
		                 if(!latestVersion.isEmpty()){
                             // Versions are split on dots. A different number of parts (for
                             // example "1.4" against "1.4.0") ends the check without a dialog.
                             String[] currentVer = currentVersion.split("\\.");
                             String[] latestVer = latestVersion.split("\\.");
                             if(currentVer.length != latestVer.length){
                                 return;
                             }
                             // Compare version parts from the most significant one down
                             for(int i = 0; i < currentVer.length; i++){
                                 if(Integer.parseInt(currentVer[i]) < Integer.parseInt(latestVer[i])){
                                     showForceUpdateDialog();
                                     break;
                                 }
                                 if(Integer.parseInt(currentVer[i]) > Integer.parseInt(latestVer[i])){
                                     break;
                                 }
                             }
		                 }
		            }
		        }
		        catch (NumberFormatException e){
					// A non-numeric part, such as "1.4b", ends up here, so it is only logged and
					// no dialog appears.
					Log.e("NumberForException*****",e.getMessage());
				}
		        super.onPostExecute(result);
		    }
	 
		    public void showForceUpdateDialog(){
		        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AppTheme));
		        builder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
		        builder.setMessage(context.getString(R.string.youAreNotUpdatedMessage));
		        builder.setCancelable(false);
		        builder.setPositiveButton(R.string.update,     new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                try {
		                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName())));
		                } catch (ActivityNotFoundException e) {
		                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName())));
		                }
		                dialog.cancel();
		            }
		        });
		        // Showing a dialog on a finishing activity would fail, so it is skipped when the
		        // user has already left.
		        if (!isFinishing())
		            builder.show();
		    }
	}

	/**
	 * Fetches the category list from the DCategoryList singleton on a background thread, then
	 * builds the menu adapter on the UI thread.
	 */
	class GetCategoryAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads the category list
		 * */
		protected Void doInBackground(Void... args) {
			// Replaces the empty list created in onCreate with the fetched one before the adapter
			// is created.
			listOfCategories = DCategoryList.getInstance().getCategoryList();
			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The adapter gets this activity, the fetched list, a fixed top-news feed URL and two
			// flags.
			categoryListView.setAdapter(new CategoryAdapter(
					PrivacyPolicyActivity.this, listOfCategories,
					"https://media.newsdesk.example/rss/mobile/v3/top-news.rss", false, true));
		}

	}
	
}
