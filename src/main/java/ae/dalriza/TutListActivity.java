/*
 * Shows a category's tutorial list beside a viewer fragment, and wraps it in header controls.
 * onCreate wires almost everything. That covers the day/night theme, stored under "modeChange",
 * and a vertical seek bar that picks a font step from 0 to 4. It also covers a slide-in category
 * menu filled by a background task, a happiness-meter voting panel and a footer of info links.
 * Later calls drive a gallery pager with dot indicators (setPager) and a background version check
 * that can raise a blocking update dialog. The static fontSize and width are shared by the
 * helpers. story, title and subTitle must be looked up before setingFontSizeForStory runs.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.fragment.GalleryPagerFragment;
import ae.dalriza.fragment.TutListFragment;
import ae.dalriza.fragment.TutViewerFragment;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.ArabicTextViewBold;
import ae.dalriza.view.VerticalSeekBar;
import ae.dsg.happiness.Application;
import ae.dsg.happiness.Header;
import ae.dsg.happiness.Transaction;
import ae.dsg.happiness.User;
import ae.dsg.happiness.Utils;
import ae.dsg.happiness.VotingManager;
import ae.dsg.happiness.VotingRequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * Hosts the list and viewer fragments declared in the layout. The list fragment reports taps
 * through onTutSelected, which forwards them to the viewer. This activity also owns the preview
 * ImageFetcher that getImageFetcher hands out.
 */
