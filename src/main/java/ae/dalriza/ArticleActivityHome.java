/*
 * Shows one news article as the header of a list of related stories. The day or night theme comes
 * from the "modeChange" preference, and the screen also offers a five-step text-size slider, a
 * slide-in category menu, a voting panel, a photo gallery or embedded video, and a display ad.
 * onCreate builds the views from the intent extras and starts GetArticleAsync. On a worker thread
 * that task runs the RSS parsers, reads the article and its category's articles through the
 * application's database handler, fetches related items from Parse.ly and, when the story is
 * missing, the article's JSON page. Its onPostExecute merges both lists into ListAdapter, renders
 * the story through fillWebView or one of two special page loaders, then wires the slider,
 * gallery, category menu and ad request. Fields such as article, HTMLdata, prefs and the static
 * fontSize are written in one step and read by later callbacks, so those callbacks depend on the
 * task having finished first.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.fragment.GalleryPagerFragment;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.ArticleParser;
import ae.dalriza.parser.ArticleParserRSS;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DArticleParsely;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.ArabicUtilities;
import ae.dalriza.utils.Farsi;
import ae.dalriza.utils.Helper;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.RoundedImageView;
import ae.dalriza.view.VerticalSeekBar;
import ae.dsg.happiness.Application;
import ae.dsg.happiness.Header;
import ae.dsg.happiness.Transaction;
import ae.dsg.happiness.User;
import ae.dsg.happiness.Utils;
import ae.dsg.happiness.VotingManager;
import ae.dsg.happiness.VotingRequest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.parsely.parselyandroid.ParselyTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Implements the player's initialization callbacks for the video fragment that fillWebView
 * creates. It also implements ImageFetcherHolder, so thumbnail loading in the list adapter and the
 * shared fetcher lifecycle calls go through this activity.
 */
public class ArticleActivityHome extends FragmentActivity implements
		YouTubePlayer.OnInitializedListener, ImageFetcherHolder {
	private final static String TAG = "ArticleActivity";
	protected static final String IN_APP_SHOWN_KEY = "inAppShown";
	/**
	 * Intent extras read throughout: "article_url", "category_url", "categoryUrl" and
	 * "category_title". onCreate reads them without a null check, so the activity must be started
	 * with extras.
	 */
	Bundle extras;
	/**
	 * Text-size step shared by every instance of the activity. The seek bar and every branch that
	 * applies it handle values 0 to 4, and the value is saved through Preferences on each slider
	 * release.
	 */
	public static int fontSize;
	private RelativeLayout relVer;
	RelativeLayout relativeHappiness;
	/**
	 * Assigned on the worker thread by GetArticleAsync and read on the UI thread only from
	 * onPostExecute onward; it is null until the task has run.
	 */
	DArticle article;
	List<DArticle> articlesList;
	List<DArticleParsely> articlesListParsely;
	/**
	 * The "READARTICLE" preferences, keyed by article URL with the category URL as the value,
	 * written whenever a related item is opened.
	 */
	SharedPreferences read;

	Button back;
	private TextView title;
	private TextView subTitle;
	private LinearLayout date;
	private TextView author;
	private WebView story;
	private RelativeLayout rel;
	private RelativeLayout cat;
	private RelativeLayout home;
	private RelativeLayout rlForGallery;
	RelativeLayout rlHeader;
	/**
	 * Mixed list handed to ListAdapter: DArticle rows, DArticleParsely rows and one TextView that
	 * marks the label row between them.
	 */
	List<Object> list;
	private ListAdapter articlesAdapter;

	/**
	 * adUnitFromJson and aidFromJson come from the article's JSON page in getArticleFromJson and
	 * are used for ad targeting when the article carries no category of its own.
	 */
	private String adUnitFromJson;
	private String aidFromJson;
	/**
	 * Section names from the JSON page, in page order; the first two become the topic and subtopic
	 * of the ad request.
	 */
	private List<String> categoryListJson;

	/**
	 * Theme value captured in onCreate. The back button compares it with the stored value to
	 * choose between finishing and starting the home screen.
	 */
	private String currentMode;
	public ViewGroup mOverlay;
	public ArabicTextView mOverlayMessage;
	private SharedPreferences prefs = null;
	private ListView listView;

	private View mTop;

	private View mBottom;

	Button menu;
	Button change;

	private TextView tvRelated;
	/**
	 * Gallery image URLs, set in onPostExecute; the pager adapter and the dot listener both read
	 * it.
	 */
	private List<String> galleryMediaURLs;
	/**
	 * Indicator dots, one per gallery URL and indexed like the pager pages.
	 */
	private ImageView[] imageArrayForGallery;
	private YouTubePlayer mYouTubePlayer;

	private VerticalSeekBar ver;
	RelativeLayout forYoutube;

	/**
	 * Container from the layout into which onPostExecute places the article's ad view.
	 */
	private AdManagerAdView mAdLayout;
	private AdManagerAdView adView;
	private RelativeLayout rlBanner;
	private FirebaseAnalytics mFirebaseAnalytics;
	View click;
	private ArabicTextView comment;
	private TextView dMode_tv;
	private TextView nMode_tv;
	private Button dMode;
	private Button nMode;
	private String activeMode;
	private RelativeLayout mTopLayout;
	private WebView happinessMeter;
	View viewHappiness;
	View big;
	float fontScaleAccessibility;
	protected boolean inAppShown = false;

	/**
	 * Shapes the voting request built in load: TRANSACTION attaches a transaction record, the
	 * other two an application record, and only WITH_MICROAPP adds micro-app fields to the header.
	 */
	enum TYPE {
		TRANSACTION,
		WITH_MICROAPP,
		WITHOUT_MICROAPP
	}

	private Button share;

	/**
	 * Empty page carrying only the theme stylesheet, shown in the story WebView until the real
	 * story is built.
	 */
	private String placeholderHtml;

	/**
	 * HTMLdata is the last story markup loaded into the WebView, which mSizeRunnable reloads after
	 * a text-size change. gettingcategoryname comes from the "category_title" extra and is used to
	 * look up the category URL.
	 */
	private String HTMLdata, gettingcategoryname, categoryUrl, articleUrl,
			gettingcategoryurl;

	/**
	 * Screen width in pixels, set in onCreate and used by setSizeOfPager.
	 */
	public static int width;

	private ViewPager mPager;
	private MyViewPager mAdapter;

	/**
	 * Handler and Runnable pair that reloads HTMLdata; the slider's touch listener reposts it so a
	 * text-size change is applied once after a short pause.
	 */
	private Handler mSizeHandler;
	private Runnable mSizeRunnable;

	List<DCategory> listOfCategories;

	CategoryAdapter catAdapter;
	private String categoryTitle;
	ListView categoryListView;
	private ToggleButton notificationsSwitch;
	private Preferences mPrefs;
	/**
	 * Open state of the category menu and of the voting panel. Each is replaced by the value
	 * returned from its toggle helper.
	 */
	private boolean showCat, happiness;

	private String link;

	/**
	 * Video id extracted in fillWebView. It is read when the player finishes initializing and
	 * again when fullscreen is requested.
	 */
	private String videourl;

	private static final String SECRET = "YOUR_HAPPINESS_SECRET";
	private static final String SERVICE_PROVIDER = "YOUR_SERVICE_PROVIDER";
	private static final String MICRO_APP = "YOUR_MICRO_APP";
	private static final String CLIENT_ID = "YOUR_HAPPINESS_CLIENT_ID";
	/**
	 * Language code passed with every voting request.
	 */
	private static String LANGUAGE = "ar";
	/**
	 * Request shape used by happinessView. It stays WITHOUT_MICROAPP unless load is called with
	 * another value.
	 */
	private TYPE currentType = TYPE.WITHOUT_MICROAPP;

	private String[] tagCategories;
	/**
	 * Created per article in onPostExecute and destroyed in onDestroy.
	 */
	private AdManagerAdView articleAdView;
	private ImageFetcher mImageFetcher;
	private Tracker mTracker;
	private ViewGroup viewGroup;
	private Button face;
	private Button twitter;
	private Button linkedin;
	private Button googlePlus;
	/**
	 * Category URL the related list was loaded from. onPostExecute compares it with two feed URLs
	 * to pick a special story view and to hide the gallery.
	 */
	private String checkingUrlCat;

	private Button inbox_selector;

	@SuppressLint({ "InlinedApi", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Fetcher used for the related-list thumbnails; getImageFetcher recreates it lazily if it
		// has been cleared.
		mImageFetcher = ImageFetcherHolder.Type.PREVIEWS_ARTICLE
				.getImageFetcher(this);

		extras = getIntent().getExtras();
		read = getSharedPreferences("READARTICLE", Context.MODE_PRIVATE);
		Log.i("ALB-ArtAct", "category url " + extras.getString("category_url")
				+ " article url " + extras.getString("article_url")+"cat title "+extras.getString("category_title"));

		gettingcategoryname = extras.getString("category_title");
		articleUrl = extras.getString("article_url");
		// gettinganalytics reads articleUrl, so articleUrl must be assigned before this call.
		gettinganalytics();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Logs the article view. onResume calls this too, so it runs again at every resume,
		// including the first resume right after onCreate.
		setmFirebaseAnalytics();

		categoryListJson = new ArrayList<String>();

		link = extras.getString("article_url");

		prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		final Editor editor = prefs.edit();
		// Any value other than "dayMode", including the "empty" default when nothing is stored,
		// selects the night layout. The same test recurs below for colors, the placeholder page,
		// the stylesheet and the row layouts.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			setContentView(R.layout.article_list);
		} else {
			setContentView(R.layout.article_list_night);
		}

		mSizeHandler = new Handler();
		// Reloads the current HTMLdata so the WebView lays the story out again at its new text
		// size; the slider's touch listener posts it.
		mSizeRunnable = new Runnable() {
			public void run() {
				story.loadDataWithBaseURL("file:///android_asset/", HTMLdata,
						"text/html", "UTF-8", null);
			}
		};

		mOverlay = (ViewGroup) findViewById(R.id.vg_overlay);
		mOverlayMessage = ((ArabicTextView) findViewById(R.id.tv_overlay_message));
		mOverlayMessage.setGravity(Gravity.CENTER);
		mOverlay.setVisibility(View.GONE);
		width = getResources().getDisplayMetrics().widthPixels;
		ImageView header_image = (ImageView) findViewById(R.id.ivheader);

		back = (Button) findViewById(R.id.buttonHeaderBack);
		back.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// currentMode holds the theme at creation time. If the stored theme changed since
				// then, the home screen is started instead of simply returning to the previous
				// screen.
				if (currentMode.equals(prefs.getString("modeChange", "empty"))) {

					finish();
				} else {
					Intent intent = new Intent(ArticleActivityHome.this,
							HomeScreenActivity.class);
					startActivity(intent);
				}
			}
		});
		// Registers the tracker under the site id, then records a page view for the article URL.
		ParselyTracker.sharedInstance("YOUR_PARSELY_SITE_ID", this);
		ParselyTracker.sharedInstance().trackPageview(extras.getString("article_url"), "https://www.news.example", null, null);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The article header (title, date, author, story WebView, gallery and video container) is
		// inflated here and later added as the related list's header view.
		View topView = inflater.inflate(R.layout.article, null);
		mTopLayout = (RelativeLayout) topView.findViewById(R.id.mTopLayout);
		dMode = (Button) findViewById(R.id.dMode);
		nMode = (Button) findViewById(R.id.nMode);
		dMode_tv = (TextView) findViewById(R.id.dMode_tv);
		nMode_tv = (TextView) findViewById(R.id.nMode_tv);
		TableLayout layout = (TableLayout) topView.findViewById(R.id.date_author_layout);
		// The day theme hides the day-mode button and its label, and the night theme hides the
		// night-mode button, so only the switch to the other theme is shown.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			mTopLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			dMode.setVisibility(View.GONE);
			dMode_tv.setVisibility(View.GONE);
		} else {
			mTopLayout.setBackgroundColor(Color.parseColor("#333333"));
			layout.setBackgroundColor(Color.parseColor("#333333"));
			nMode.setVisibility(View.GONE);
			nMode_tv.setVisibility(View.GONE);
		}
		Log.i("before Saved Value", prefs.getString("modeChange", "empty"));

		currentMode = prefs.getString("modeChange", "empty");

		// Footer of the related list that holds the ad container.
		mBottom = inflater.inflate(R.layout.advertisement, null);
		rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
		click = findViewById(R.id.viewForClick);
		menu = (Button) findViewById(R.id.buttonHeader);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the category menu and lays a translucent click catcher over the screen;
				// a tap on the catcher closes things again.
				showCat();
				click.setClickable(true);
				click.setVisibility(View.VISIBLE);
				click.setBackgroundColor(Color.parseColor("#66000000"));
			}
		});
		click.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the catcher closes the font slider panel if it is shown, and otherwise
				// toggles the category menu.
				click.setClickable(false);
				click.setBackgroundColor(Color.parseColor("#00000000"));
				if (relVer.isShown()) {
					relVer.setVisibility(View.INVISIBLE);
					click.setClickable(false);
					click.setVisibility(View.GONE);
				} else {
					showCat();

				}
			}
		});
		click.setClickable(false);

		viewHappiness = findViewById(R.id.happyviewForClick);
		viewHappiness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				happinessView();
			}
		});
		// Stays unclickable until happinessView opens the voting panel.
		viewHappiness.setClickable(false);
		relativeHappiness = (RelativeLayout) findViewById(R.id.relativeHappiness);

		categoryUrl = extras.getString("categoryUrl");

		ImageView home_image = (ImageView) findViewById(R.id.homeButton);

		home_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticleActivityHome.this,
						HomeScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		change = (Button) findViewById(R.id.buttonHeaderRefresh);

		// The refresh button is hidden, and the variable is then reused for the text-size button,
		// which shows or hides the slider panel together with the click catcher.
		change.setVisibility(View.INVISIBLE);

		change = (Button) findViewById(R.id.buttonHeaderChange);

		change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (relVer.isShown()) {
					relVer.setVisibility(View.INVISIBLE);
					click.setClickable(false);
					click.setVisibility(View.GONE);
				} else {
					relVer.setVisibility(View.VISIBLE);
					click.setClickable(true);
					click.setVisibility(View.VISIBLE);
				}

			}
		});

		header_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ArticleActivityHome.this, 
						HomeScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});

		dMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeMode = "dayMode";
				// Stores the new theme with commit, which writes synchronously, so the value is on
				// disk before the home screen reads it. The home screen is then started while this
				// activity stays in the back stack.
				editor.putString("modeChange", activeMode);
				editor.commit();
				Intent intent = new Intent(ArticleActivityHome.this,
						HomeScreenActivity.class);
				startActivity(intent);

			}
		});
		nMode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeMode = "nightMode";
				editor.putString("modeChange", activeMode);
				editor.commit();
				Intent intent = new Intent(ArticleActivityHome.this,
						HomeScreenActivity.class);
				startActivity(intent);

			}
		});

		// Header text views. The night theme recolors the title, subtitle and author white for the
		// dark background.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			title = (TextView) topView.findViewById(R.id.tvTitle);
			subTitle = (TextView) topView.findViewById(R.id.tvSubTitle);
			date = (LinearLayout) topView.findViewById(R.id.tvDate);
			author = (TextView) topView.findViewById(R.id.tvAuthor);
		} else {
			title = (TextView) topView.findViewById(R.id.tvTitle);

			title.setTextColor(Color.parseColor("#ffffff"));

			subTitle = (TextView) topView.findViewById(R.id.tvSubTitle);
			subTitle.setTextColor(Color.parseColor("#ffffff"));

			date = (LinearLayout) topView.findViewById(R.id.tvDate);

			author = (TextView) topView.findViewById(R.id.tvAuthor);
			author.setTextColor(Color.parseColor("#ffffff"));

		}
		story = (WebView) topView.findViewById(R.id.tvStory);

		story.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(System.getProperty("os.name").equals("qnx")&&url.startsWith("file://")) {
					final Uri uri = Uri.parse(url.replaceAll("file://", "http://"));
					final Intent intent = new Intent("android.intent.action.VIEW", uri);
					startActivity(intent);
					return true;
				}else{
					return false;
				}}

		});

		ver = (VerticalSeekBar) findViewById(R.id.SeekBar01);
		forYoutube = (RelativeLayout) topView.findViewById(R.id.relativesYout);
		rlForGallery = (RelativeLayout) topView.findViewById(R.id.rlForGalery);

		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			placeholderHtml = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"css/style.css\" /></head><body><p></p></body></html>";
		} else {
			placeholderHtml = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"css/styleNight.css\" /></head><body><p></p></body></html>";

		}

		story.loadDataWithBaseURL("file:///android_asset/", placeholderHtml,
				"text/html", "UTF-8", null);

		listView = (ListView) findViewById(R.id.relatedArticles);

		// Header and footer are added before setAdapter, which ListView required before API level
		// 19.
		listView.addHeaderView(topView);
		listView.addFooterView(mBottom);

		articlesList = new ArrayList<DArticle>();

		articlesListParsely = new ArrayList<DArticleParsely>();

		// The adapter reports zero rows until onPostExecute hands it a list through setdata.
		articlesAdapter = new ListAdapter(this);

		listView.setAdapter(articlesAdapter);

		// relVer is assigned inside this expression. The panel is sized from the slider bitmap and
		// pulled up under the header by a negative top margin.
		RelativeLayout.LayoutParams params = (LayoutParams) (relVer = (RelativeLayout) findViewById(R.id.relSeek))
				.getLayoutParams();
		int widthChanger = BitmapFactory.decodeResource(getResources(), R.drawable.changesizer).getWidth();

		int buttonsWidth = BitmapFactory.decodeResource(getResources(), R.drawable.back).getWidth() + BitmapFactory.decodeResource(getResources(), R.drawable.expo).getWidth() + 30;

		// Example: a 100 px wide changesizer image gives 100 - 100 / 2.21 = 54.75, stored as 54
		// px.
		params.width = (int) (widthChanger - widthChanger / 2.21);

		// The left margin is 89.2% of the two button widths plus 30 px. The top margin is minus 12
		// dp rounded; for example, density 2.0 gives -(int)24.5 = -24 px.
		params.setMargins((int) (buttonsWidth - buttonsWidth * 0.108), -(int) (getResources().getDisplayMetrics().density * 12.0f + 0.5f), 0, 0);
		relVer.setLayoutParams(params);
		relVer.bringToFront();
		change.bringToFront();
		ver.bringToFront();

		// Five steps, 0 to 4, matching the text-size branches below; progress starts at the middle
		// step.
		ver.setMax(4);
		ver.setProgress(2);

		mPrefs = new Preferences(this);
		// adjustFontScale returns a nonzero value only when the system font scale exceeds 1.3.
		// Example: a scale of 1.5 beats a stored step of 0 or 1 and sets fontSize to round(1.5) =
		// 2. At a scale of 1.0 it returns 0, which never exceeds fontSize, so the saved preference
		// is used.
		if (adjustFontScale(getResources().getConfiguration()) > fontSize) {
			fontSize = Math.round(fontScaleAccessibility);
		} else {
			fontSize = mPrefs.getFontSize();
		}

		// Each step has its own slider background; a value outside 0 to 4 leaves the background
		// unchanged.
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

		float fontScale = getResources().getConfiguration().fontScale;
		// Step-to-size table: the story WebView goes from SMALLEST to LARGEST, the title from 17,
		// 20, 24, 28 to 30 sp, and the subtitle from 14, 16, 18, 20 to 22 sp. The slider's touch
		// listener repeats this table on release.
		if (fontSize == 0) {
			story.getSettings().setTextSize(TextSize.SMALLEST);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			// The subtitle is only resized while visible; onpostexecutecall hides it when the
			// article has no subtitle.
			if (subTitle.getVisibility() == View.VISIBLE) {
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}

		} else if (fontSize == 1) {
			story.getSettings().setTextSize(TextSize.SMALLER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			if (subTitle.getVisibility() == View.VISIBLE) {
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		} else if (fontSize == 2) {
			story.getSettings().setTextSize(TextSize.NORMAL);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			if (subTitle.getVisibility() == View.VISIBLE) {
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		} else if (fontSize == 3) {
			story.getSettings().setTextSize(TextSize.LARGER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			if (subTitle.getVisibility() == View.VISIBLE) {
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}
		} else if (fontSize == 4) {
			story.getSettings().setTextSize(TextSize.LARGEST);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			if (subTitle.getVisibility() == View.VISIBLE) {
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
		}

		mAdLayout = (AdManagerAdView) findViewById(R.id.adsizes_pav_main);
		rlBanner = (RelativeLayout) findViewById(R.id.rlBanner);
		share = (Button) findViewById(R.id.btn_share);

		// Shares the article URL as plain text, with the category title as the subject, through
		// the system chooser, then logs a "share" event.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, gettingcategoryname);
				shareIntent.putExtra(Intent.EXTRA_TEXT, articleUrl);
				startActivity(Intent.createChooser(shareIntent, "Share Via"));
				Bundle params = new Bundle();
				params.putString("share", "Share Article");
				mFirebaseAnalytics.logEvent("share", params);

			}
		});

		home = (RelativeLayout) findViewById(R.id.relativeHome);

		cat = (RelativeLayout) findViewById(R.id.relativeCategory);
		// The category menu takes the screen width divided by 1.6161, about 62%; for example, 1080
		// px gives 668 px.
		LayoutParams mParam = (LayoutParams) cat.getLayoutParams();
		mParam.width = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / 1.6161);
		cat.setLayoutParams(mParam);

		showCat = false;
		happiness = false;

		categoryListView = (ListView) findViewById(R.id.catList);

		mPrefs = new Preferences(this);

		View footerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer, null, false);
		ViewGroup switchContainer = (ViewGroup) footerView
				.findViewById(R.id.txt_switch);
		// The notification switch is wired only on systems other than "qnx". Its container ends
		// hidden on both paths, and onStart syncs the switch only when it exists.
		if(System.getProperty("os.name").equals("qnx")){
			switchContainer.setVisibility(View.GONE);
		}else {
			// Switch for notifications settings
			notificationsSwitch = (ToggleButton) footerView
					.findViewById(R.id.notifications_switch);
			notificationsSwitch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							if (isChecked) {
								ArticleActivityHome.this.mPrefs.setNotificationsStatus(true);
							} else {
								ArticleActivityHome.this.mPrefs.setNotificationsStatus(false);
							}
						}
					});
			switchContainer.setVisibility(View.GONE);
		}

		// About info text view
		TextView infoText = (TextView) footerView.findViewById(R.id.txt_info);
		infoText.setText(getString(R.string.new_info));
		infoText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ArticleActivityHome.this,
						InfoActivity.class));
			}
		});

		// Contact info text view
		TextView contactText = (TextView) footerView
				.findViewById(R.id.contact_info);
		contactText.setText(getString(R.string.contact_info));
		contactText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "contact@news.example", null));

				email.putExtra(Intent.EXTRA_SUBJECT, "\u0627\u062a\u0635\u0644 \u0628\u0646\u0627");
				// ActivityNotFoundException is caught so a toast appears when no app can take the
				// mailto intent.
				try {
					// the user can choose the email client

					startActivity(Intent.createChooser(email, "Send mail"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(ArticleActivityHome.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

			}

		});
		TextView complainText = (TextView) footerView
				.findViewById(R.id.complain_info);
		complainText.setText(getString(R.string.complain_info));
		complainText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "contact@news.example", null));

				email.putExtra(Intent.EXTRA_SUBJECT,
						"\u0627\u0644\u0634\u0643\u0627\u0648\u0649 \u0648\u0627\u0644\u0645\u0642\u062a\u0631\u062d\u0627\u062a");
				try {
					// the user can choose the email client

					startActivity(Intent.createChooser(email, "Send mail"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(ArticleActivityHome.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Privacy And Policy
		TextView privacyText = (TextView) footerView
				.findViewById(R.id.privacy_info);
		privacyText.setText(getString(R.string.privacy_info));
		privacyText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticleActivityHome.this,
						PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		});

		TextView versionText = (TextView) footerView
				.findViewById(R.id.version_info);
		versionText.setText(getString(R.string.version_info));
		// The version line shows the package version name followed by a fixed suffix. A
		// NameNotFoundException leaves the plain label set just above.
		try {
			PackageInfo pInfo;
			pInfo = getApplicationContext().getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			getApplicationContext().getPackageManager();
			String versionName = pInfo.versionName;
			SimpleDateFormat formatter = new SimpleDateFormat(
					"dd/MM/yyyy hh:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(pInfo.lastUpdateTime);

			versionText.setText(getString(R.string.version_info) + " "
					+ versionName + " , 14 \u0641\u0628\u0631\u0627\u064a\u0631 2023");

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		categoryListView.addFooterView(footerView);

		listOfCategories = new ArrayList<DCategory>();

		ArabicTextView overlay_text = new ArabicTextView(this);
		overlay_text.setGravity(Gravity.RIGHT);
		overlay_text.setBackgroundColor(Color.parseColor("#555555"));
		overlay_text.setTextColor(Color.parseColor("#dddddd"));
		overlay_text.setPadding(20, 100, 20, 10);
		overlay_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

		mOverlay.setVisibility(View.GONE);

		// Loading starts only after every view field used by GetArticleAsync's callbacks has been
		// assigned.
		new GetArticleAsync().execute();
	}

	// Applies a large accessibility font scale to the display metrics
	public float adjustFontScale(Configuration configuration) {
		// Only scales above 1.3 change anything. scaledDensity becomes fontScale times density
		// (for example, 1.5 at density 2.0 gives 3.0), the resources are updated, and the field
		// keeps the scale. Otherwise the field, 0 in a new instance, is returned unchanged.
		if (configuration.fontScale > 1.3) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			display.getMetrics(metrics);
			metrics.scaledDensity = configuration.fontScale * metrics.density;
			getBaseContext().getResources().updateConfiguration(configuration,
					metrics);
			fontScaleAccessibility = configuration.fontScale;

		}
		return fontScaleAccessibility;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// if enabled notifications
		if (notificationsSwitch != null) {
			if (mPrefs.getNotificationsStatus()) {
				notificationsSwitch.setChecked(true);
			} else {
				notificationsSwitch.setChecked(false);
			}
		}
	}

	public void showCat() {

		// MenuCategory receives the current state and returns the new one. While the menu is open
		// the back and text-size buttons are disabled, and a tap on the header closes it again.
		showCat = new MenuCategory(this, home, cat, showCat, menu).ShowCat();
		if (showCat) {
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
		} else {
			// setOnClickListener had made the header clickable, so closing the menu turns that off
			// again.
			rlHeader.setClickable(false);
			back.setClickable(true);
			change.setClickable(true);
		}

	}

	@Override
	public void onBackPressed() {

		// Back first closes an open category menu; the activity finishes only when the menu is
		// closed.
		if (showCat) {
			showCat();
			click.setClickable(false);
			click.setBackgroundColor(Color.parseColor("#00000000"));

		} else {

			ArticleActivityHome.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("ALB-onDestroy", "onDestroy");
		// The ad view is created in onPostExecute, so it is null if the article never loaded or
		// the ad block was skipped.
		if (articleAdView != null) {
			articleAdView.destroy();
		}
		super.onDestroy();
		ImageFetcherHolder.Type.onDestroy(this);

		// Pending text-size reloads are dropped so the runnable cannot reach the WebView after it
		// is destroyed.
		mSizeHandler.removeCallbacks(mSizeRunnable);
		if (story != null) {
			// Loading is stopped and the page cleared before destroy releases the WebView.
			story.stopLoading();
			story.loadUrl("");
			story.reload();
			story.destroy();
		}
	}

	public void happinessView() {
		// HappinessMeter toggles the panel and returns its new state. Opening it loads the voting
		// page and lets the catcher and header taps close it.
		happiness = new HappinessMeter(ArticleActivityHome.this, home,
				relativeHappiness, happiness, menu).viewHappiness(happiness);
		Log.i("ALB-happinessView", "happinessView");
		if (happiness) {
			load(currentType);
			viewHappiness.setClickable(true);
			viewHappiness.setVisibility(View.VISIBLE);
			rlHeader.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					happinessView();
				}
			});
		} else {
			rlHeader.setClickable(false);
			viewHappiness.setClickable(false);
			viewHappiness.setVisibility(View.GONE);
		}

	}

	private void setSizeOfPager() {
		// Height is width / 1.4; for example, 1080 px wide gives 771 px. The negative page margin
		// lets neighbouring pages overlap by 45 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, (int) (width / 1.4));
		mPager.setLayoutParams(params);
		mPager.setPageMargin(-45);
	}

	private void setDotsForGallery(LinearLayout dotsLayout) {
		// Adds one unselected dot per gallery URL. The last dot starts active, matching the pager
		// being moved to its last page in onPostExecute.
		imageArrayForGallery = new ImageView[galleryMediaURLs.size()];

		// Loop for adding as many dots as much is images
		for (int i = 0; i < galleryMediaURLs.size(); i++) {
			imageArrayForGallery[i] = new ImageView(this);
			imageArrayForGallery[i]
					.setBackgroundResource(R.drawable.gallery_dot_unactive);
			dotsLayout.addView(imageArrayForGallery[i]);
		}
		setActieDots(galleryMediaURLs.size() - 1, galleryMediaURLs.size());
	}

	private void setActieDots(int active, int max) {

		// Sets the active image on the dot at index active and clears the image on the others. max
		// must not exceed the array length.
		for (int j = 0; j < max; j++) {
			if (j == active) {
				imageArrayForGallery[j]
						.setImageResource(R.drawable.gallery_dot_active);
			} else {
				imageArrayForGallery[j].setImageResource(0);
			}
		}
	}

	private void setDotsChange() {
		LinearLayout linearLayoutForDots = (LinearLayout) findViewById(R.id.linearLayoutForDots);

		setDotsForGallery(linearLayoutForDots);
		// Selecting a page moves the active dot. While scrolling, the parent is asked not to
		// intercept touches, so horizontal swipes stay with the pager inside the scrolling list.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setActieDots(position, galleryMediaURLs.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
  
	}

	private void load(TYPE type) {
		// Builds a voting request of the given shape and loads the voting page into the happiness
		// WebView; the shape is remembered in currentType.
		currentType = type;
		happinessMeter = (WebView) findViewById(R.id.webViewHappiness);

		VotingRequest _request = new VotingRequest();
		User _user = new User();

		if (type == TYPE.TRANSACTION) {
			Transaction _transaction = new Transaction();
			_transaction.setGessEnabled("true"); // to enable Smartgess
			_transaction.setNotes("MobileSDK Vote");
			_transaction.setServiceDescription("Demo Transaction");
			_transaction.setChannel("SMARTAPP");

			_transaction.setServiceCode("2952");
			// The transaction id is made unique per vote by appending the current time in
			// milliseconds.
			_transaction.setTransactionID("Happiness Vote "
					+ new java.util.Date().getTime());

			_request.setTransaction(_transaction);
		} else {
			// The other shapes describe the app itself by package name and store page.
			Application _application = new Application("ae.dalriza",
					"https://play.google.com/store/apps/details?id=ae.dalriza",
					"SMARTAPP", "ANDROID");
			_application.setNotes("MobileSDK Vote");

			_request.setApplication(_application);
		}

		final String UTCDate = Utils.getUTCDate();

		Header _header = new Header();
		_header.setTimeStamp(UTCDate);
		_header.setServiceProvider(SERVICE_PROVIDER);
		if (type == TYPE.WITH_MICROAPP) {
			_header.setMicroApp(MICRO_APP);
			_header.setMicroAppDisplay(MICRO_APP);
		}
		_request.setHeader(_header);
		_request.setUser(_user);

		// The service URL is set globally on VotingManager before each load.
		VotingManager
				.setHappinessUrl("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService");

		VotingManager.loadHappiness(happinessMeter, _request, SECRET,
				SERVICE_PROVIDER, CLIENT_ID, LANGUAGE);

	}

	public void fillurlview() {
		// Loads the article URL itself as a live page with scripts, zoom and a wide viewport.
		// Setting a new WebViewClient replaces the one from onCreate, so the "qnx" link rewriting
		// no longer applies to this page.
		HTMLdata = "Error loading article3";
		story.setWebChromeClient(new WebChromeClient());
		story.setWebViewClient(new WebViewClient());
		story.getSettings().setJavaScriptEnabled(true); // enable javascript

		story.getSettings().setLoadWithOverviewMode(true);
		story.getSettings().setUseWideViewPort(true);
		story.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		story.getSettings().setLoadsImagesAutomatically(true);
		story.getSettings().setPluginState(PluginState.ON);
		story.getSettings().setBuiltInZoomControls(true);
		story.getSettings().setSaveFormData(true);
		story.loadUrl(article.getUrl());

	}

	public void fillSOUNDCLOUD() {
		HTMLdata = "Error loading article3";

		// The article URL is appended to the widget player URL, wrapped in an iframe with display
		// options, and loaded as inline HTML.
		String user_url = "https://w.soundcloud.com/player/?url="
				+ article.getUrl() ;
		String myiframe = "<iframe width=\"98%\" height=\"500\"  scrolling=\"yes\" frameborder=\"no\" src=\""
				+ user_url
				+ "&auto_play=false&hide_related=false&show_comments=true&show_user=true&show_reposts=false&visual=true\"></iframe>";

		story.setWebViewClient(new WebViewClient());
		story.getSettings().setJavaScriptEnabled(true); // enable javascript

		story.getSettings().setLoadWithOverviewMode(true);
		story.getSettings().setUseWideViewPort(true);
		story.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		story.getSettings().setLoadsImagesAutomatically(true);
		story.getSettings().setPluginState(PluginState.ON);
		story.getSettings().setBuiltInZoomControls(true);
		story.loadData(myiframe, "text/html", null);
		story.loadData(myiframe, "text/html", null);

	}

	public void gettinganalytics() {
		try {
			// Any exception here, such as a null "article_url" extra reaching replace, is caught
			// and logged, so analytics setup does not stop the screen from opening.
			gettingcategoryurl = extras.getString("article_url");
			gettingcategoryurl = gettingcategoryurl.replace(
					"http://www.news.example", "");

			mTracker = ((DalriZaApplication) getApplication())
					.getDefaultTracker();

			if (mTracker != null) {
				// The screen name sent to the tracker is the full article URL.
				mTracker.setScreenName(articleUrl);
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			}

		} catch (Exception e) {
			Log.e("gettinganalytics():", e.getMessage());
		}
	}

	private void setmFirebaseAnalytics() {
		// Logs SELECT_CONTENT with the article URL as both item id and content type, then names
		// the current screen after the URL.
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_ID, articleUrl);
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Article Page");
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, articleUrl);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
				params);
		mFirebaseAnalytics.setCurrentScreen(this, articleUrl,
				this.getClass().getSimpleName());
	}

	public void fillWebView() {

		// A null story becomes a short error text, so the parse and load below still have input.
		if (article.getStory() != null) {

			HTMLdata = article.getStory();

		} else {
			HTMLdata = "Error loading article";
		}


		story.getSettings().setPluginState(PluginState.ON);

		// The second plugin setting overrides the first, so plugins load on demand.
		story.getSettings().setPluginState(
				android.webkit.WebSettings.PluginState.ON_DEMAND);

		story.getSettings().setJavaScriptEnabled(true); // enable javascript

		story.getSettings().setRenderPriority(RenderPriority.HIGH);
		story.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		story.setWebChromeClient(new WebChromeClient());

		story.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		story.getSettings().setUserAgentString("silly_that_i_have_to_do_this");
		// On "qnx" the Arabic text is prepared before parsing and reshaped again after
		// serialization.
		if(System.getProperty("os.name").equals("qnx")) {
			HTMLdata = ArabicUtilities.preCleanArabic(HTMLdata);
		}
		// Jsoup wraps a fragment in html, head and body elements, so the head and body used below
		// exist even when the story is a bare fragment.
		Document doc = Jsoup.parse(HTMLdata);

		// The stylesheet matches the theme; its relative href resolves through the asset base URL
		// passed to loadDataWithBaseURL.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			Element link = doc.head().appendElement("link")
					.attr("rel", "stylesheet").attr("type", "text/css")
					.attr("href", "css/style.css"); // add the link tag
		} else {
			Element link = doc.head().appendElement("link")
					.attr("rel", "stylesheet").attr("type", "text/css")
					.attr("href", "css/styleNight.css"); // add the link tag

		}
		// Adds the embed widgets script to the head so embedded posts in the story can render.
		doc.head()
				.appendElement("script")
				.attr("type", "text/javascript")
				.attr("src",
						"https://platform.twitter.com/widgets.js");

		if(System.getProperty("os.name").equals("qnx")) {
			doc.getElementsByTag("html").attr("lang", "ar");
			doc.getElementsByTag("html").attr("dir", "rtl");
			doc.getElementsByTag("html").attr("style", "\"unicode-bidi:embed;\"");
		}

		int totalIframe = doc.getElementsByTag("iframe").size();

		Log.i("totalVideo******", Integer.toString(totalIframe));

		if (totalIframe > 0) {
			// Only the first iframe decides the video handling, and only when its src contains
			// "youtube".
			String ifURL = doc.getElementsByTag("iframe").get(0).attr("src");
			String firstYouTubeURL = ifURL;
			int posYT = ifURL.indexOf("youtube");
			Element youTubeArticle = doc.getElementsByTag("iframe").get(0);

			if ((posYT != -1) && youTubeArticle != null) {


			// The native player path runs on API 9 and above on systems other than "qnx"; the else
			// branch below covers the rest.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !System.getProperty("os.name").equals("qnx")) {

				String myURL = firstYouTubeURL;
					// The first iframe is removed from the markup and replaced by a player
					// fragment placed in the forYoutube container.
					youTubeArticle.remove();
					YouTubePlayerSupportFragment myYouTubePlayerFragment = new YouTubePlayerSupportFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.add(forYoutube.getId(),
							myYouTubePlayerFragment);
					fragmentTransaction.commit();

					if (myURL.indexOf("embed") != -1) {
						myURL = myURL.substring(myURL.indexOf("embed"));

					}
					boolean faulty = false;
					try {
						myURL = myURL.substring(myURL.indexOf('/') + 1,
								myURL.indexOf('?'));
					} catch (Exception e) {
						faulty = true;
						Log.e("ERROR", "WRONG URL FOR YOUTUBE => " + myURL
								+ " Trying again");
					}
					// Without a question mark, indexOf returns -1 and substring throws, so the
					// fallback takes the 11 characters after the first slash; embed/AbCdEfGhIjK
					// gives AbCdEfGhIjK. A shorter remainder throws again and is only logged.
					if (faulty) {
						faulty = false;
						try {
							myURL = myURL.substring(myURL.indexOf('/') + 1,
									myURL.indexOf('/') + 12);
						} catch (Exception e) {
							faulty = true;
							Log.e("ERROR", "WRONG URL FOR YOUTUBE => " + myURL);
						}

					}
					// videourl is read in onInitializationSuccess, which can run after this method
					// returns, so it is set before initialize is called.
					videourl = myURL;

					// Initializing video player with developer key
					myYouTubePlayerFragment.initialize("Youtube", this);

					Log.v("URL", videourl);

					// Replace the remaining iframes with links to the YouTube video
					for (int i = 1; i < totalIframe; i++) {

                      // Each pass takes iframe 0 because the previous pass removed it, so passes 1
                      // to totalIframe - 1 walk the remaining iframes in document order.
                      Element info = doc.getElementsByTag("iframe").get(0);
                      String ifURL1 = info.attr("src");
                      String myURL2 = ifURL1;
                      // A src without "embed" is used whole in the link; otherwise the same
                      // two-step id extraction as above applies.
                      if (myURL2.indexOf("embed") != -1) {
						myURL2= myURL2.substring(myURL2.indexOf("embed"));

						faulty = false;
						try {
							myURL2 = myURL2.substring((myURL2.indexOf('/') + 1), myURL2.indexOf('?'));

						} catch (Exception e) {
							faulty = true;
						}
						if (faulty) {
							faulty = false;
							try {


								myURL2 = myURL2.substring((myURL2.indexOf('/') + 1), (myURL2.indexOf('/') + 12));

							} catch (Exception e) {
								faulty = true;
							}

						}

					}

					if(System.getProperty("os.name").equals("qnx")) {
                          info.before("<a href=\"file://www.youtube.com/watch?v=" + myURL2 + "\">\u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u0639\u0631\u0636 \u0627\u0644\u0641\u064a\u062f\u064a\u0648</a>");
                      }else {
                          info.before("<a href=\"http://www.youtube.com/watch?v=" + myURL2 + "\">\u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u0639\u0631\u0636 \u0627\u0644\u0641\u064a\u062f\u064a\u0648</a>");
                      }
					info.remove();
				}

				 } else {
                     // Fallback for "qnx" or API below 9: on "qnx" the first iframe becomes a
                     // link, otherwise it becomes an object/embed block.
                     String videoSrcURL = firstYouTubeURL;
                    if(System.getProperty("os.name").equals("qnx")) {

						String myURLintent = videoSrcURL;

						myURLintent = myURLintent.substring(myURLintent
								.indexOf("embed"));
						// If the id has no question mark, the exception is swallowed and the
						// remainder starting at "embed" is used as the id.
						try {
							myURLintent = myURLintent.substring(
									myURLintent.indexOf('/') + 1,
									myURLintent.indexOf('?'));
						} catch (Exception e) {
						}
						youTubeArticle
								.before("<a href=\"file://www.youtube.com/watch?v="
										+ myURLintent + "\">\u0627\u0636\u063a\u0637 \u0647\u0646\u0627 \u0644\u0639\u0631\u0636 \u0627\u0644\u0641\u064a\u062f\u064a\u0648</a>");
						youTubeArticle.remove();
					}else{
						// Every "embed" becomes "v", and "?rel=0", when present, gains version and
						// language values for the object player.
						videoSrcURL = videoSrcURL.replace("embed", "v");
                        videoSrcURL = videoSrcURL.replace("?rel=0", "?version=3&amp;hl=pt_BR&amp;rel=0");

						// An object element sized 420 x 330 is appended at the end of the body,
						// then found again with select so its params and embed child can be
						// attached.
						doc.body().appendElement("object").attr("width", "420")
								.attr("height", "330");
						Element object = doc.select("object").first();

						object.appendElement("param").attr("name", "movie")
								.attr("value", videoSrcURL);

						object.appendElement("param").attr("name", "allowFullScreen")
								.attr("value", "true");

						object.appendElement("param").attr("name", "allowscriptaccess")
								.attr("value", "never");

						object.appendElement("embed").attr("src", videoSrcURL)
								.attr("type", "application/x-shockwave-flash")
								.attr("allowscriptaccess", "never")
								.attr("width", "400").attr("height", "300")
								.attr("allowfullscreen", "true");

						// On this path all iframes are removed, not only the first.
						doc.getElementsByTag("iframe").remove();
					}
				 }
			}

		}

		// Inline style on tables and images, and table align, are stripped; inline styles would
		// otherwise take precedence over the stylesheet's rules.
		doc.body().getElementsByTag("table").removeAttr("style");
		doc.body().getElementsByTag("img").removeAttr("style");
		doc.body().getElementsByTag("table").removeAttr("align");

		// The edited document replaces HTMLdata, which is what mSizeRunnable and loadWebview
		// reload.
		HTMLdata = doc.outerHtml();
        if(System.getProperty("os.name").equals("qnx")) {
            HTMLdata = ArabicUtilities.reshapeArabicHtml(HTMLdata);
        }
		story.loadDataWithBaseURL("file:///android_asset/", HTMLdata,
				"text/html", "UTF-8", null);

	}

	public void loadWebview() {

		// Reloads the last built HTMLdata with the same asset base URL that fillWebView uses.
		story.loadDataWithBaseURL("file:///android_asset/", HTMLdata,
				"text/html", "UTF-8", null);
	}

	public void Share(final String type, String url, View anchor) {

		// Queries every activity that accepts a plain-text ACTION_SEND. On systems other than
		// "qnx" it launches a match whose activity class name contains the requested type.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_TEXT, url);

		final PackageManager pm = anchor.getContext().getPackageManager();

		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

		int size = matches.size();

		boolean sent = false;

		if(!System.getProperty("os.name").equals("qnx")) {

			for (ResolveInfo info : matches) {

				// The "facebook", "linkedin" and "whatsapp" branches follow the same steps: skip
				// non-matching activities, target the match's component explicitly, launch it in a
				// new task and stop the loop.
				if (type.equals("facebook")) {
					if (!info.activityInfo.name.contains("facebook"))
						continue;
					ActivityInfo activity = info.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);

					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);

					anchor.getContext().startActivity(intent);
					sent = true;
					break;

				} else if (type.equals("twitter")) {
					// For "twitter" the inner loop finds a matching activity by name and sends it
					// an ACTION_VIEW carrying the title and URL; break leaves only the inner loop.
					for (int i = 0; i < size; i++) {
						String activityName = matches.get(i).activityInfo.name;
						if (activityName.contains(type)) {
							if (activityName.equals(info.activityInfo.name)) {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_VIEW);
								sendIntent.setClassName("com.twitter.android",
										activityName);
								sendIntent.setType("text/plain");
								sendIntent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n " + url);
								sendIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
								startActivity(sendIntent);
								sent = true;
								break;
							}
						}
					}
				} else if (type.equals("linkedin")) {
					if (!info.activityInfo.name.contains("linkedin"))
						continue;
					// "linkedin" and "whatsapp" replace the text extra with the title followed by
					// the URL; "whatsapp" also appends a fixed signature block.
					intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n " + url);
					ActivityInfo activity = info.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);

					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);

					anchor.getContext().startActivity(intent);
					sent = true;
					break;
				} else if (type.equals("whatsapp")) {
					if (!info.activityInfo.name.contains("whatsapp"))
						continue;
					intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n " + url + "\n" +
                            " \n" +
                            " -----\n Shared via Daily News app\n" +
                            " http://www.news.example/news-mobile-1.322\n" +
                            " -----");
					ActivityInfo activity = info.activityInfo;
					ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);

					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);

					anchor.getContext().startActivity(intent);
					sent = true;
					break;
				} else if (type.equals("googleplus")) {
					// "googleplus" pins the package on the first resolved activity of any kind and
					// launches the intent.
					intent.setPackage("com.google.android.apps.plus");

					anchor.getContext().startActivity(intent);
					sent = true;
					break;
				}
			}

			// When no app was launched, a custom toast shows the resource message for the
			// requested type.
			final ArabicTextView text = new ArabicTextView(this);
			text.setGravity(Gravity.RIGHT);
			text.setBackgroundColor(Color.parseColor("#555555"));
			text.setTextColor(Color.parseColor("#dddddd"));
			text.setPadding(20, 10, 20, 10);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			if (type.equals("facebook") && sent == false) {
				if(System.getProperty("os.name").equals("qnx")) {
					Intent inte = new Intent(ArticleActivityHome.this, ArticleShareActivity.class);
					inte.putExtra("article_title", article.getTitle());
					inte.putExtra("article_url", url);
					inte.putExtra("share_type", type);
					startActivity(inte);
					return;
				}
				text.setArabicText(getResources().getString(R.string.facebook));
				Toast toast = new Toast(this);
				toast.setView(text);
				toast.show();
			} else if (type.equals("twitter") && sent == false) {
				if(System.getProperty("os.name").equals("qnx")) {
					Intent inte = new Intent(ArticleActivityHome.this, ArticleShareActivity.class);
					inte.putExtra("article_title", article.getTitle());
					inte.putExtra("article_url", url);
					inte.putExtra("share_type", type);
					startActivity(inte);
					return;
				}
				text.setArabicText(getResources().getString(R.string.twitter));
				Toast toast = new Toast(this);
				toast.setView(text);
				toast.show();

			} else if (type.equals("linkedin") && sent == false) {
				if(System.getProperty("os.name").equals("qnx")) {
					Intent inte = new Intent(ArticleActivityHome.this, ArticleShareActivity.class);
					inte.putExtra("article_title", article.getTitle());
					inte.putExtra("article_url", url);
					inte.putExtra("share_type", type);
					startActivity(inte);
					return;
				}
				text.setArabicText(getResources().getString(R.string.linked));

				Toast toast = new Toast(this);
				toast.setView(text);
				toast.show();
			} else if (type.equals("whatsapp") && sent == false) {
				text.setArabicText(getResources().getString(R.string.whatsapp));
				Toast toast = new Toast(this);
				toast.setView(text);
				toast.show();
			} else if (type.equals("googleplus") && sent == false) {
				text.setArabicText(getResources().getString(R.string.googleplus));
				Toast toast = new Toast(this);
				toast.setView(text);
				toast.show();
			}
		}else{

			// On "qnx" the share goes through web share pages opened with ACTION_VIEW. The title
			// and subtitle are percent-encoded by Uri.encode, and the article URL is appended as
			// given.
			String titleUrlEncoded="";
			String subtitleUrlEncoded="";
			String titleString = this.title.getText().toString();
			String subTitleString = this.subTitle.getText().toString();

			titleUrlEncoded = Uri.encode(titleString);
			subtitleUrlEncoded = Uri.encode(subTitleString);

			if(type.equals("facebook")){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u="
						+ url + "&t="+titleUrlEncoded )));

			}else if(type.equals("twitter")){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/share?text="
						+ titleUrlEncoded + "&url=" + url)));

			}else if(type.equals("linkedin")){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/shareArticle?mini=true&url="
						+ url + "&title="+titleUrlEncoded+"&summary="+subtitleUrlEncoded)));


			}else if(type.equals("googlePlus")){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=" + url )));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the shared image fetcher, then logs the screen view again.
		ImageFetcherHolder.Type.onResume(this);
		setmFirebaseAnalytics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageFetcherHolder.Type.onPause(this);
	}


	/**
	 * Pages the gallery URLs through GalleryPagerFragment. FragmentStatePagerAdapter destroys
	 * fragments of pages far from the current one and keeps their saved state.
	 */
	private class MyViewPager extends FragmentStatePagerAdapter {

		public MyViewPager(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * Return the Fragment associated with a specified position.
		 */
		@Override
		public Fragment getItem(int position) {
			if(galleryMediaURLs!=null) {
				return GalleryPagerFragment.create(position, galleryMediaURLs);
			}else{return null;}
		}

		/**
		 * Return the number of views available.
		 */
		@Override
		public int getCount() {
			// The count falls back to 5 while no URLs are set; onPostExecute creates this adapter
			// only after galleryMediaURLs is filled.
			if(galleryMediaURLs!=null) {	    return galleryMediaURLs.size();}
			else{return 5;}

		}

	}

	class GetCategoryAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the category list singleton off the UI thread; onPostExecute then builds the
			// menu adapter on the UI thread.
			listOfCategories = DCategoryList.getInstance().getCategoryList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The current category is taken from "categoryUrl", or from "category_url" when that
			// extra is absent.
			String currentCategoryUrl = extras.getString("categoryUrl") == null ? 
					extras.getString("category_url") : extras.getString("categoryUrl");
			CategoryAdapter catAdapter = new CategoryAdapter(
					ArticleActivityHome.this, listOfCategories,
					currentCategoryUrl, false, true);
			categoryListView.setAdapter(catAdapter);
			
		}
		
	}

	/**
	 * Per-row view references. getView creates a new holder on each call and looks the views up
	 * again.
	 */
	class ViewHolderList {
		RoundedImageView image;
		private TextView title;
		private LinearLayout date;
		private Drawable bgImage;
		private Button related_bullet;
		private ViewGroup imageWrapper;
	}

	/**
	 * Adapter over the mixed list from onPostExecute; the class of each element selects its row
	 * layout and bindings.
	 */
	class ListAdapter extends BaseAdapter {
		List<Object> listaArtikala;
		private LayoutInflater mInflater;

		public ListAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports zero rows until setdata has been called.
			if (listaArtikala != null) {
				return listaArtikala.size();
			} else {
				return 0;
			}
		}

		/**
		 * Stores the given list itself; callers must call notifyDataSetChanged afterwards.
		 */
		private void setdata(List<Object> list) {

			this.listaArtikala = list;
		}

		@Override
		public Object getItem(int position) {
			if (listaArtikala != null) {
				return listaArtikala.get(position);
			} else {
				return null;
			}
		}

		private static final int ARTICLE_LIST  = 0;
		private static final int ARTICLE_LIST_PARSELY  = 1;
		private static final int RELATED_LABEL  = 2;
		/**
		 * 0 + 1 + 2 = 3, one for each row kind; ListView needs every getItemViewType result to be
		 * below this count.
		 */
		private static final int TYPE_COUNT  = ARTICLE_LIST+ARTICLE_LIST_PARSELY+RELATED_LABEL;

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// DArticle gives 0, DArticleParsely gives 1, and anything else, such as the TextView
			// label, gives 2.
			if (listaArtikala.get(position) instanceof DArticle)
				return ARTICLE_LIST;
			else if (listaArtikala.get(position) instanceof DArticleParsely)
				return ARTICLE_LIST_PARSELY;
			else
				return RELATED_LABEL;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		private View view = null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The 120 x 80 dp thumbnail size in pixels; the width also picks the image variant
			// below.
			int imageSideWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
			int imageSideHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
			this.view = convertView;

			ViewHolderList holder = new ViewHolderList();
			int type = getItemViewType(position);

			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled convertView already has the layout for this type, because ListView only
			// passes back views of the same view type.
			if (convertView == null) {
				switch(type)
				{
					case ARTICLE_LIST:
						if (prefs.getString("modeChange", "empty").equals("dayMode")) {
							this.view = mInflater.inflate(R.layout.art, null);
						} else {
							this.view = mInflater
									.inflate(R.layout.art_night, null);
						}
						break;

					case ARTICLE_LIST_PARSELY:
						if (prefs.getString("modeChange", "empty").equals("dayMode")) {
							this.view = mInflater.inflate(
									R.layout.art_related_parsely, null);
						} else {
							this.view = mInflater.inflate(
									R.layout.art_related_parsely_night, null);
						}
						break;
					case RELATED_LABEL:
						this.view = mInflater.inflate(R.layout.related_label, null);
						break;
				}

				holder.title = (TextView) this.view.findViewById(R.id.title);
				holder.related_bullet = (Button) this.view.findViewById(R.id.related_bullet);
				// In night mode the bullet on related rows gets a white background.
				if (prefs.getString("modeChange", "empty").equals("nightMode")) {
					if (holder.related_bullet != null) {
						holder.related_bullet
								.setBackgroundResource(android.R.color.white);
					}
				}
				this.view.setTag(holder);

			}else {
				this.view = convertView;
			}

			if (type == ARTICLE_LIST_PARSELY) {
				holder.title = (TextView) this.view.findViewById(R.id.title);
				final DArticleParsely art_parsely = (DArticleParsely) listaArtikala
						.get(position);

				if(System.getProperty("os.name").equals("qnx"))
				{
					String title;
					title =   art_parsely.getTitle();

					title = ArabicUtilities.SplitEnglishArabic(title);
					holder.title.setText(title);
				}else{
					holder.title.setText(art_parsely.getTitle());
				}
 
				// Opening a related item finishes this screen and starts a new instance for that
				// item. The category title is looked up by category URL, and the item is recorded
				// in the READARTICLE preferences.
				this.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						Intent intent = new Intent(ArticleActivityHome.this,
								ArticleActivityHome.class);
						intent.putExtra("category_url",
								art_parsely.getCategoryUrl());
						intent.putExtra("article_url", art_parsely.getUrl());
						intent.putExtra("category_title", DalriZaApplication.getInstance()
								.getDatabaseHandler().getCategoryTitle(art_parsely.getCategoryUrl()));

						Editor edit = read.edit();
						edit.putString(art_parsely.getUrl(),
								art_parsely.getCategoryUrl());
						edit.commit();
						startActivity(intent);
					}
				});

			} else if (type == ARTICLE_LIST) {
				holder.title = (TextView) this.view.findViewById(R.id.title);
				holder.date = (LinearLayout) this.view.findViewById(R.id.date);
				holder.image = (RoundedImageView) this.view
						.findViewById(R.id.detail_progress_imageview);
				holder.imageWrapper = (ViewGroup) this.view
						.findViewById(R.id.vg_image_wrapper);
 
				int imagewidth = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
								.getDisplayMetrics());
				int imageheight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 80, getResources()
								.getDisplayMetrics());

				// The image wrapper is fixed at 120 x 80 dp and pinned to the top right of the
				// row.
				LayoutParams pa = new RelativeLayout.LayoutParams(imagewidth,
						imageheight);

				holder.imageWrapper.setLayoutParams(pa);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.imageWrapper
						.getLayoutParams();
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				holder.imageWrapper.setLayoutParams(param);
				this.view.setTag(holder);

				// SET IMAGE //
				holder.image.setImageDrawable(null);
				// The previous drawable was cleared just above, so a recycled row does not show an
				// old thumbnail while the new one loads.
				final DArticle art = (DArticle) listaArtikala.get(position);
				if (art.getImage() != null) {
					// "rectangular_" is swapped for "square_", then square_320 is narrowed to the
					// smallest listed size not below the thumbnail width. Example: 120 dp at
					// density 1.0 is 120 px and gives square_160; at 2.0 it is 240 px and gives
					// square_240; at 3.0 it is 360 px and keeps square_320.
					String imageUrl = art.getImage().replace("rectangular_",
							"square_");
				// Pick a smaller image variant that fits the thumbnail width
				if (imageSideWidth <= 80) {
					if (imageUrl.contains("square_320")) {
						imageUrl = imageUrl.replaceAll("square_320",
								"square_80");
					}
				} else if (imageSideWidth <= 160) {
					if (imageUrl.contains("square_320")) {
						imageUrl = imageUrl.replaceAll("square_320",
								"square_160");
					}
				} else if (imageSideWidth <= 240) {
					if (imageUrl.contains("square_320")) {
						imageUrl = imageUrl.replaceAll("square_320",
								"square_240");
					}
				}

				mImageFetcher.loadImage(imageUrl, holder.image);
				} else {
					// An article without an image gets a loading background instead of a fetch.
					holder.image
							.setBackgroundResource(R.drawable.im_loading_back_small);
				}
				// END IMAGE //

				
				holder.date.removeAllViews();
				// Date parts come from getDateArray. The loop walks indexes 2, 1 and 0, building
				// one small grey view per part plus a space view when it reaches 0.
				if (art.getDate() != null) {
					// On "qnx" each part goes through Farsi.Convert, and " | " becomes ": ".
					if (System.getProperty("os.name").equals("qnx")) {  
						holder.date.removeAllViews();
						ArrayList<String> date_array = art.getDateArray(ArticleActivityHome.this);
						ArabicTextView txt[] = new ArabicTextView[7];
						for (int j = 2; j >= 0; j--) {
							if (j == 0) {
								txt[6] = new ArabicTextView(
										ArticleActivityHome.this);
								String space = Farsi.Convert(" ");
								txt[6].setText(space);
								txt[6].setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 10);
								txt[6].setTextColor(Color.parseColor("#707070"));
								txt[6].setGravity(Gravity.RIGHT);

							}
							// A part 2 equal to "0:00 " decrements j an extra time, so parts 2 and
							// 1 are both skipped and only part 0 is built.
							if (date_array.get(j).equals("0:00 ") && j == 2) {
								j--;
							} else {
								txt[j] = new ArabicTextView(
										ArticleActivityHome.this);

								String dateConverted = Farsi.Convert(date_array.get(j)).replace(
										" | ", ": ");
								txt[j].setText(dateConverted);
								txt[j].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
								txt[j].setTextColor(Color.parseColor("#707070"));
								txt[j].setGravity(Gravity.RIGHT);
							}

						}
						if (!date_array.get(5).equals("0:00 ")) {
							txt[5].setText(date_array.get(5));
							holder.date.addView(txt[5]);
						}

						txt[4].setText(date_array.get(3));
						holder.date.addView(txt[4]);
						txt[3].setText(Farsi.Convert(date_array.get(2)));
						holder.date.addView(txt[3]);
						txt[2].setText(date_array.get(1));
						holder.date.addView(txt[2]);
						txt[1].setText(":");
						holder.date.addView(txt[1]);
						holder.date.addView(txt[6]);
						txt[0].setText(Farsi.Convert(date_array.get(0)));
						holder.date.addView(txt[0]);

					} else {

						holder.date.removeAllViews();
						ArrayList<String> date_array = art.getDateArray(ArticleActivityHome.this);
						ArabicTextView txt[] = new ArabicTextView[7];
						// Views are added as they are built: part 2, part 1, a space, then part 0.
						// With a "0:00 " part 2, only the space and part 0 appear.
						for (int j = 2; j >= 0; j--) {
							if (j == 0) {
								txt[6] = new ArabicTextView(
										ArticleActivityHome.this);
								txt[6].setText(" ");
								txt[6].setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 10);
								txt[6].setTextColor(Color.parseColor("#707070"));
								txt[6].setGravity(Gravity.RIGHT);

								holder.date.addView(txt[6]);
							}

							if (date_array.get(j).equals("0:00 ") && j == 2) {
								j--;
							} else {
								txt[j] = new ArabicTextView(
										ArticleActivityHome.this);
								txt[j].setText(date_array.get(j));
								txt[j].setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 10);
								txt[j].setTextColor(Color.parseColor("#707070"));
								txt[j].setGravity(Gravity.RIGHT);
								holder.date.addView(txt[j]);
							}
						}
					}
				}

				// SET TITLE //
				if(System.getProperty("os.name").equals("qnx")){
					// On "qnx" the title is passed through SplitEnglishArabic before display.
					String title= art.getTitle();
					title = ArabicUtilities.SplitEnglishArabic(title);
					holder.title.setText(title);}
				else {
					holder.title.setText(art.getTitle());
				}
				// END TITLE //

				this.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening a category article restarts this activity with the same category
						// extras, records the item in READARTICLE, and sends a ui_relatedArticles
						// event labelled with the article URL.
						finish();

						final Intent intent = new Intent(ArticleActivityHome.this,
								ArticleActivityHome.class);

						intent.putExtra("category_url",
								extras.getString("category_url"));
						intent.putExtra("article_url", art.getUrl());
						intent.putExtra("category_title",
								extras.getString("category_title"));
						Editor edit = read.edit();
						edit.putString(art.getUrl(), art.getCategoryUrl());
						edit.commit();
						startActivity(intent);
						DalriZaApplication application = (DalriZaApplication) getApplication();
						mTracker = application.getDefaultTracker();
						mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("ui_relatedArticles")
								.setAction("relatedArticle")
								.setLabel(art.getUrl()).build());
					}
				});
			} else {
				// The label row binds only its text view; it carries no click handler.
				holder.title = (TextView) this.view.findViewById(R.id.tvRelated);

			}

			return this.view;
		}
	}

	/**
	 * Loads the article and both related lists on a worker thread; onPostExecute does all of the
	 * view work.
	 */
	class GetArticleAsync extends AsyncTask<Void, Integer, Void> {

		boolean loaded = true;
		boolean failed = false;
		/**
		 * Looked up when the task is constructed, which happens on the UI thread in onCreate.
		 */
		LinearLayout llProgres = (LinearLayout) findViewById(R.id.progresLayout);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress layout is made clickable so it swallows taps while loading.
			llProgres.setVisibility(View.VISIBLE);

			llProgres.setClickable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// The first RSS pass uses the "categoryUrl" extra. When that extra is absent, new
				// URL(null) throws MalformedURLException, which is caught and marks the task
				// failed.
				ArticleParserRSS
						.getArticleFromUrl(
								new URL(categoryUrl),categoryUrl,
								new ArticleParserRSS.GetArticleListener() {
									@Override
									public void onConnectionError() {

										loaded = false;
										failed = true;
									}

									@Override
									public void showProgress(
											Integer... percentage) {
										publishProgress(percentage);
									}

									@Override
									public void splashSectionParsed(int lengthInSeconds, String imageUrl) {
										// The splash image and duration found in the feed are
										// saved to Preferences.
										mPrefs.setSplashUrl(imageUrl);
										mPrefs.setSplashDelay(lengthInSeconds);
									}

									@Override
									public void splashSectionEmpty() {
									}

								});
			} catch (MalformedURLException e) {
				Log.d("Test", "MalformedURLException: " + e.getMessage());
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

			Log.i("ALB-GetURLDetails", "GetArticleAsync ");
			// The article is read from the database by its URL; categoryUrl is then replaced by
			// the URL the database holds for the category title.
			article = DalriZaApplication.getInstance().getDatabaseHandler()
					.getArticle(extras.getString("article_url"));
			categoryUrl = DalriZaApplication.getInstance()
					.getDatabaseHandler().getCategoryURL(gettingcategoryname);
			// Related articles from Parse.ly
			String urlParsely = "https://api.parsely.com/v2/related?apikey=YOUR_PARSELY_SITE_ID&page=1&limit=5&url="
					+ extras.getString("article_url")
					+ "&sort=score&boost=views&pub_date_start=8d";
			// Requests up to 5 related items (first page, ranked by score with a boost for views,
			// published within the last 8 days) and appends them to articlesListParsely.
			articlesListParsely = getArticlesFromJson(urlParsely);

			// The database lookup by title wins; the "category_url" extra is the fallback, and
			// whichever is used is kept in checkingUrlCat.
			if (categoryUrl != null) {
				list = (List<Object>) (List) DalriZaApplication
						.getInstance()
						.getDatabaseHandler()
						.getArticlesByCategory(categoryUrl,
								extras.getString("article_url"));
				checkingUrlCat = categoryUrl;

			} else {
				list = (List<Object>) (List) DalriZaApplication
						.getInstance()
						.getDatabaseHandler()
						.getArticlesByCategory(
								extras.getString("category_url"),
								extras.getString("article_url"));
				checkingUrlCat = extras.getString("category_url");
			}
			Log.d("ALB-GetArticleAsync",
					"GetArticleAsync " + article);

			try{		
				// A second RSS pass on the "category_url" extra, with the same listener handling
				// as the first.
				ArticleParserRSS.getArticleFromUrl(
						new URL(extras.getString("category_url")),extras.getString("category_url"),
						new ArticleParserRSS.GetArticleListener() {
							@Override
							public void onConnectionError() {
								loaded = false;
								failed = true;
							}

							@Override
							public void showProgress(
									Integer... percentage) {
								publishProgress(percentage);
							}

							@Override
							public void splashSectionParsed(int lengthInSeconds, String imageUrl) {
								mPrefs.setSplashUrl(imageUrl);
								mPrefs.setSplashDelay(lengthInSeconds);
							}

							@Override
							public void splashSectionEmpty() {
							}

						}
					);
			} catch (MalformedURLException e) {
				Log.d("Test", "MalformedURLException: " + e.getMessage());
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}


			// An item that only the category RSS holds has no story: its JSON page gives it.
			if (article.getStory() != null) {
				Log.i("ALB-GetArticleAsync", " Articel Title NOT NULL "
						+ article.getTitle());
			} else {
				Log.i("ALB-GetArticleAsync",
						" As it is  NULL " + article.getTitle());

				// Before the JSON page is fetched, the main index feed is parsed and the article
				// is read again from the database; failures here are only logged.
				try {
					ArticleParser.getArticleFromUrl(
							new URL(
									"https://media.news.example/rss/mobile/v3/index-data.xml"),
							new ArticleParser.GetArticleListener() {
								@Override
								public void onConnectionError() {
									Log.i("ALB-GetArticleAsync",
											"onConnectionError ");
								}

								@Override
								public void showProgress(
										Integer... percentage) {
									Log.i("ALB-GetArticleAsync",
											"showProgress ");
								}

								@Override
								public void splashSectionParsed(int lengthInSeconds, String imageUrl) {
									Log.i("ALB-GetArticleAsync",
											"splashSectionParsed ");
								}

								@Override
								public void splashSectionEmpty() {
									Log.i("ALB-GetArticleAsync",
											"splashSectionEmpty ");
								}
							});
					article = DalriZaApplication.getInstance()
							.getDatabaseHandler()
							.getArticle(extras.getString("article_url"));
					Log.i("ALB-GetArticleAsync", "GetArticleAsync ");
					Log.i("ALB-GetArticleAsync", "GetArticleAsync "
							+ article.getTitle());
				} catch (MalformedURLException e) {
					// Not a valid URL
					Log.i("ALB-GetArticleAsync", "splashSectionEmpty ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The JSON page is the article URL with ?ot=ot.JsonPageLayout appended;
				// getArticleFromJson fills the current article in place.
				article = getArticleFromJson(extras.getString("article_url")
						+ "?ot=ot.JsonPageLayout");

			}

			return null;
		}

		private DArticle getArticleFromJson(String urlJson) {
			// Copies only the keys that are present onto article, so database values stay where
			// the page lacks them. A null page leaves article unchanged.
			JSONObject object = Helper.getJSONObjectFromUrl(urlJson);
			
			if (object != null) {
				try {
					if (object.has("title")) {
						article.setTitle(object.getString("title"));
					}
					if (object.has("authorName")) {
						article.setAuthor(object.getString("authorName"));
					}
					if (object.has("published")) {
						article.setDate(object.getString("published"));
					}
					if (object.has("body")) {
						article.setStory(object.getString("body"));
					}
						
					if (object.has("images")) {
						JSONArray images = object.getJSONArray("images");
						// Each image overwrites the previous one, so the last link in the array
						// ends up as the article image.
						for (int i = 0; i < images.length(); i++) {
							JSONObject image= images.getJSONObject(i);
							article.setImage(image.getString("link"));
						}
					}
					// Section names are appended to categoryListJson; later code uses its first
					// two entries as topic and subtopic for the ad.
					if (object.has("sections")) {
						JSONArray categoryArray = object.getJSONArray("sections");
						for (int i = 0; i < categoryArray.length(); i++) {
							String category = categoryArray.getString(i);
							categoryListJson.add(category);
						}
					}
					if (object.has("adUnit")) {
						adUnitFromJson = object.getString("adUnit");
					}
					if (object.has("_id")) {
						aidFromJson = object.getString("_id");
					}
					// The category URL is looked up from the category title in the intent, not
					// from the page's sections.
					String categoryUrlArticle = DalriZaApplication
							.getInstance().getDatabaseHandler().getCategoryURL(gettingcategoryname);
					article.setCategoryUrl(categoryUrlArticle);
				} catch (JSONException e) {
					Log.v("INFO", "JSONException: " + e);
				}
			}
			return article;
		}

		private List<DArticleParsely> getArticlesFromJson(String urlParsley) {
			// Appends to the articlesListParsely field and returns that same list. A null
			// response, or a response without a "data" array, leaves the list as it was.
			JSONObject object = Helper.getJSONObjectFromUrl(urlParsley);
			if (object != null) {
				try {

					JSONArray articlesArray = object.getJSONArray("data");
					String urlParsely = null;

					for (int i = 0; i < articlesArray.length(); i++) {
						String section = null;
						DArticleParsely article = new DArticleParsely();
						JSONObject articleObject = articlesArray
								.getJSONObject(i);
						if (articleObject.has("author")) {
							String author = articleObject.getString("author");
							article.setAuthor(author);
						}
						if (articleObject.has("pub_date")) {
							String pub_date = articleObject
									.getString("pub_date");
							article.setDate(pub_date);
						}
						if (articleObject.has("title")) {
							String title = articleObject
									.getString("title");
							article.setTitle(title);
						}
						if (articleObject.has("image_url")) {
							article.setImage(articleObject.getString("image_url"));
						}
						if (articleObject.has("url")) {
							urlParsely = articleObject.getString("url");
						}
						// An entry without a url, and none before it, has nothing to open
						if (urlParsely == null) {
							continue;
						}
						// Strip the query string, if any
						int stripFrom = urlParsely.lastIndexOf("?");
						article.setUrl(stripFrom != -1 ? urlParsely.substring(0, stripFrom) : urlParsely);
						if (articleObject.has("section")) {
							section = articleObject.getString("section");
							// categoryTitle is a field, so an entry without a section reuses the
							// section of an earlier entry, or whatever the field held before.
							categoryTitle = section;
						}
					

						String categoryUrlArticle = DalriZaApplication
								.getInstance()
								.getDatabaseHandler()
								.getCategoryURL(categoryTitle);

						article.setCategoryUrl(categoryUrlArticle);
						articlesListParsely.add(article);
					}
				} catch (JSONException e) {
					Log.v("INFO", "JSONException: " + e);
				}
			}
			return articlesListParsely;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Log.i("ALB-onPostExecute", "onPostExecute ");
			// Merge and order. Example: category rows c1 c2 and related rows p1 p2 become c1 c2 p1
			// p2, reversed to p2 p1 c2 c1, and the label is inserted at index 2, giving p2 p1
			// label c2 c1: related items first, then the label, then the category articles.
			list.addAll(articlesListParsely);
			Collections.reverse(list);
			TextView tvRelated = new TextView(ArticleActivityHome.this);
			list.add(articlesListParsely.size(), tvRelated);
			articlesAdapter.setdata(list);
			articlesAdapter.notifyDataSetChanged();

			// Without a story the home screen is started instead; this activity is not finished
			// here.
			if (article.getStory() != null) {
				fillWebView();

				Log.i("ALB-onPostExecute", "getStory");
				// The two special feeds load a live page or an audio player over the story that
				// fillWebView has just loaded.
				if (checkingUrlCat != null && !checkingUrlCat.isEmpty()) {
					
					if (checkingUrlCat.equals("https://app.news.example/scribble/scribblelive.rss"))
					{
						fillurlview();
					}
					else if (checkingUrlCat.equals("https://media.news.example/rss/mobile/soundcloud.rss"))
					{
						fillSOUNDCLOUD();
					}
				}
				onpostexecutecall();
			} 
			else 
			{
				Intent intent = new Intent(ArticleActivityHome.this, HomeScreenActivity.class);
				startActivity(intent);
			}
		}
		
		private void onpostexecutecall()
		{
			Log.i("ALB-onPostExecute", "getTitle");
			Log.i("ALB-onPostExecute", "getdate" + article.getStory());
			if (article.getTitle() != null) {
				title.setText(article.getTitle());
			}

			// A missing subtitle hides its view, which also keeps later text-size changes from
			// resizing it.
			if (article.getSubTitle() != null) {
				subTitle.setText(article.getSubTitle());

			} else {
				subTitle.setVisibility(View.GONE);
			}
			Log.i("ALB-onPostExecute", "getAuthor");
			if (article.getAuthor() != null) {
				author.setText(article.getAuthor());
			}
			// CHECK DATE ONLY IF NOT NULL
			if (article.getDate() != null) {

				// The date header follows the same part rules as the list rows, using the
				// article's own date array.
				if (System.getProperty("os.name").equals("qnx")) {
					date.removeAllViews();
					ArrayList<String> date_array = article.getDateArray(ArticleActivityHome.this);
					ArabicTextView txt[] = new ArabicTextView[7];
					for (int j = 2; j >= 0; j--) {
						if (j == 0) {
							txt[6] = new ArabicTextView(ArticleActivityHome.this);
							String space = Farsi.Convert(" ");
							txt[6].setText(space);
							txt[6].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
							txt[6].setTextColor(Color.parseColor("#707070"));
							txt[6].setGravity(Gravity.RIGHT);
						}
						if (date_array.get(j).equals("0:00 ") && j == 2) {
							j--;
						} else {
							txt[j] = new ArabicTextView(ArticleActivityHome.this);

							String dateConverted = Farsi.Convert(date_array.get(j)).replace(
									" | ", ": ");
							txt[j].setText(dateConverted);
							txt[j].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
							txt[j].setTextColor(Color.parseColor("#707070"));
							txt[j].setGravity(Gravity.RIGHT);
						}

					}
					if (!date_array.get(5).equals("0:00 ")) {
						txt[5].setText(date_array.get(5));
						date.addView(txt[5]);
					}

					txt[4].setText(date_array.get(3));
					date.addView(txt[4]);
					txt[3].setText(Farsi.Convert(date_array.get(2)));
					date.addView(txt[3]);
					txt[2].setText(date_array.get(1));
					date.addView(txt[2]);
					txt[1].setText(":");
					date.addView(txt[1]);
					date.addView(txt[6]);
					txt[0].setText(Farsi.Convert(date_array.get(0)));
					date.addView(txt[0]);

				} else {
					ArrayList<String> date_array = article.getDateArray(ArticleActivityHome.this);
					ArabicTextView txt[] = new ArabicTextView[7];
					for (int j = 2; j >= 0; j--) {
						if (j == 0) {
							txt[6] = new ArabicTextView(ArticleActivityHome.this);
							txt[6].setText(" ");
							txt[6].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
							txt[6].setTextColor(Color.parseColor("#707070"));
							txt[6].setGravity(Gravity.RIGHT);

							date.addView(txt[6]);
						}
						if (date_array.get(j).equals("0:00 ") && j == 2) {
							j--;
						} else {
							txt[j] = new ArabicTextView(ArticleActivityHome.this);
							txt[j].setText(date_array.get(j));
							txt[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							txt[j].setTextColor(Color.parseColor("#707070"));
							txt[j].setGravity(Gravity.RIGHT);
							date.addView(txt[j]);
						}
					}
				}
			}

			Log.i("ALB-onPostExecute", "getdate");
			// Setting a listener, even an empty one, makes the slider clickable.
			ver.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			final DisplayMetrics metrics = getResources().getDisplayMetrics();
			// 15 dp and 3 dp in pixels, rounded; at density 2.0 they are 30 and 6.
			final int dpValueLR = (int) (15 * metrics.density + 0.5);
			final int dpValueUD = (int) (3 * metrics.density + 0.5);

			ver.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// The padding check is only true until the first progress change sets it.
					if (ver.getPaddingRight() != dpValueLR) {
						Log.d("LOG", "padding");
						ver.setPadding(dpValueLR, dpValueUD, dpValueLR, 0);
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
					// Dragging only records the step and swaps the background; text sizes change
					// when the finger is lifted.
					fontSize = progress;
				}
			});
			ver.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						// On release the step is applied with the same table as onCreate and
						// saved, and the story reload is rescheduled 700 ms later. Removing the
						// earlier post first means quick successive releases cause only one
						// reload.
						if (fontSize == 0) {
							story.getSettings().setTextSize(TextSize.SMALLEST);
							title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
							if (subTitle.getVisibility() == View.VISIBLE) {
								subTitle.setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 14);
							}
						} else if (fontSize == 1) {
							story.getSettings().setTextSize(TextSize.SMALLER);
							title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							if (subTitle.getVisibility() == View.VISIBLE) {
								subTitle.setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 16);
							}
						} else if (fontSize == 2) {
							story.getSettings().setTextSize(TextSize.NORMAL);
							title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
							if (subTitle.getVisibility() == View.VISIBLE) {
								subTitle.setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 18);
							}
						} else if (fontSize == 3) {
							story.getSettings().setTextSize(TextSize.LARGER);
							title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
							if (subTitle.getVisibility() == View.VISIBLE) {
								subTitle.setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 20);
							}
						} else if (fontSize == 4) {
							story.getSettings().setTextSize(TextSize.LARGEST);
							title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
							if (subTitle.getVisibility() == View.VISIBLE) {
								subTitle.setTextSize(
										TypedValue.COMPLEX_UNIT_SP, 22);
							}
						}
						mPrefs.setFontSize(fontSize);
						if (mSizeHandler != null) {
							mSizeHandler.removeCallbacks(mSizeRunnable);
						}

						mSizeHandler.postDelayed(mSizeRunnable, 700);
					}
					// Returning false lets the seek bar go on handling the touch itself.
					return false;
				}
			});

			llProgres.setVisibility(View.GONE);
			llProgres.setClickable(false);

			mPager = (ViewPager) findViewById(R.id.pagerGallery);
			// The two special feeds hide the gallery. Other articles show it when the first media
			// entry is non-blank or an image exists, and hide it otherwise.
			if ("https://app.news.example/scribble/scribblelive.rss".equals(checkingUrlCat))
			{
				rlForGallery.setVisibility(View.GONE);
			}
			else if ("https://media.news.example/rss/mobile/soundcloud.rss".equals(checkingUrlCat))
			{
				rlForGallery.setVisibility(View.GONE);
			}
			// GALLERY
			else if (article != null
					&& (((article.getMedia() != null
							&& article.getMedia().size() > 0 && article
							.getMedia().get(0).trim().length() > 0) || article
							.getImage() != null))) {

				// The media list is used as it is; otherwise a one-item list holding the image URL
				// is built.
				if (article.getMedia() != null && article.getMedia().size() > 0) {
					
					galleryMediaURLs = article.getMedia();
				} else {
					galleryMediaURLs = new ArrayList<String>();
					galleryMediaURLs.add(article.getImage());
				}
				// With several pages, the pager is hidden and, 500 ms later, moved to its last
				// page and shown again, matching the active last dot.
				if (galleryMediaURLs.size() > 1) {
					mPager.setVisibility(View.INVISIBLE);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mPager.setCurrentItem(galleryMediaURLs.size() - 1);
							mPager.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
				// The adapter is created only now, after galleryMediaURLs is set, so getCount
				// reports the real number of URLs.
				mAdapter = new MyViewPager(getSupportFragmentManager());
				mPager.setAdapter(mAdapter);

				setDotsChange();
				setSizeOfPager();

			} else {
				rlForGallery.setVisibility(View.GONE);
			}

			// CATEGORY LIST
			new GetCategoryAsync().execute();

			listView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// When the article has both media and an image, a scroll state change sets the
					// adapter again, which makes the pager rebuild its pages.
					if (article.getMedia() != null
							&& article.getMedia().size() > 0
							&& article.getImage() != null) {
						mPager.setAdapter(mAdapter);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});

			// An ad is requested only when the ad container exists and the application reports
			// being online.
			if (mAdLayout != null
					&& DalriZaApplication.getInstance().isOnline()) {
				String adUnit = null;

				// The ad unit and topics come from the article's category. Failing that, they come
				// from its RSS category split on '-', where a part containing the marker tested
				// below becomes the ad unit and the whole split array becomes tagCategories.
				if (article.getCategory() != null) {
					tagCategories = article.getCategory().split("/");
					adUnit = article.getAdUnit();
				} else if (article.getCategory() == null && article.getCategoryRSS() != null) {
					String category[] = article.getCategoryRSS().split("-");
					for(int i=0; i<category.length; i++){
						if(!category[i].contains("/7229")){
							tagCategories = category;
						}else{
							adUnit = category[i];
						}
					}
				}
				// Fallbacks in order: the JSON page's adUnit, then the albbanner string resource.
				if (adUnit == null && adUnitFromJson != null) {
					adUnit = adUnitFromJson;
				} else if (adUnit == null) {
					adUnit = getResources().getString(
							R.string.albbanner);
				}
				articleAdView = new AdManagerAdView(
						getApplicationContext());
				// A loaded ad reveals the banner; a failure hides it and resets its height to wrap
				// content.
				articleAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						rlBanner.setVisibility(View.VISIBLE);
						articleAdView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdFailedToLoad(LoadAdError errorCode) {
						super.onAdFailedToLoad(errorCode);
						rlBanner.setVisibility(View.GONE);
						articleAdView.setVisibility(View.GONE);
						LayoutParams layoutParams = (LayoutParams) rlBanner
								.getLayoutParams();
						layoutParams.height = LayoutParams.WRAP_CONTENT;
						rlBanner.setLayoutParams(layoutParams);

					}
				});
				// Kept invisible until onAdLoaded reports an ad.
				articleAdView.setVisibility(View.INVISIBLE);
				// The final unit is the albbanner resource plus the last two slash segments of
				// adUnit. Example: "/1/site/news/sport" splits into five parts, and indexes 3 and
				// 4 give albbanner/news/sport.
				final String adUnitFinal = getResources().getString(
						R.string.albbanner)
						+ "/"
						+ adUnit.split("/")[adUnit.split("/").length - 2]
						+ "/"
						+ adUnit.split("/")[adUnit.split("/").length - 1];

				articleAdView.setAdUnitId(adUnitFinal);
				// Requests the 300 x 250 medium rectangle size.
				articleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE,new AdSize(300,250));

				mAdLayout.removeAllViews();
				mAdLayout.addView(articleAdView);

				String aid;
				String urlToSplit = null;
				if (article.getUrl() != null) {
					urlToSplit = article.getUrl();
					String[] urlSplitter;
					urlSplitter = urlToSplit.split("-");
					aid = urlSplitter[urlSplitter.length - 1];
				} else {
					aid = "";
				}

				// Targeting source, in order: no category information at all sends empty aid and
				// topics; a category uses its '/' split; an RSS category uses its '-' split;
				// otherwise the JSON sections are used with the JSON _id as aid.
				if (article.getCategory() == null
						&& categoryListJson.isEmpty()
						&& article.getCategoryRSS() == null) {
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
							.addCustomTargeting("aid", "")
							.addCustomTargeting("topic", "")
							.addCustomTargeting("stopic", "")
							.addCustomTargeting("platform", "app")
							.addCustomTargeting("pt", "article")
							.addCustomTargeting("pos", "MPU").build();

					articleAdView.loadAd(adRequest);

					Log.d("adRequest:MPU", "aid:" + "" + ", topic:" + ""
							+ ", stopic:" + "" + ", platform: " + "app"
							+ ", pt: " + "article" + " " + ", pos: " + "MPU"
							+ " ,Id: " + adUnit);

				} 
				else if (article.getCategory() != null)
				{
					// topic is the first part and stopic the second; for example, news/sport gives
					// news and sport. A single part sends an empty stopic.
					if (tagCategories.length > 1) {
						AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
								.addCustomTargeting("aid", aid)
								.addCustomTargeting("topic", tagCategories[0])
								.addCustomTargeting("stopic", tagCategories[1])
								.addCustomTargeting("platform", "app")
								.addCustomTargeting("pt", "article")
								.addCustomTargeting("pos", "MPU").build();

						articleAdView.loadAd(adRequest);

						Log.d("adRequest:MPU:",
								"aid:" + aid + ", topic:" + tagCategories[0]
										+ ", stopic:" + tagCategories[1]
										+ ", platform: " + "app" + ", pt: "
										+ "article" + " " + ", pos: " + "MPU"
										+ " ,Id: " + adUnitFinal);
					} else {
						AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
								.addCustomTargeting("aid", aid)
								.addCustomTargeting("topic", tagCategories[0])
								.addCustomTargeting("stopic", "")
								.addCustomTargeting("platform", "app")
								.addCustomTargeting("pt", "article")
								.addCustomTargeting("pos", "MPU").build();

						articleAdView.loadAd(adRequest);

						Log.d("adRequest:MPU:",
								"aid:" + aid + ", topic:" + tagCategories[0]
										+ ", stopic:" + ", platform: " + "app"
										+ ", pt: " + "article" + " " + ", pos: " + "MPU"
										+ " ,Id: " + adUnitFinal);
						
					}
					
				}
				else if (article.getCategoryRSS() != null) { 
					// From RSS
					if (tagCategories.length > 1) {
						AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
								.addCustomTargeting("aid", aid)
								.addCustomTargeting("topic", tagCategories[0])
								.addCustomTargeting("stopic", tagCategories[1])
								.addCustomTargeting("platform", "app")
								.addCustomTargeting("pt", "article")
								.addCustomTargeting("pos", "MPU").build();

						articleAdView.loadAd(adRequest);

						Log.d("adRequest:MPU:",
								"aid:" + aid + ", topic:" + tagCategories[0]
										+ ", stopic:" + tagCategories[1]
										+ ", platform: " + "app" + ", pt: "
										+ "article" + " " + ", pos: " + "MPU"
										+ " ,Id: " + adUnitFinal);
					} else {
						AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
								.addCustomTargeting("aid", aid)
								.addCustomTargeting("topic", tagCategories[0])
								.addCustomTargeting("stopic", "")
								.addCustomTargeting("platform", "app")
								.addCustomTargeting("pt", "article")
								.addCustomTargeting("pos", "MPU").build();

						articleAdView.loadAd(adRequest);

						Log.d("adRequest:MPU:",
								"aid:" + aid + ", topic:" + tagCategories[0]
										+ ", stopic:" + ", platform: " + "app"
										+ ", pt: " + "article" + " " + ", pos: " + "MPU"
										+ " ,Id: " + adUnitFinal);
					}
				} 
				else if (categoryListJson.size() >= 2) {
					// Two or more JSON sections: the first two become topic and subtopic.
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
							.addCustomTargeting("aid", aidFromJson)
							.addCustomTargeting("topic", categoryListJson.get(0))
							.addCustomTargeting("stopic", categoryListJson.get(1))
							.addCustomTargeting("platform", "app")
							.addCustomTargeting("pt", "article")
							.addCustomTargeting("pos", "MPU").build();

					articleAdView.loadAd(adRequest);

					Log.d("adRequest:MPU:",
							"aid:" + aidFromJson + ", topic:"
									+ categoryListJson.get(0) + ", stopic:"
									+ categoryListJson.get(1) + ", platform: "
									+ "app" + ", pt: " + "article" + " "
									+ ", pos: " + "MPU"
									+ " ,Id: " + adUnitFinal);

				} else if (article.getCategoryRSS() == null) {
					// Reached only when categoryListJson holds exactly one entry, since the empty
					// case took the first branch.
					AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
							.addCustomTargeting("aid", aidFromJson)
							.addCustomTargeting("topic",
									categoryListJson.get(0))
							.addCustomTargeting("stopic", "")
							.addCustomTargeting("platform", "app")
							.addCustomTargeting("pt", "article")
							.addCustomTargeting("pos", "MPU").build();

					articleAdView.loadAd(adRequest);

					Log.d("adRequest:MPU:",
							"aid:" + aidFromJson + ", topic:"
									+ categoryListJson.get(0) + ", stopic:"
									+ ", platform: " + "app" + ", pt: "
									+ "article" + " " + ", pos: " + "MPU"
									+ " ,Id: " + adUnitFinal);
				}

				Log.d("ALB_Banner_Article", "Loaded");
			}
		}
	}

	@Override
	public ImageFetcher getImageFetcher(ImageFetcherHolder.Type type, boolean createInstance) {
		// Only PREVIEWS_ARTICLE is served; with createInstance true, a cleared fetcher is rebuilt.
		// Other types get null.
		switch(type){
		case PREVIEWS_ARTICLE:
			if(createInstance && mImageFetcher == null){
				mImageFetcher = type.getImageFetcher(this);
			}
			return mImageFetcher;
		default:
			return null;
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		try {
			// Shows the library's error dialog with request code 1; any exception while showing it
			// is only logged.
			errorReason.getErrorDialog(this, 1,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			Log.e("LOG", e.toString());
		}

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer myYouTubePlayer,
			boolean wasRestored) {
		mYouTubePlayer = myYouTubePlayer;
		// A fresh player cues videourl without starting playback; a restored player keeps its own
		// state.
		if (!wasRestored) {

			// loadPlayer
			mYouTubePlayer.cueVideo(videourl);
		}

		// Specify that we want to handle fullscreen behavior ourselves.
		mYouTubePlayer
				.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);

		// Register a listener to be notified of when the user toggles the
		// fullscreen button.
		mYouTubePlayer
				.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
					@Override
					public void onFullscreen(boolean isFullscreen) {
						// When the user presses the fullscreen button, just
						// launch the standalone player with the same
						// developer key and video ID as this activity.
						Intent intent = YouTubeStandalonePlayer
								.createVideoIntent(ArticleActivityHome.this, "Youtube",
										videourl, mYouTubePlayer
												.getCurrentTimeMillis(),
										mYouTubePlayer.isPlaying(), false);
						startActivity(intent);
					}
				});
	}
	
	// Force update
	public void forceUpdate(){
	    PackageManager packageManager = this.getPackageManager();
	    PackageInfo packageInfo = null;
	    try {
	        // Reads this package's version name and starts ForceUpdateAsync with it.
	        packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    String currentVersion = packageInfo.versionName;
	 
	    new ForceUpdateAsync(currentVersion,ArticleActivityHome.this).execute();
	}
	/**
	 * Reads the latest version text from the store page off the UI thread, then shows a
	 * non-cancelable update dialog when it is newer than the installed version.
	 */
	public class ForceUpdateAsync extends AsyncTask<Void,String,String>{
	 
	    private String latestVersion;
	    private String currentVersion;
	    private Context context;
	 
	    public ForceUpdateAsync(String currentVersion,Context context){
	        this.currentVersion = currentVersion;
	        this.context = context;
	    }
	 
	    @Override  
	    protected String doInBackground(Void... voids) {
	        try {
	            // Uses a 30 s timeout; the version text is the own text of the eighth element
	            // matching the selector.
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
	            // On any failure latestVersion keeps its earlier value, null if none was set, and
	            // onPostExecute then does nothing when it is null or empty.
	            return latestVersion;
	        }
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	        try {
				if(latestVersion!=null && !latestVersion.isEmpty())
				{
					String[] currentVersionSplit = currentVersion.split("\\.");
					String[] latestVersionSplit = latestVersion.split("\\.");
					// Compares numeric parts left to right over the shorter length. Example: 1.2.3
					// against 1.3.0 ties at 1, then 2 < 3 shows the dialog; 2.0 against 1.9 stops
					// at 2 > 1; 1.2 against 1.2.1 ties throughout and shows nothing.
					for (int i=0;i<Math.min(currentVersionSplit.length, latestVersionSplit.length);i++){
						int firstCurrentValue = Integer.parseInt(currentVersionSplit[i]);
						int firstLatestValue = Integer.parseInt(latestVersionSplit[i]);
						if(firstCurrentValue<firstLatestValue){
							//Show dialog
							showForceUpdateDialog();
							break;
						}
						if(firstCurrentValue>firstLatestValue){
							break;
						}
					}
				}
			} catch (NumberFormatException e) {
				// A part that is not a number, such as "2-beta", ends the comparison with only a
				// log entry.
				Log.e("NumberForException*****",e.getMessage());
			}
	        super.onPostExecute(result);
	    }
	 
	    public void showForceUpdateDialog(){
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AppTheme));
			alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
			alertDialogBuilder
					.setMessage(context.getString(R.string.youAreNotUpdatedMessage))
					.setCancelable(false)
					.setPositiveButton(R.string.update,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
												context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
												dialog.cancel();
												}
					});
					alertDialogBuilder.show();
		}
	    
	    
	}
}