public class TutListActivity extends FragmentActivity implements
		TutListFragment.OnTutSelectedListener, ImageFetcherHolder {

	protected static final String IN_APP_SHOWN_KEY = "inAppShown";

	private String categoryUrl;

	private TutListFragment tlistFragment;

	private TutViewerFragment tutViewerFragment;

	private RelativeLayout mTopLayout;

	private Button dMode;

	private Button nMode;

	private TextView dMode_tv;

	private TextView nMode_tv;

	private ArabicTextView moreon;
	private ArabicTextView author;
	private ArabicTextViewBold tvRelated;
	private String HTMLData;
	/**
	 * Holds the mode last picked with a header button, either "dayMode" or "nightMode". The same
	 * string is written to preferences under "modeChange".
	 */
	private String activeMode;
	private SharedPreferences prefs = null;
	private Editor editor;
	/**
	 * Holds the screen width in pixels, read in onCreate. setSizeOfPager derives the gallery size
	 * from it.
	 */
	public static int width;

	Button menu, back;
	ListView categoryListView;
	private boolean showCat;
	private RelativeLayout cat, home;
	private RelativeLayout rlHeader;

	private View mTop;
	private View mBottom;
	private View view;

	private LayoutInflater inflater;

	private static String LANGUAGE = "ar";
	RelativeLayout relativeHappiness;
	private RelativeLayout relVer;
	WebView story;
	/**
	 * Holds the font step from 0 to 4. The seek bar updates it while dragging,
	 * setingFontSizeForStory applies it, and it is saved through Preferences when the finger
	 * lifts.
	 */
	public static int fontSize;
	ArabicTextView title;
	ArabicTextView subTitle;
	/**
	 * mSizeHandler and mSizeRunnable delay reloading the story HTML until 700 ms after a font
	 * change, so rapid changes cause a single reload.
	 */
	private Handler mSizeHandler;
	private Runnable mSizeRunnable;
	private View relLayout;
	private View forCloseMenu;
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String SERVICE_PROVIDER = "DMIP";
	private static final String SECRET = "YOUR_SECRET";
	private static final String MICRO_APP = "Dalriza";
	/**
	 * Tracks whether the happiness panel is open. It is replaced by the value
	 * HappinessMeter.viewHappiness returns on each toggle.
	 */
	private boolean happiness;
	private WebView happinessMeter;
	View viewHappiness;
	private Button inbox_selector;
	private Button happyMeter;
	/**
	 * Selects which voting request load builds. The default WITHOUT_MICROAPP sends an Application
	 * entry with no micro-app header fields.
	 */
	private TYPE currentType = TYPE.WITHOUT_MICROAPP;
	protected boolean inAppShown = false;

	private ImageFetcher mImageFetcher;
	private ToggleButton notificationsSwitch;
	private Preferences mPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fetcher is created before the layout inflates the fragments, so a fragment that asks
		// through getImageFetcher already finds one.
		mImageFetcher = Type.PREVIEWS_ARTICLE.getImageFetcher(this);

		// Bind font
		Preferences pref = new Preferences(TutListActivity.this);

		// fontSize is read first because both the seek bar setup and setingFontSizeForStory below
		// depend on it.
		fontSize = pref.getFontSize();

		width = getResources().getDisplayMetrics().widthPixels;

		setContentView(R.layout.tutlist_fragment);

		mSizeHandler = new Handler();
		mSizeRunnable = new Runnable() {

			@Override
			public void run() {
				// Reloads the viewer fragment's current HTML with the assets folder as base URL.
				// Relative references in that HTML therefore resolve against the app's bundled
				// assets.
				story.loadDataWithBaseURL("file:///android_asset/",
						tutViewerFragment.getHTMLData(), "text/html", "UTF-8",
						null);
			}
		};

		// Extract info from the intent
		Bundle b = getIntent().getExtras();

		Button button = (Button) findViewById(R.id.buttonHeaderRefresh);
		button.setVisibility(View.INVISIBLE);
		ImageView img = (ImageView) findViewById(R.id.ivheader);

		prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		editor = prefs.edit();

		// The version check runs only when online. Its result arrives later on the main thread
		// through ForceUpdateAsync.onPostExecute.
		if (DalriZaApplication.getInstance().isOnline()) {
			forceUpdate();
		}

		// Fragments
		tutViewerFragment = (TutViewerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tutview_fragment);
		tlistFragment = (TutListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tutlist_fragment);
		mTopLayout = (RelativeLayout) findViewById(R.id.mTopLayout);
		dMode = (Button) findViewById(R.id.dMode);
		nMode = (Button) findViewById(R.id.nMode);
		dMode_tv = (TextView) findViewById(R.id.dMode_tv);
		nMode_tv = (TextView) findViewById(R.id.nMode_tv);
		LayoutInflater factory = LayoutInflater.from(this);
		mBottom = factory.inflate(R.layout.for_list, null);
		moreon = (ArabicTextView) mBottom.findViewById(R.id.moreOn);
		moreon.setArabicText(getString(R.string.moreon) + " "
				+ b.getString("category_title") + ":");

		author = (ArabicTextView) findViewById(R.id.tvAuthor);

		// "empty" means no choice has been stored yet. Any value other than "dayMode" falls to the
		// dark branch, so a first launch shows the night styling.
		String mode = prefs.getString("modeChange", "empty");
		if (mode.equals("dayMode")) {
			mTopLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			nMode.setVisibility(View.VISIBLE);
			nMode_tv.setVisibility(View.VISIBLE);
			dMode.setVisibility(View.GONE);
			dMode_tv.setVisibility(View.GONE);
			moreon.setTextColor(Color.parseColor("#333333"));
			moreon.setBackgroundColor(Color.parseColor("#ffffff"));

			// The list fragment is told to restyle in both branches, so it matches the stored mode
			// from the start.
			tlistFragment.modeChange();
		} else {
			mTopLayout.setBackgroundColor(Color.parseColor("#333333"));
			dMode.setVisibility(View.VISIBLE);
			dMode_tv.setVisibility(View.VISIBLE);
			nMode.setVisibility(View.GONE);
			nMode_tv.setVisibility(View.GONE);
			moreon.setTextColor(Color.parseColor("#ffffff"));
			moreon.setBackgroundColor(Color.parseColor("#333333"));
			tlistFragment.modeChange();
		}

		// Day mode is persisted with commit, a synchronous write, before the fragments refresh.
		// The visible button is then swapped, so the shown button always offers the opposite mode.
		dMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeMode = "dayMode";
				editor.putString("modeChange", activeMode);
				editor.commit();
				mTopLayout.setBackgroundColor(Color.parseColor("#ffffff"));

				// title, subTitle and author are assigned later in onCreate. Clicks can only
				// arrive after onCreate returns, so they are set by then.
				title.setTextColor(Color.parseColor("#333333"));
				subTitle.setTextColor(Color.parseColor("#333333"));
				author.setTextColor(Color.parseColor("#333333"));
				tutViewerFragment.fillWebiew();
				tlistFragment.modeChange();
				nMode.setVisibility(View.VISIBLE);
				nMode_tv.setVisibility(View.VISIBLE);
				dMode.setVisibility(View.GONE);
				dMode_tv.setVisibility(View.GONE);
			}
		});
		// Mirror of the day handler: it stores "nightMode", switches to the dark background with
		// white header text and shows the day button.
		nMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeMode = "nightMode";
				editor.putString("modeChange", activeMode);
				editor.commit();
				mTopLayout.setBackgroundColor(Color.parseColor("#333333"));
				title.setTextColor(Color.parseColor("#ffffff"));
				subTitle.setTextColor(Color.parseColor("#ffffff"));
				author.setTextColor(Color.parseColor("#ffffff"));
				tutViewerFragment.fillWebiew();
				tlistFragment.modeChange();
				dMode.setVisibility(View.VISIBLE);
				dMode_tv.setVisibility(View.VISIBLE);
				nMode.setVisibility(View.GONE);
				nMode_tv.setVisibility(View.GONE);
			}
		});

		back = (Button) findViewById(R.id.buttonHeaderBack);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TutListActivity.this.finish();
			}
		});
		ArabicTextView catTitle = new ArabicTextView(TutListActivity.this);

		catTitle.setGravity(Gravity.RIGHT);
		catTitle.setBackgroundColor(Color.parseColor("#555555"));
		catTitle.setTextColor(Color.parseColor("#dddddd"));
		catTitle.setPadding(20, 10, 20, 10);
		catTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

		menu = (Button) findViewById(R.id.buttonHeader);

		cat = (RelativeLayout) findViewById(R.id.relativeCategory);
		home = (RelativeLayout) findViewById(R.id.relativeHome);
		rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCat();
			}

		});

		inflater = LayoutInflater.from(this);
		mTop = inflater.inflate(R.layout.article, null);

		// Full-screen overlay behind the open panels. A tap while the font panel is hidden toggles
		// the category menu; otherwise it hides the font panel and the overlay itself.
		forCloseMenu = findViewById(R.id.viewForClick);
		forCloseMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (!relVer.isShown()) {
					showCat();

				} else {
					relVer.setVisibility(View.INVISIBLE);

					forCloseMenu.setClickable(false);
					forCloseMenu.setVisibility(View.GONE);
				}
			}
		});
		forCloseMenu.setClickable(false);

		// This overlay sits in the article layout, inflated with no parent. It stays unclickable
		// until happinessView opens the panel, and a tap on it toggles the panel again.
		viewHappiness = mTop.findViewById(R.id.happyviewForClick);
		viewHappiness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				happinessView();
			}
		});
		viewHappiness.setClickable(false);

		relativeHappiness = (RelativeLayout) findViewById(R.id.relativeHappiness);

		happiness = false;

		categoryUrl = b.getString("category_url");

		Button buttonHeaderChange = (Button) findViewById(R.id.buttonHeaderChange);

		relVer = (RelativeLayout) findViewById(R.id.relSeek);
		// Sizes the font panel from drawable widths in pixels. With a 221 px changer image the
		// width is 221 - 221/2.21 = 121. A 100 px back image gives a left margin of 100 - 10.8,
		// truncated to 89. The top margin is -12 dp rounded: at density 2 that is -(24 + 0.5)
		// truncated, so -24.
		android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relVer
				.getLayoutParams();

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.changesizer);
		int changerImgWidth = bmp.getWidth();
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		int backImgWidth = bmp.getWidth();

		layoutParams.width = (int) (changerImgWidth - changerImgWidth / 2.21);
		layoutParams.setMargins((int) (backImgWidth - backImgWidth * 0.108),
				-(int) ((12 * getResources().getDisplayMetrics().density) + 0.5f), 0, 0);
		relVer.setLayoutParams(layoutParams);
		relVer.bringToFront();
		buttonHeaderChange.bringToFront();
		final VerticalSeekBar ver = (VerticalSeekBar) findViewById(R.id.SeekBar01);
		ver.bringToFront();
		// Progress runs from 0 to 4, one position per font step. The background drawable is chosen
		// to match the step; a stored value outside 0 to 4 leaves the default background.
		ver.setMax(4);
		if (fontSize == 0) {
			ver.setBackgroundResource(R.drawable.seekbar0);
		} else if (fontSize == 1) {
			ver.setBackgroundResource(R.drawable.seekbar1);
		} else if (fontSize == 2) {
			ver.setBackgroundResource(R.drawable.seekbar2);
		} else if (fontSize == 3) {
			ver.setBackgroundResource(R.drawable.seekbar3);
		} else if (fontSize == 4) {
			ver.setBackgroundResource(R.drawable.seekbarwhiteback);
		}

		ver.setProgress(fontSize);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Converts 15 dp and 3 dp to pixels, with +0.5 rounding to nearest. At density 3, 15 dp
		// gives 45.5, truncated to 45.
		final int dpAsPixels = (int) (15 * displayMetrics.density + 0.5);
		final int topPaddingPixels = (int) (3 * displayMetrics.density + 0.5);
		story = (WebView) findViewById(R.id.tvStory);
		title = (ArabicTextView) findViewById(R.id.tvTitle);
		subTitle = (ArabicTextView) findViewById(R.id.tvSubTitle);
		ver.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progress = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Padding is applied on the first change only. After that the right padding
				// already equals dpAsPixels, so the branch is skipped.
				if (ver.getPaddingRight() != dpAsPixels) {
					Log.d("LOG", "padding");
					ver.setPadding(dpAsPixels, topPaddingPixels, dpAsPixels, 0);
				}
				if (progress == 0) {
					ver.setBackgroundResource(R.drawable.seekbar0);
				} else if (progress == 1) {
					ver.setBackgroundResource(R.drawable.seekbar1);
				} else if (progress == 2) {
					ver.setBackgroundResource(R.drawable.seekbar2);
				} else if (progress == 3) {
					ver.setBackgroundResource(R.drawable.seekbar3);
				} else if (progress == 4) {
					ver.setBackgroundResource(R.drawable.seekbarwhiteback);
				}
				this.progress = progress;
				// The step is updated on every move but only applied to the views and saved on
				// ACTION_UP in the touch listener below.
				fontSize = this.progress;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Returns false so the seek bar still receives the event and moves the thumb. On release
		// it applies the sizes, saves the step and replaces any pending story reload with a new
		// one 700 ms later.
		ver.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setingFontSizeForStory();
					pref.setFontSize(fontSize);
					if (mSizeHandler != null) {
						mSizeHandler.removeCallbacks(mSizeRunnable);
					}
					mSizeHandler.postDelayed(mSizeRunnable, 700);
				}
				return false;
			}
		});

		// Shows and hides the font panel together with the overlay. The overlay is clickable only
		// while the panel is visible, so taps outside the panel close it.
		buttonHeaderChange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!relVer.isShown()) {

					relVer.setVisibility(View.VISIBLE);
					forCloseMenu.setClickable(true);
					forCloseMenu.setVisibility(View.VISIBLE);
				} else {
					relVer.setVisibility(View.INVISIBLE);

					forCloseMenu.setClickable(false);
					forCloseMenu.setVisibility(View.GONE);

				}
			}
		});

		categoryListView = (ListView) findViewById(R.id.catList);

		ImageView imageView = (ImageView) findViewById(R.id.homeButton);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Returns RESULT_OK so the caller can tell the home button apart from back, which
				// finishes without setting a result (RESULT_CANCELED).
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		// App info.
		mPrefs = new Preferences(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View footerView = inflater.inflate(R.layout.footer, null, false);
		ViewGroup toggle = (ViewGroup) footerView
				.findViewById(R.id.txt_switch);
		// On a "qnx" OS name the notification row is hidden. Otherwise the switch is wired to
		// write the notification status, then the row is hidden too. notificationsSwitch stays
		// non-null in that branch, and onStart checks for that.
		String os = System.getProperty("os.name");
		if (os.equals("qnx")) {
			toggle.setVisibility(View.GONE);
		} else {
			notificationsSwitch = (ToggleButton) footerView.findViewById(R.id.notifications_switch);

			notificationsSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked) {
						mPrefs.setNotificationsStatus(true);
					} else {
						mPrefs.setNotificationsStatus(false);
					}
				}
			});

			toggle.setVisibility(View.GONE);
		}
		ArabicTextView info = (ArabicTextView) footerView
				.findViewById(R.id.txt_info);
		info.setArabicText(getString(R.string.new_info));
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TutListActivity.this,
						InfoActivity.class);
				startActivity(intent);

			}
		});
		TextView contactInfo = (TextView) footerView
				.findViewById(R.id.contact_info);
		contactInfo.setText(getString(R.string.contact_info));
		contactInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the chooser to email apps. When none is
				// installed the thrown ActivityNotFoundException becomes a short toast.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
						.fromParts("mailto",
								"contact@newsdesk.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "اتصل بنا");

				try {
					startActivity(Intent.createChooser(emailIntent,
							"Send mail"));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(TutListActivity.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView complainInfo = (TextView) footerView
				.findViewById(R.id.complain_info);
		complainInfo.setText(getString(R.string.complain_info));
		complainInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Same email flow as the contact link, but with the complaints and suggestions
				// subject.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
						.fromParts("mailto",
								"contact@newsdesk.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "الشكاوى والمقترحات");

				try {
					startActivity(Intent.createChooser(emailIntent,
							"Send mail"));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(TutListActivity.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView privacyInfo = (TextView) footerView
				.findViewById(R.id.privacy_info);
		privacyInfo.setText(getString(R.string.privacy_info));
		privacyInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(TutListActivity.this,
						PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		});

		TextView versionInfo = (TextView) footerView
				.findViewById(R.id.version_info);
		versionInfo.setText(getString(R.string.version_info));
		PackageInfo pInfo;
		try {
			// Appends the installed versionName and a fixed suffix to the label. If the package
			// lookup fails, the plain label set just above remains.
			pInfo = this.getApplicationContext().getPackageManager()
					.getPackageInfo(
							this.getApplicationContext().getPackageName(), 0);
			getApplicationContext().getPackageManager();
			String version = pInfo.versionName;
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(pInfo.lastUpdateTime);
			versionInfo.setText(getString(R.string.version_info) + " " + version
					+ " , 14 فبراير 2023");

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// The footer is added before GetCategoryAsync sets the adapter. Older Android versions
		// require addFooterView to precede setAdapter.
		categoryListView.addFooterView(footerView);

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int screenWidth = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams catLayoutParams = (RelativeLayout.LayoutParams) cat
				.getLayoutParams();

		// The menu panel takes a fixed fraction of the screen: 1080 px wide gives 1080 / 4.5 = 240
		// px.
		catLayoutParams.width = (int) (screenWidth / 4.5);
		cat.setLayoutParams(catLayoutParams);

		showCat = false;
		// Applies the stored step to the story, title and subtitle once. Those views were looked
		// up above, so they are non-null here.
		setingFontSizeForStory();

		// Starts the category fetch 500 ms after onCreate, on a background thread through
		// GetCategoryAsync.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new GetCategoryAsync().execute();

			}
		}, 500);
	}

	/**
	 * HappinessMeter toggles the panel and returns the new open state. When the panel is open, the
	 * voting page is loaded and both the overlay and a header tap close it again. When it is
	 * closed, both stop taking clicks.
	 */
	public void happinessView() {
		happiness = (new HappinessMeter(this, home, relativeHappiness,
				happiness, menu)).viewHappiness(happiness);

		Log.i("ALB-happinessView", "happinessView");
		if (happiness) {
			load(currentType);
			viewHappiness.setClickable(true);
			viewHappiness.setVisibility(View.VISIBLE);
			rlHeader.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					happinessView();
				}
			});

		} else {
			rlHeader.setClickable(false);
			viewHappiness.setClickable(false);
			viewHappiness.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Type.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Type.onPause(TutListActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Type.onDestroy(TutListActivity.this);
	}

	/**
	 * Reads the category list from the DCategoryList singleton off the main thread. onPostExecute
	 * then binds it to the menu list through CategoryAdapter on the main thread.
	 */
	class GetCategoryAsync extends
			AsyncTask<Void, Integer, List<DCategory>> {

		@Override
		protected List<ae.dalriza.parser.data.DCategory> doInBackground(
				Void... params) {
			return DCategoryList.getInstance().getCategoryList();
		}

		@Override
		protected void onPostExecute(
				List<ae.dalriza.parser.data.DCategory> result) {
			super.onPostExecute(result);
			categoryListView.setAdapter(new CategoryAdapter(
					TutListActivity.this, result, "topnews", false, true));
		}
	}

	@SuppressWarnings("deprecation")
	private void setingFontSizeForStory() {
		if (fontSize == 0) {
			story.getSettings().setTextSize(TextSize.SMALLEST);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

			if (subTitle.getVisibility() == View.VISIBLE)
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		} else if (fontSize == 1) {
			story.getSettings().setTextSize(TextSize.SMALLER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

			if (subTitle.getVisibility() == View.VISIBLE)
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (fontSize == 2) {
			story.getSettings().setTextSize(TextSize.NORMAL);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

			if (subTitle.getVisibility() == View.VISIBLE)
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (fontSize == 3) {
			story.getSettings().setTextSize(TextSize.LARGER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

			if (subTitle.getVisibility() == View.VISIBLE)
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		} else if (fontSize == 4) {
			story.getSettings().setTextSize(TextSize.LARGEST);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

			if (subTitle.getVisibility() == View.VISIBLE)
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}
	}

	/**
	 * Builds a VotingRequest and loads it into the happiness web view. TRANSACTION adds a
	 * Transaction record; the other types add an Application record. The header carries a UTC
	 * timestamp and the service provider, plus micro-app fields only for WITH_MICROAPP. The User
	 * is sent with no fields set.
	 */
	private void load(TYPE type) {
		this.currentType = type;
		happinessMeter = (WebView) findViewById(R.id.webViewHappiness);

		VotingRequest request = new VotingRequest();

		User user = new User();
		if (type == TYPE.TRANSACTION) {
			Transaction transaction = new Transaction();
			transaction.setGessEnabled("true");
			transaction.setNotes("MobileSDK Vote");
			transaction.setServiceDescription("Demo Transaction");
			transaction.setChannel("SMARTAPP");
			transaction.setServiceCode("2952");

			// The id includes the current milliseconds, so two votes get distinct ids unless they
			// fall in the same millisecond.
			long currentTime = new Date().getTime();
			transaction.setTransactionID("Happiness Vote " + currentTime);
			request.setTransaction(transaction);
		} else {
			Application app = new Application("ae.dalriza",
					"https://play.google.com/store/apps/details?id=ae.dalriza",
					"SMARTAPP", "ANDROID");
			app.setNotes("MobileSDK Vote");
			request.setApplication(app);
		}

		String timestamp = Utils.getUTCDate();
		Header header = new Header();
		header.setTimeStamp(timestamp);
		header.setServiceProvider(SERVICE_PROVIDER);
		if (type == TYPE.WITH_MICROAPP) {
			header.setMicroApp(MICRO_APP);
			header.setMicroAppDisplay(MICRO_APP);
		}

		request.setHeader(header);

		request.setUser(user);

		// The URL is set on VotingManager statically, so it applies to every later loadHappiness
		// call.
		VotingManager
				.setHappinessUrl("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService");

		VotingManager.loadHappiness(happinessMeter, request, SECRET,
				SERVICE_PROVIDER, CLIENT_ID, LANGUAGE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sync the switch with the stored notification status
		if (notificationsSwitch != null) {
			if (mPrefs.getNotificationsStatus()) {
				notificationsSwitch.setChecked(true);
			} else {

				notificationsSwitch.setChecked(false);

			}
		}
	}

	@Override
	public void onBackPressed() {
		if (showCat) {
			showCat();
		} else {
			finish();
		}
	}

	/**
	 * MenuCategory toggles the menu and returns the new state. While the menu is open, the header
	 * back button is disabled and tapping the header or overlay closes the menu. Closing restores
	 * those controls.
	 */
	public void showCat() {
		showCat = (new MenuCategory(this, home, cat, showCat, menu, rlHeader))
				.ShowCat();
		if (showCat) {
			forCloseMenu.setClickable(true);
			forCloseMenu.setVisibility(View.VISIBLE);
			back.setClickable(false);
			rlHeader.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					showCat();
				}
			});

		} else {
			forCloseMenu.setClickable(false);
			forCloseMenu.setVisibility(View.GONE);
			back.setClickable(true);
			rlHeader.setClickable(false);
		}
	}

	/**
	 * Looks the viewer up again instead of using the field. It forwards only when the fragment
	 * exists and isInLayout reports it came from the XML layout.
	 */
	@Override
	public void onTutSelected(String url, String categoryUrl) {

		TutViewerFragment tutViewerFragment = (TutViewerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tutview_fragment);

		if (tutViewerFragment != null && tutViewerFragment.isInLayout()) {
			tutViewerFragment.updateUrl(url, categoryUrl);
		}
	}

	/**
	 * Selects the voting record and header fields that load sends.
	 */
	enum TYPE {
		TRANSACTION, WITH_MICROAPP, WITHOUT_MICROAPP
	}

	private ImageView[] imageArrayForGallery;
	private MyViewPager mAdapter;
	private ViewPager mPager;
	private List<String> galleryMediaURLs;

	/**
	 * Keeps the given URL list, creates the adapter on the first call and otherwise tells it the
	 * data changed. The pager is looked up and sized only once. The dots are rebuilt, then the
	 * pager jumps to the last page: four URLs select item 3.
	 */
	public void setPager(List<String> galleryMediaURLs) {
		this.galleryMediaURLs = new ArrayList<>();
		this.galleryMediaURLs.clear();
		this.galleryMediaURLs = galleryMediaURLs;
		if (mAdapter == null)
			mAdapter = new MyViewPager(getSupportFragmentManager());
		else
			mAdapter.notifyDataSetChanged();

		if (mPager == null) {
			mPager = (ViewPager) findViewById(R.id.pagerGallery);
			mPager.setAdapter(mAdapter);
			setSizeOfPager();
		}
		setDotsChange();

		mPager.setCurrentItem(this.galleryMediaURLs.size() - 1);

	}

	/**
	 * Sizes the pager from the screen width: 1080 px gives 705 × 441 px. The -135 px page margin
	 * makes neighbouring pages overlap by that amount.
	 */
	private void setSizeOfPager() {
		mPager.setLayoutParams(new RelativeLayout.LayoutParams((int) (width / 1.53),
				(int) (width / 2.4480000000000004)));
		mPager.setPageMargin(-135);
	}

	/**
	 * Creates one GalleryPagerFragment per URL position. POSITION_NONE makes notifyDataSetChanged
	 * rebuild every page, so a newly passed list replaces the old pages.
	 */
	private class MyViewPager extends FragmentStatePagerAdapter {
		public MyViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(android.view.ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int i) {
			if (galleryMediaURLs != null) {
				return GalleryPagerFragment.create(i, galleryMediaURLs);
			}
			return null;
		}

		@Override
		public int getCount() {
			return galleryMediaURLs != null ? galleryMediaURLs.size() : 5;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Adds one dot per URL with the inactive background, then marks the last dot active to match
	 * setPager's jump to the last page.
	 */
	private void setDotsForGallery(LinearLayout linearLayoutForDots) {

		imageArrayForGallery = new ImageView[galleryMediaURLs.size()];
		for (int i = 0; i < galleryMediaURLs.size(); i++) {
			imageArrayForGallery[i] = new ImageView(this);
			imageArrayForGallery[i]
					.setBackgroundResource(R.drawable.gallery_dot_unactive);
			linearLayoutForDots.addView(imageArrayForGallery[i]);
		}
		setActieDots(galleryMediaURLs.size() - 1, galleryMediaURLs.size());
	}

	/**
	 * The active dot gets the active image on top of its background, and every other dot has its
	 * image cleared with resource 0. count must not exceed the array built in setDotsForGallery.
	 */
	private void setActieDots(int activeIndex, int count) {

		for (int i = 0; i < count; i++) {
			if (i == activeIndex) {
				imageArrayForGallery[i]
						.setImageResource(R.drawable.gallery_dot_active);
			} else {
				imageArrayForGallery[i].setImageResource(0);
			}
		}
	}

	/**
	 * Old dots are removed first, so repeated setPager calls do not pile them up. The page
	 * listener is replaced each time and moves the active dot when a page is selected.
	 */
	private void setDotsChange() {
		LinearLayout linearLayoutForDots = (LinearLayout) findViewById(R.id.linearLayoutForDots);
		linearLayoutForDots.removeAllViews();
		setDotsForGallery(linearLayoutForDots);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				setActieDots(position, galleryMediaURLs.size());
			}
		});
	}

	@Override
	public ImageFetcher getImageFetcher(Type type, boolean createIsNeeded) {
		switch (type) {
		case PREVIEWS_ARTICLE:
			if (createIsNeeded && mImageFetcher == null) {
				mImageFetcher = type.getImageFetcher(this);
			}
			return mImageFetcher;
		default:
			return null;
		}
	}

	/**
	 * Reads the installed versionName and hands it to ForceUpdateAsync for comparison with the
	 * store listing.
	 */
	public void forceUpdate() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		new ForceUpdateAsync(currentVersion, this).execute();
	}

	/**
	 * Fetches the store page with Jsoup (30 s timeout, fixed user agent and referrer) and takes
	 * the own text of the match at index 7 of ".hAyfc .htlgb". Any exception returns the
	 * still-null latestVersion, so no dialog follows.
	 */
	public class ForceUpdateAsync extends AsyncTask<Void, String, String> {

		private String latestVersion;
		private String currentVersion;
		private Context context;

		public ForceUpdateAsync(String currentVersion, Context context) {
			this.currentVersion = currentVersion;
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... voids) {
			try {
				latestVersion = Jsoup
						.connect(
								"https://play.google.com/store/apps/details?id="
										+ getPackageName()
										+ "&hl=it")
								.timeout(30000)
								.userAgent(
										"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
								.referrer("http://www.google.com").get()
								.select(".hAyfc .htlgb").get(7).ownText();

				return latestVersion;
			} catch (Exception e) {
				return latestVersion;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (latestVersion != null && !latestVersion.isEmpty()) {
					// Splits both versions on dots and skips the check when the part counts
					// differ. Parts are compared as integers from left to right, and the first
					// difference decides. 1.2.9 against 1.3.0 shows the dialog; 1.10 against 1.9
					// stops at 10 > 9. Non-numeric parts throw NumberFormatException, which is
					// caught and logged.
					String[] arrayCurrentVersion = currentVersion.split("\\.");
					String[] arrayLatestVersion = latestVersion.split("\\.");
					if (arrayCurrentVersion.length != arrayLatestVersion.length) {
						;
					} else {
						// Compare component by component; the first differing one decides
						for (int i = 0; i < arrayCurrentVersion.length; i++) {
							int current = Integer.parseInt(arrayCurrentVersion[i]);
							int latest = Integer.parseInt(arrayLatestVersion[i]);
							if (current < latest) {
								showForceUpdateDialog();
								break;
							}
							if (current > latest) {
								break;
							}
						}
					}
				} else {
					;
				}
			} catch (NumberFormatException ex) {
				Log.e("NumberForException*****", ex.getMessage());
			}
			super.onPostExecute(result);
		}

		/**
		 * Builds a non-cancelable dialog whose only button opens the market details URI for this
		 * package. It is shown only while the enclosing activity is not finishing.
		 */
		public void showForceUpdateDialog() {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(context, R.style.AppTheme));
			alertDialog
					.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
			alertDialog
					.setMessage(context
							.getString(R.string.youAreNotUpdatedMessage));
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(R.string.update,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ context.getPackageName())));
							dialog.cancel();
						}
					});
			if (!isFinishing())
				alertDialog.show();
		}
	}
}
