/*
 * Shows one news article. onCreate builds the themed screen, the font-size slider, the side menus
 * and the footer, then starts GetArticleAsync. In the background that task parses category feeds,
 * reads the article and its category neighbours through the database handler, and fetches related
 * items from the Parse.ly API. Its onPostExecute fills the list adapter, turns the stored HTML
 * into a styled WebView page through fillWebView (or a live URL or audio-player page for two
 * special feeds), then wires the slider, the gallery pager, the category drawer and a targeted MPU
 * banner. Day or night styling comes from the "modeChange" preference, while the static fontSize
 * and the HTMLdata field link the slider to the delayed story reload.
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

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleActivity extends FragmentActivity implements YouTubePlayer.OnInitializedListener,
        ImageFetcherHolder {
    /**
     * Default tracker from the application, set in gettinganalytics; when it is null no screen hit
     * is sent.
     */
    private Tracker mTracker;
    private final static String TAG = "ArticleActivity";
    private RelativeLayout cat;
    private TextView title;
    private TextView subTitle;
    private TextView author;
    private LinearLayout date;
    private WebView story;
    private WebView happinessMeter;
    private static final String SERVICE_PROVIDER = "DMIP";
    private static final String MICRO_APP = "YOUR_MICRO_APP";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String SECRET = "YOUR_SECRET";
    /**
     * Language code handed to the voting page in load().
     */
    private static String LANGUAGE = "ar";
    private ListView listView;
    private String link;
    /**
     * Slider level from 0 to 4, shared by every instance because it is static. onCreate seeds it,
     * onProgressChanged updates it during a drag, and the ACTION_UP handler turns it into WebView
     * and title sizes and stores it in Preferences.
     */
    public static int fontSize;
    /**
     * The "modeChange" value seen in onCreate. The back button compares it with the current
     * preference to tell whether the theme was switched while this screen was open.
     */
    private String currentMode;
    private String activeMode;
    private TextView tvRelated;
    private Button dMode;
    private Button nMode;
    private TextView dMode_tv;
    private TextView nMode_tv;
    private String categoryTitle;
    private String categoryUrl;
    /**
     * Category URL actually used for the neighbour list in GetArticleAsync. onPostExecute compares
     * it with two feed URLs to choose a live-page or audio layout and to hide the gallery.
     */
    private String checkingUrlCat;
    Button back;
    Button change;
    protected boolean inAppShown = false;
    List<DArticle> articlesList;
    private ListAdapter articlesAdapter;
    /**
     * Rows for listView: category neighbours, related items and one TextView label, put together
     * in onPostExecute.
     */
    List<Object> list;
    private VerticalSeekBar ver;
    Bundle extras;
    RelativeLayout forYoutube;
    private View relLayout;

    /**
     * The banner of this screen; the ad listener in GetArticleAsync reads it through this field.
     */
    private AdManagerAdView articleAdView;
    /**
     * Container from the layout that receives articleAdView; if it is missing, no banner is
     * requested.
     */
    private AdManagerAdView mAdLayout;
    private RelativeLayout rlForGallery;
    private RelativeLayout rlBanner;
    DArticle article;
    /**
     * HTML last given to the story WebView. mSizeRunnable and loadWebview reload exactly this
     * string, so it must hold the processed page and not the raw story.
     */
    private String HTMLdata;

    RelativeLayout rlHeader;
    View click;
    View big;
    Button menu;
    private RelativeLayout relVer;
    private RelativeLayout rel;
    View viewHappiness;
    RelativeLayout relativeHappiness;
    private Preferences mPrefs;
    private View mTop;
    private MyViewPager mAdapter;
    private ViewPager mPager;
    /**
     * Screen width in pixels, set in onCreate and used by setSizeOfPager to size the gallery.
     */
    public static int width;
    private String placeholderHtml;
    /**
     * Ad unit and article id read from the JSON page layout; the banner uses them only when the
     * article has no ad unit or category of its own.
     */
    private String adUnitFromJson;
    private String aidFromJson;
    private YouTubePlayer mYouTubePlayer;
    /**
     * One dot view per gallery image, with each index matching a pager position.
     */
    private ImageView[] imageArrayForGallery;
    private List<String> galleryMediaURLs;
    /**
     * Section names from the JSON page layout, in JSON order; entries 0 and 1 become the topic and
     * subtopic ad targeting.
     */
    private List<String> categoryListJson;
    /**
     * Category title from the intent; the database handler maps it to a category URL.
     */
    private String gettingcategoryname;
    private String gettingcategoryurl;
    ListView categoryListView;
    private RelativeLayout home;
    SharedPreferences read;
    private SharedPreferences prefs = null;
    private String articleUrl;
    private View mBottom;

    private Handler mSizeHandler;
    private Runnable mSizeRunnable;
    public ViewGroup mOverlay;
    public ArabicTextView mOverlayMessage;
    private Button share;
    List<DArticleParsely> articlesListParsely;
    private ViewGroup viewGroup;
    private String[] tagCategories;
    private ImageFetcher mImageFetcher;
    protected static final String IN_APP_SHOWN_KEY = "inAppShown";
    private FirebaseAnalytics mFirebaseAnalytics;
    private RelativeLayout mTopLayout;
    /**
     * Video id passed from fillWebView to onInitializationSuccess, which cues it and hands it to
     * the standalone player for fullscreen.
     */
    private String videourl;
    /**
     * Font scale recorded by adjustFontScale when it is above 1.3; otherwise it stays 0.
     */
    float fontScaleAccessibility;

    /**
     * Voting mode used by load(). happinessView passes this field back in, so within this class it
     * keeps its initial value.
     */
    private TYPE currentType = TYPE.WITHOUT_MICROAPP;
    /**
     * Open state of the category drawer, as returned by MenuCategory.ShowCat.
     */
    private boolean showCat;
    /**
     * Open state of the happiness panel, as returned by HappinessMeter.viewHappiness.
     */
    private boolean happiness;
    /**
     * Notifications toggle from the footer. It stays null when os.name is qnx, and onStart checks
     * for that.
     */
    private ToggleButton notificationsSwitch;
    List<DCategory> listOfCategories;

    /**
     * Request shapes for the voting page: a transaction with its own id, an application header
     * that names a micro app, or an application header alone.
     */
    enum TYPE {
        TRANSACTION, WITH_MICROAPP, WITHOUT_MICROAPP
    }

    /**
     * Builds the whole screen in a fixed order. It reads the intent extras, which must not be
     * null, sends analytics, and picks the day or night layout before any findViewById. It then
     * prepares the header, menus, list header and footer and the slider. Last, it starts
     * GetArticleAsync, which expects all these views and fields to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The fetcher must exist before the list adapter loads any thumbnail.
        mImageFetcher = Type.PREVIEWS_ARTICLE.getImageFetcher(this);
        extras = getIntent().getExtras();
        // Stores article URL to category URL pairs whenever a list row is opened.
        read = getSharedPreferences("READARTICLE", Context.MODE_PRIVATE);
        Log.i("ALB-ArtAct", "category url " + extras.getString("category_url") + " article url "
                + extras.getString("article_url") + "cat title " + extras.getString("category_title"));

        gettingcategoryname = extras.getString("category_title");
        articleUrl = extras.getString("article_url");
        // articleUrl is set just above because gettinganalytics uses it as the screen name.
        gettinganalytics();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // setmFirebaseAnalytics needs mFirebaseAnalytics, which is assigned on the line before.
        setmFirebaseAnalytics();
        categoryListJson = new ArrayList<String>();
        link = extras.getString("article_url");
        prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Any value other than "dayMode", including the "empty" default for a missing key, selects
        // the night layout.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            setContentView(R.layout.article_list);
        } else {
            setContentView(R.layout.article_list_night);
        }

        // Reloads the story after a font size change
        mSizeHandler = new Handler();
        mSizeRunnable = new Runnable() {
            @Override
            public void run() {
                // The asset base URL lets the relative css/ links in HTMLdata resolve to the app's
                // asset folder.
                story.loadDataWithBaseURL("file:///android_asset/", HTMLdata, "text/html",
                        "UTF-8", null);
            }
        };
        mOverlay = (ViewGroup) findViewById(R.id.vg_overlay);
        mOverlayMessage = (ArabicTextView) findViewById(R.id.tv_overlay_message);
        mOverlayMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mOverlay.setVisibility(View.GONE);
        width = getResources().getDisplayMetrics().widthPixels;
        ImageView dalriza_header = (ImageView) findViewById(R.id.ivheader);
        back = (Button) findViewById(R.id.buttonHeaderBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the stored mode still equals the one this screen was built with, the screen
                // just closes. Otherwise the home screen is opened so it is drawn in the new
                // theme.
                if (currentMode.equals(prefs.getString("modeChange", "empty"))) {
                    finish();
                } else {
                    Intent backIntent = new Intent(ArticleActivity.this,
                            HomeScreenActivity.class);
                    startActivity(backIntent);
                }
            }
        });

        // The two-argument call sets up the shared tracker with the site id, so the no-argument
        // call below returns that tracker.
        ParselyTracker.sharedInstance("YOUR_PARSELY_SITE_ID", this);
        if (extras.getString("article_url") != null) {
            ParselyTracker.sharedInstance().trackPageview(
                    extras.getString("article_url"), "https://www.newsportal.example", null, null);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The article header (title, subtitle, date, author, story WebView, gallery and video
        // slot) is inflated on its own and added later as the list's header view, so its views are
        // found on topView and not on the activity.
        View topView = layoutInflater.inflate(R.layout.article, null);
        mTopLayout = (RelativeLayout) topView.findViewById(R.id.mTopLayout);
        // The mode buttons are in the activity layout. Only the button that switches to the other
        // theme stays visible, together with its label.
        dMode = (Button) findViewById(R.id.dMode);
        nMode = (Button) findViewById(R.id.nMode);
        dMode_tv = (TextView) findViewById(R.id.dMode_tv);
        nMode_tv = (TextView) findViewById(R.id.nMode_tv);
        TableLayout date_author_layout = (TableLayout) topView
                .findViewById(R.id.date_author_layout);

        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            mTopLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            dMode.setVisibility(View.GONE);
            dMode_tv.setVisibility(View.GONE);
        } else {
            mTopLayout.setBackgroundColor(Color.parseColor("#333333"));
            date_author_layout.setBackgroundColor(Color.parseColor("#333333"));
            nMode.setVisibility(View.GONE);
            nMode_tv.setVisibility(View.GONE);
        }
        Log.i("before Saved Value", prefs.getString("modeChange", "empty"));
        currentMode = prefs.getString("modeChange", "empty");
        // The advertisement layout becomes the list footer below the article rows.
        mBottom = LayoutInflater.from(this).inflate(R.layout.advertisement, null);

        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);

        click = findViewById(R.id.viewForClick);

        menu = (Button) findViewById(R.id.buttonHeader);
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCat();
                // The click view is a full-screen catcher that dims the content behind an open
                // drawer and closes the drawer when tapped.
                click.setClickable(true);
                click.setVisibility(View.VISIBLE);
                click.setBackgroundColor(Color.parseColor("#66000000"));

            }
        });

        click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                click.setClickable(false);
                click.setBackgroundColor(Color.parseColor("#00000000"));

                // A tap on the dimmed area reopens the drawer through showCat when the slider
                // panel is hidden; otherwise it hides the slider panel and removes the catcher.
                if (!relVer.isShown()) {

                    showCat();
                } else {
                    relVer.setVisibility(View.INVISIBLE);
                    click.setClickable(false);
                    click.setVisibility(View.GONE);
                }

            }
        });

        click.setClickable(false);

        // The happiness overlay works like click: happinessView enables it only while the panel is
        // open, and a tap on it closes the panel.
        viewHappiness = findViewById(R.id.happyviewForClick);

        viewHappiness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                happinessView();
            }
        });

        viewHappiness.setClickable(false);

        relativeHappiness = (RelativeLayout) findViewById(R.id.relativeHappiness);

        // categoryUrl starts as the "categoryUrl" extra. GetArticleAsync parses that feed first
        // and then replaces the value with the database's URL for the category title.
        categoryUrl = extras.getString("categoryUrl");
        ImageView home_image = (ImageView) findViewById(R.id.homeButton);
        home_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ArticleActivity.this,
                        HomeScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The refresh button is hidden, and the field is then reused for the size button that
        // toggles the slider panel relVer.
        change = (Button) findViewById(R.id.buttonHeaderRefresh);
        change.setVisibility(View.INVISIBLE);

        change = (Button) findViewById(R.id.buttonHeaderChange);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!relVer.isShown()) {
                    relVer.setVisibility(View.VISIBLE);
                    click.setClickable(true);
                    click.setVisibility(View.VISIBLE);
                } else {
                    relVer.setVisibility(View.INVISIBLE);
                    click.setClickable(false);
                    click.setVisibility(View.GONE);
                }

            }
        });

        dalriza_header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ArticleActivity.this,
                        HomeScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        dMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activeMode = "dayMode";
                // commit writes synchronously, so the home screen started next already reads the
                // new mode.
                editor.putString("modeChange", activeMode);
                editor.commit();

                Intent in = new Intent(ArticleActivity.this,
                        HomeScreenActivity.class);
                startActivity(in);

            }
        });
        nMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activeMode = "nightMode";
                editor.putString("modeChange", activeMode);
                editor.commit();

                Intent in = new Intent(ArticleActivity.this,
                        HomeScreenActivity.class);
                startActivity(in);

            }
        });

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
        story.setWebViewClient(new WebViewClient() {
              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 if (System.getProperty("os.name").equals("qnx")) {
                    if (url.startsWith("file://")) {
                      Uri uriUrl = Uri.parse(url.replaceAll("file://", "http://"));
                       Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(launchBrowser);
                       return true;
                     }
                   }
                 return false;
            }
       });
        ver = (VerticalSeekBar) findViewById(R.id.SeekBar01);
        forYoutube = (RelativeLayout) topView.findViewById(R.id.relativesYout);
        rlForGallery = (RelativeLayout) topView.findViewById(R.id.rlForGalery);
        // Until GetArticleAsync delivers the story, a blank page with the theme stylesheet is
        // shown, so the WebView background already matches the mode.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            placeholderHtml = "<html>"
                    + "<head><link rel=\"stylesheet\" type=\"text/css\" href=\"css/style.css\" /></head>"
                    + "<body><p></p></body></html>";
        } else {
            placeholderHtml = "<html>"
                    + "<head><link rel=\"stylesheet\" type=\"text/css\" href=\"css/styleNight.css\" /></head>"
                    + "<body><p></p></body></html>";
        }
        story.loadDataWithBaseURL("file:///android_asset/", placeholderHtml, "text/html",
                "UTF-8", null);

        listView = (ListView) findViewById(R.id.relatedArticles);
        // Header and footer are added before setAdapter so the list shows them around the article
        // rows.
        listView.addHeaderView(topView);
        listView.addFooterView(mBottom);
        articlesList = new ArrayList<DArticle>();
        articlesListParsely = new ArrayList<DArticleParsely>();
        articlesAdapter = new ListAdapter(this);
        listView.setAdapter(articlesAdapter);

        relVer = (RelativeLayout) findViewById(R.id.relSeek);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relVer.getLayoutParams();

        // The slider panel is sized from bitmap widths. A 221 px changesizer gives 221 - 221/2.21
        // = 121 px width. With 60 px back and expo images, buttonsWidth is 150, so the left margin
        // is (int)(150 - 16.2) = 133 px. At density 2 the top margin is -(int)(24.5) = -24 px.
        int widthChanger = BitmapFactory.decodeResource(getResources(),
                R.drawable.changesizer).getWidth();
        int buttonsWidth = BitmapFactory.decodeResource(getResources(), R.drawable.back)
                .getWidth() +
                BitmapFactory.decodeResource(getResources(), R.drawable.expo).getWidth();

        buttonsWidth += 30;
        params.width = (int) (widthChanger - (float) widthChanger / 2.21);
        params.setMargins((int) (buttonsWidth - buttonsWidth * 0.108), -(int) (12 * getResources()
                .getDisplayMetrics().density + 0.5f), 0, 0);

        relVer.setLayoutParams(params);
        relVer.bringToFront();
        change.bringToFront();
        ver.bringToFront();
        // The slider has five positions, 0 to 4; progress 2 is shown until the stored level is
        // applied below.
        ver.setMax(4);
        ver.setProgress(2);

        // This local Preferences hides the SharedPreferences field prefs for the rest of onCreate.
        Preferences prefs = new Preferences(this);

        // adjustFontScale returns 0 unless the system font scale is above 1.3. When it is above
        // 1.3 and larger than the static fontSize, the rounded scale becomes the level: 1.5 gives
        // Math.round 2, and 2.0 gives 2. Otherwise the saved level is used.
        if (adjustFontScale(getResources().getConfiguration()) > fontSize) {
            fontSize = Math.round(fontScaleAccessibility);
        } else {
            fontSize = prefs.getFontSize();
        }

        // Each level has its own slider background image; a value outside 0..4 leaves the
        // background unchanged.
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

        // Levels map to WebView text sizes SMALLEST..LARGEST and to title/subtitle sp pairs 17/14,
        // 20/16, 24/18, 28/20 and 30/22. The slider's ACTION_UP handler repeats the same table, so
        // the two must change together. A hidden subtitle is never resized.
        if (fontSize == 0) {

            story.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            if (subTitle.getVisibility() == View.VISIBLE) {
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        } else if (fontSize == 1) {

            story.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            if (subTitle.getVisibility() == View.VISIBLE) {
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } else if (fontSize == 2) {

            story.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            if (subTitle.getVisibility() == View.VISIBLE) {
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        } else if (fontSize == 3) {
            story.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            if (subTitle.getVisibility() == View.VISIBLE) {
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        } else if (fontSize == 4) {

            story.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            if (subTitle.getVisibility() == View.VISIBLE) {
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }

        }

        mAdLayout = (AdManagerAdView) findViewById(R.id.adsizes_pav_main);
        rlBanner = (RelativeLayout) findViewById(R.id.rlBanner);

        share = (Button) findViewById(R.id.btn_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, gettingcategoryname);
                intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                startActivity(Intent.createChooser(intent, "Share Via"));

                Bundle shareBundle = new Bundle();
                shareBundle.putString("share", "Share Article");
                mFirebaseAnalytics.logEvent("share", shareBundle);

            }
        });
        home = (RelativeLayout) findViewById(R.id.relativeHome);
        cat = (RelativeLayout) findViewById(R.id.relativeCategory);

        // The category drawer is the display width divided by 1.6161; for example, 1080 px gives
        // 668 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cat
                .getLayoutParams();
        layoutParams.width = (int) ((getWindowManager().getDefaultDisplay()
                .getWidth()) / 1.6161);
        cat.setLayoutParams(layoutParams);

        // Both panels start closed; showCat and happinessView flip these flags from the helpers'
        // results.
        showCat = false;
        happiness = false;

        // Footer View
        categoryListView = (ListView) findViewById(R.id.catList);
        mPrefs = new Preferences(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View footer = inflater.inflate(R.layout.footer,
                null, false);
        viewGroup = (ViewGroup) footer.findViewById(R.id.txt_switch);
        // The notifications row is hidden on both paths. Only the path for systems other than qnx
        // looks up the toggle and links it to Preferences.
        if (System.getProperty("os.name").equals("qnx")) {

            viewGroup.setVisibility(View.GONE);

        } else {
            notificationsSwitch = (ToggleButton) footer.findViewById(R.id.notifications_switch);
            // Every change of the toggle is written to Preferences at once; onStart restores the
            // checked state from there.
            notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    if (isChecked) {
                        mPrefs.setNotificationsStatus(true);

                    } else {
                        mPrefs.setNotificationsStatus(false);

                    }
                }
            });
            viewGroup.setVisibility(View.GONE);
        }

        TextView information = (TextView) footer.findViewById(R.id.txt_info);
        information.setText(getString(R.string.new_info));
        information.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticleActivity.this, InfoActivity.class));
            }
        });

        TextView contactus = (TextView) footer.findViewById(R.id.contact_info);
        contactus.setText(getString(R.string.contact_info));
        contactus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. If none is
                // installed, the exception is caught and a toast is shown.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "newsdesk@newsportal.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "اتصل بنا");

                try {
                    startActivity(Intent.createChooser(intent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ArticleActivity.this,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        TextView complainus = (TextView) footer.findViewById(R.id.complain_info);
        complainus.setText(getString(R.string.complain_info));
        complainus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "newsdesk@newsportal.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "الشكاوى والمقترحات");

                try {
                    startActivity(Intent.createChooser(intent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ArticleActivity.this,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        TextView privacypolicy = (TextView) footer
                .findViewById(R.id.privacy_info);
        privacypolicy.setText(getString(R.string.privacy_info));
        privacypolicy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ArticleActivity.this, PrivacyPolicyActivity.class);
        startActivity(i);

            }
        });

        TextView version = (TextView) footer.findViewById(R.id.version_info);
        version.setText(getString(R.string.version_info));

        try {

            // The version label adds the package versionName to the resource text; if the package
            // is not found, the plain resource text stays.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    0);
            PackageManager packageManger = getApplicationContext().getPackageManager();
            String versionName = pInfo.versionName;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(pInfo.lastUpdateTime);

            version.setText(getString(R.string.version_info) + " " + versionName
                    + " , 14" + " فبراير " + "2023");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The footer is added before GetCategoryAsync sets the drawer adapter, so it shows under
        // the categories.
        categoryListView.addFooterView(footer);
        listOfCategories = new ArrayList<DCategory>();
        TextView tv = new ArabicTextView(this);
        tv.setGravity(Gravity.RIGHT);
        tv.setBackgroundColor(Color.parseColor("#555555"));
        tv.setTextColor(Color.parseColor("#dddddd"));
        tv.setPadding(20, 100, 20, 10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mOverlay.setVisibility(View.GONE);
        // The load starts only after every view that onPostExecute uses has been found.
        new GetArticleAsync().execute();
    }

    /**
     * Above a 1.3 font scale this sets scaledDensity to fontScale × density, so sp sizes grow by
     * the full scale. It pushes the metrics into the base context's resources and records the
     * scale. It returns the recorded scale, which is 0 if no call ever went above 1.3. For
     * example, density 2 and scale 1.5 give scaledDensity 3.
     */
    public float adjustFontScale(Configuration configuration) {

        // Large accessibility font scales are applied to the display metrics
        if (configuration.fontScale > 1.3) {

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;

            getBaseContext().getResources()
                    .updateConfiguration(configuration, metrics);
            fontScaleAccessibility = configuration.fontScale;


        }
        return fontScaleAccessibility;
    }

    /**
     * Each time the screen becomes visible, the footer toggle is set to the stored notifications
     * status; this is skipped when the toggle was never set up.
     */
    @Override
    protected void onStart() {

        super.onStart();
        if (notificationsSwitch != null) {
            if (mPrefs.getNotificationsStatus()) {
                notificationsSwitch.setChecked(true);
            } else {
                notificationsSwitch.setChecked(false);
            }
        }

    }

   /**
    * MenuCategory is built fresh from the current flag and returns the new open state. While the
    * drawer is open, the back and size buttons ignore taps and a header tap closes the drawer.
    * When it is closed, header clicks are turned off again.
    */
   public void showCat() {
       MenuCategory menuCategory = new MenuCategory(ArticleActivity.this,
               home, cat, showCat, menu);
       showCat = menuCategory.ShowCat();

       if (showCat == true) {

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

           rlHeader.setClickable(false);
           back.setClickable(true);
           change.setClickable(true);

       }
   }

   /**
    * Back closes an open category drawer first and clears the dim overlay. Only when the drawer is
    * closed does it finish the screen.
    */
   @Override
   public void onBackPressed() {

       if (showCat) {
           showCat();
           click.setClickable(false);
           click.setBackgroundColor(Color.parseColor("#00000000"));
       } else {
           finish();
       }
   }

   /**
    * Removes any pending font reload so mSizeRunnable cannot reach the destroyed WebView. It then
    * stops, empties and destroys the story WebView, and destroys the banner if one was created.
    */
   @Override
   protected void onDestroy() {
       super.onDestroy();

       Type.onDestroy(this);

       mSizeHandler.removeCallbacks(mSizeRunnable);
       if (story != null) {
           story.stopLoading();
           story.loadUrl("");
           story.reload();
           story.destroy();
       }
       if (articleAdView != null) {
           articleAdView.destroy();
       }
   }

   /**
    * Toggles the happiness panel through HappinessMeter. Opening it loads the voting page into the
    * panel's WebView and turns on the overlay and a header tap, both of which call back here to
    * close it.
    */
   public void happinessView() {

       HappinessMeter mHappinessMeter = new HappinessMeter(
               ArticleActivity.this, home, relativeHappiness,
               happiness, menu);

       happiness = mHappinessMeter.viewHappiness(happiness);

       Log.i("ALB-happinessView", "happinessView");
       if (happiness == true) {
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

   /**
    * The pager is full width with a height of width / 1.4, so 1080 px wide gives 771 px high. The
    * negative page margin lets neighbouring pages overlap by 45 px.
    */
   private void setSizeOfPager() {
     mPager.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width / 1.4)));
        mPager.setPageMargin(-45);
   }

    /**
     * Adds one dot per image, each with the inactive background, and marks the last dot active to
     * match the pager's start on the last page.
     */
    private void setDotsForGallery(LinearLayout dotsLayout) {
        imageArrayForGallery = new ImageView[galleryMediaURLs.size()];
        for (int i = 0; i < galleryMediaURLs.size(); i++) {
            imageArrayForGallery[i] = new ImageView(this);
            imageArrayForGallery[i].setBackgroundResource(R.drawable.gallery_dot_unactive);
            dotsLayout.addView(imageArrayForGallery[i]);
        }
        setActieDots(galleryMediaURLs.size() - 1, galleryMediaURLs.size());
    }

    /**
     * The active dot gets the active image drawn over its background, and every other dot has its
     * image cleared. count must not exceed the length of the dot array.
     */
    private void setActieDots(int activeIndex, int count) {
        for (int i = 0; i < count; i++) {
            if (i == activeIndex) {
                imageArrayForGallery[i].setImageResource(R.drawable.gallery_dot_active);
            } else {
                imageArrayForGallery[i].setImageResource(0);
            }
        }
    }

    /**
     * Builds the dots and keeps them in step with the pager. While a page scrolls, the pager asks
     * its parent not to intercept touches, so a horizontal swipe is not taken as list scrolling.
     */
    private void setDotsChange() {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.linearLayoutForDots);
        setDotsForGallery(dotsLayout);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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

    /**
     * Builds a VotingRequest and hands it to VotingManager, which loads the vote page into the
     * happiness WebView. TRANSACTION adds a transaction whose id ends in the current epoch
     * milliseconds, so each vote id differs. The other two types add the application description,
     * and WITH_MICROAPP also names the micro app in the header.
     */
    private void load(TYPE currentType) {
        this.currentType = currentType;
        happinessMeter = (WebView) findViewById(R.id.webViewHappiness);
        VotingRequest request = new VotingRequest();
        User user = new User();

        if (currentType == TYPE.TRANSACTION) {
            Transaction transaction = new Transaction();
            transaction.setGessEnabled("true");
            transaction.setNotes("MobileSDK Vote");
            transaction.setServiceDescription("Demo Transaction");
            transaction.setChannel("SMARTAPP");
            transaction.setServiceCode("2952");
            transaction.setTransactionID("Happiness Vote " + new Date().getTime());
            request.setTransaction(transaction);
        } else {
            Application application = new Application("ae.dalriza",
                    "https://play.google.com/store/apps/details?id=ae.dalriza", "SMARTAPP", "ANDROID");
            application.setNotes("MobileSDK Vote");
            request.setApplication(application);
        }

        // The header timestamp is the UTC date from Utils.
        String timeStamp = Utils.getUTCDate();
        Header header = new Header();
        header.setTimeStamp(timeStamp);
        header.setServiceProvider(SERVICE_PROVIDER);
        if (currentType == TYPE.WITH_MICROAPP) {
            header.setMicroApp(MICRO_APP);
            header.setMicroAppDisplay(MICRO_APP);
        }
        request.setHeader(header);
        request.setUser(user);

        VotingManager.setHappinessUrl("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService");
        VotingManager.loadHappiness(happinessMeter, request, SECRET, SERVICE_PROVIDER, CLIENT_ID, LANGUAGE);
    }

    /**
     * Replaces the story with the article URL loaded live, with JavaScript, wide viewport and zoom
     * turned on. It runs after fillWebView for the live-blog feed, so it overrides the stored HTML
     * and the qnx link client.
     */
    public void fillurlview() {
        HTMLdata = "Error loading article3";
        story.setWebChromeClient(new WebChromeClient());
        story.setWebViewClient(new WebViewClient());
        story.getSettings().setJavaScriptEnabled(true);
        story.getSettings().setLoadWithOverviewMode(true);
        story.getSettings().setUseWideViewPort(true);
        story.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        story.getSettings().setLoadsImagesAutomatically(true);
        story.getSettings().setPluginState(WebSettings.PluginState.ON);
        story.getSettings().setBuiltInZoomControls(true);
        story.getSettings().setSaveFormData(true);
        story.loadUrl(article.getUrl());
    }

    /**
     * Shows an embedded audio player iframe for the article URL instead of the stored story, for
     * the audio feed. The player address takes the article URL as its url parameter, followed by
     * fixed display options.
     */
    public void fillSOUNDCLOUD() {
        HTMLdata = "Error loading article3";
        String playerUrl = "https://w.soundcloud.com/player/?url=" + article.getUrl();
        String iframe = "<iframe width=\"98%\" height=\"500\"  scrolling=\"yes\" frameborder=\"no\" src=\""
                + playerUrl
                + "&auto_play=false&hide_related=false&show_comments=true&show_user=true&show_reposts=false&visual=true\"></iframe>";
        story.setWebViewClient(new WebViewClient());
        story.getSettings().setJavaScriptEnabled(true);
        story.getSettings().setLoadWithOverviewMode(true);
        story.getSettings().setUseWideViewPort(true);
        story.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        story.getSettings().setLoadsImagesAutomatically(true);
        story.getSettings().setPluginState(WebSettings.PluginState.ON);
        story.getSettings().setBuiltInZoomControls(true);
        story.loadData(iframe, "text/html", null);
        story.loadData(iframe, "text/html", null);
    }

    /**
     * Sends a screen view named after the article URL to the application's default tracker. Any
     * exception, including a missing "article_url" extra, is logged and ignored.
     * gettingcategoryurl receives the article URL with the site prefix removed.
     */
    public void gettinganalytics() {
        try {
            gettingcategoryurl = extras.getString("article_url");
            gettingcategoryurl = gettingcategoryurl.replace("http://www.newsportal.example", "");
            mTracker = ((DalriZaApplication) getApplication()).getDefaultTracker();
            if (mTracker != null) {
                mTracker.setScreenName(articleUrl);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception e) {
            Log.e("gettinganalytics():", e.getMessage());
        }
    }

    /**
     * Loads the category list off the UI thread, then builds the drawer adapter on the UI thread
     * and marks the category whose URL matches this article.
     */
    class GetCategoryAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            listOfCategories = DCategoryList.getInstance()
                    .getCategoryList();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String currentCategoryUrl;
            // The "categoryUrl" extra takes priority; "category_url" is used when it is absent.
            if (extras.getString("categoryUrl") == null) {

                currentCategoryUrl = extras.getString("category_url");
            } else {
                currentCategoryUrl = extras.getString("categoryUrl");
            }

            categoryListView.setAdapter(new CategoryAdapter(
                    ArticleActivity.this, listOfCategories,
                    currentCategoryUrl, false, true));

        }

    }

    /**
     * Lifecycle calls are passed on to Type, and the screen event is logged again, so on first
     * launch both onCreate and onResume log it.
     */
    @Override
    protected void onResume() {

        super.onResume();

        Type.onResume(this);

        setmFirebaseAnalytics();

    }

    @Override
    protected void onPause() {
        super.onPause();

        Type.onPause(this);

    }

    /**
     * Row views for ListAdapter. getView refills them with findViewById on every call and stores
     * the holder as the row tag.
     */
    class ViewHolderList {
        private Drawable bgImage;
        private TextView title;
        private RoundedImageView image;
        private ViewGroup imageWrapper;
        private LinearLayout date;
        private Button related_bullet;
    }

    /**
     * Backs listView with a mixed list. DArticle objects are category neighbours, DArticleParsely
     * objects are related items, and any other object is the "related" label. The three view types
     * let the list recycle each kind of row separately.
     */
    class ListAdapter extends BaseAdapter {

        private static final int ARTICLE_LIST = 0;
        private static final int ARTICLE_LIST_PARSELY = 1;
        private static final int RELATED_LABEL = 2;

        private LayoutInflater mInflater;
        List<Object> listaArtikala;
        private View view = null;
        private static final int TYPE_COUNT = 3;

        public ListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Until setdata is called the list counts as empty.
            return listaArtikala != null ? listaArtikala.size() : 0;
        }

        private void setdata(List<Object> listaArtikal) {
            this.listaArtikala = listaArtikal;
        }

        @Override
        public Object getItem(int position) {
            return listaArtikala != null ? listaArtikala.get(position) : null;
        }

        /**
         * The type is chosen from the object's class, so the label can be any object that is not
         * an article; onPostExecute uses a plain TextView.
         */
        @Override
        public int getItemViewType(int position) {
            if (listaArtikala.get(position) instanceof DArticle) {
                return ARTICLE_LIST;
            } else if (listaArtikala.get(position) instanceof DArticleParsely) {
                return ARTICLE_LIST_PARSELY;
            } else {
                return RELATED_LABEL;
            }
        }

        @Override
        public View getView(int index, View converView, ViewGroup parent) {

            // 120 × 80 dp converted to pixels; at density 2 that is 240 × 160 px.
            final int articleWidthPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 120,
                    getResources().getDisplayMetrics());
            final int articleHeightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            view = converView;
            ViewHolderList holder = new ViewHolderList();
            final int viewType = getItemViewType(index);
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated for its type and theme only when no recycled view is passed. A
            // recycled view already has the right type because getViewTypeCount reports 3.
            if (converView == null) {

                switch (viewType) {
                    case RELATED_LABEL:

                        view = mInflater.inflate(R.layout.related_label, null);
                        break;
                    case ARTICLE_LIST:
                        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                            view = mInflater.inflate(R.layout.art, null);
                        } else {
                            view = mInflater.inflate(R.layout.art_night, null);
                        }

                        break;
                    case ARTICLE_LIST_PARSELY:

                        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                            view = mInflater.inflate(R.layout.art_related_parsely, null);
                        } else {
                            view = mInflater.inflate(
                                    R.layout.art_related_parsely_night, null);
                        }
                        break;
                }

                // These lookups run on the freshly inflated row; the label layout may have neither
                // view.
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.related_bullet = (Button) view.findViewById(R.id.related_bullet);

                // In night mode the bullet, which only some layouts contain, is painted white.
                if (prefs.getString("modeChange", "empty").equals("nightMode")) {

                    if (holder.related_bullet != null) {
                        holder.related_bullet
                                .setBackgroundResource(android.R.color.white);
                    }

                }

                view.setTag(holder);

            } else {
                view = converView;

            }
            if (viewType == ARTICLE_LIST_PARSELY) {

                holder.title = (TextView) view.findViewById(R.id.title);

                final DArticleParsely art = (DArticleParsely) listaArtikala.get(index);

                // On qnx the title goes through SplitEnglishArabic before it is shown.
                if (System.getProperty("os.name").equals("qnx")) {

                    String splitTitle = ArabicUtilities.SplitEnglishArabic(
                            art.getTitle());
                    holder.title.setText(splitTitle);
                } else {
                    holder.title.setText(art.getTitle());
                }

                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The current screen finishes before a new ArticleActivity starts with the
                        // related item's category URL, its article URL and the category title
                        // looked up from that URL. The URL to category URL pair is saved in
                        // READARTICLE.
                        finish();
                        Intent pageintent = new Intent(ArticleActivity.this, ArticleActivity.class);

                        pageintent.putExtra("category_url", art.getCategoryUrl());
                        pageintent.putExtra("article_url", art.getUrl());
                        pageintent.putExtra("category_title", DalriZaApplication.getInstance().getDatabaseHandler()
                                .getCategoryTitle(art.getCategoryUrl()));
                        SharedPreferences.Editor editor = read.edit();
                        editor.putString(art.getUrl(), art.getCategoryUrl());

                        editor.commit();
                        startActivity(pageintent);
                    }
                });

            } else if (viewType == ARTICLE_LIST) {
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.date = (LinearLayout) view.findViewById(R.id.date);
                holder.image = (RoundedImageView) view.findViewById(R.id.detail_progress_imageview);
                holder.imageWrapper = (ViewGroup) view.findViewById(R.id.vg_image_wrapper);

                final int imageWidthPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 120,
                        getResources().getDisplayMetrics());
                final int imageHeightPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 80,
                        getResources().getDisplayMetrics());
                // The thumbnail wrapper is fixed at 120 × 80 dp and pinned to the top right of the
                // row.
                RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(imageWidthPx,
                        imageHeightPx);
                holder.imageWrapper.setLayoutParams(wrapperParams);
                RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams)
                        holder.imageWrapper.getLayoutParams();
                parm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.imageWrapper.setLayoutParams(parm);
                view.setTag(holder);

                // Clears any image left in a recycled row before the fetcher loads the new one.
                holder.image.setImageDrawable(null);

                final DArticle art = (DArticle) listaArtikala.get(index);
                if (art.getImage() != null) {
                    // Thumbnails switch to square images, and the size token follows the pixel
                    // width. At density 1 (120 px), "square_320" becomes "square_160"; at density
                    // 2 (240 px) it becomes "square_240"; at density 3 (360 px) it stays
                    // "square_320". The first branch applies only at densities of 0.67 and below.
                    String strUrl = art.getImage().replace("rectangular_", "square_");

                    if (articleWidthPx <= 80) {
                        if (strUrl.contains("square_320")) {
                            strUrl = strUrl.replaceAll(
                                    "square_320", "square_80");
                        }
                    } else if (articleWidthPx <= 160) {
                        if (strUrl.contains("square_320")) {
                            strUrl = strUrl.replaceAll(
                                    "square_320", "square_160");
                        }

                    } else if (articleWidthPx <= 240) {
                        if (strUrl.contains("square_320")) {
                            strUrl = strUrl.replaceAll(
                                    "square_320", "square_240");
                        }

                    }

                    mImageFetcher.loadImage(strUrl, holder.image);
                } else {
                    holder.image.setBackgroundResource(R.drawable.im_loading_back_small);

                }

                // Date views are rebuilt every time so a recycled row does not keep the previous
                // article's date.
                holder.date.removeAllViews();
                if (art.getDate() != null) {
                    ArrayList<String> value = new ArrayList<String>();
                    if (DalriZaApplication.getInstance().isOnline()) {

                        value = art.getDateArray(ArticleActivity.this);

                    } else {

                        value = art.getDateArray(ArticleActivity.this);

                    }

                    ArabicTextView tv[] = new ArabicTextView[7];
                    // Entries 2, 1 and 0 of getDateArray are added in that order, with a one-space
                    // spacer before entry 2 and before entry 0. When entry 2 is "0:00 ", the extra
                    // decrement plus the loop's own makes the next pass i = 0, so entries 2 and 1
                    // are both left out. getDateArray must return at least three entries.
                    for (int i = 2; i >= 0; i--) {

                        if (i == 0 || i == 2) {
                            tv[6] = new ArabicTextView(ArticleActivity.this);
                            tv[6].setArabicText(" ");
                            if (System.getProperty("os.name").equals("qnx")) {

                                tv[6].setPadding(5, 0, 0, 0);

                            }
                            tv[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[6].setTextColor(Color.parseColor("#707070"));
                            tv[6].setGravity(Gravity.RIGHT);
                            holder.date.addView(tv[6]);
                        }

                       
                        if (i == 2 && value.get(i).equals("0:00 ")) {

                            i--;
                        } else {
                            tv[i] = new ArabicTextView(ArticleActivity.this);

                            tv[i].setArabicText(value.get(i));
                            tv[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[i].setTextColor(Color.parseColor("#707070"));
                            tv[i].setGravity(Gravity.RIGHT);

                            holder.date.addView(tv[i]);
                        }
                    }
                }

                if (System.getProperty("os.name").equals("qnx")) {

                    String splitTitle = ArabicUtilities.SplitEnglishArabic(
                            art.getTitle());
                    holder.title.setText(splitTitle);
                } else {
                    holder.title.setText(art.getTitle());
                }

                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Opening a neighbour keeps this screen's category extras, records the
                        // pair in READARTICLE and logs a related-article event after the new
                        // screen is started.
                        finish();
                        Intent pageintent = new Intent(ArticleActivity.this, ArticleActivity.class);
                        pageintent.putExtra("category_url", extras.getString("category_url"));
                        pageintent.putExtra("article_url", art.getUrl());
                        pageintent.putExtra("category_title", extras.getString("category_title"));
                        SharedPreferences.Editor editor = read.edit();
                        editor.putString(art.getUrl(), art.getCategoryUrl());

                        editor.commit();
                        startActivity(pageintent);

                        Bundle bundle = new Bundle();
                        bundle.putString("ui_relatedArticles", "relatedArticle");
                        mFirebaseAnalytics.logEvent("ui_relatedArticles", bundle);
                    }
                });

            } else if (viewType == RELATED_LABEL) {
                holder.title = (TextView) view.findViewById(R.id.tvRelated);
            }

            return view;

        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }
    }

    /**
     * Loads everything the screen needs. onPreExecute shows the blocking progress layout.
     * doInBackground parses feeds and reads the database and the JSON APIs into fields.
     * onPostExecute fills the list and the story, and onpostexecutecall hides the progress layout.
     * llProgres is found when the task is created, so onCreate must set the layout first.
     */
    class GetArticleAsync extends AsyncTask<Void, Integer, Void> {
        boolean loaded = true;
        LinearLayout llProgres = (LinearLayout) findViewById(R.id.progresLayout);
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llProgres.setVisibility(android.view.View.VISIBLE);
            llProgres.setClickable(true);

        }

        @Override
        protected Void doInBackground(Void... params) {

            URL url = null;
            // The first feed parse uses the "categoryUrl" extra. A missing or malformed URL, or
            // any parse exception, only sets failed.
            try {

                // Get all articles from current category
                url = new URL(categoryUrl);
                ArticleParserRSS.getArticleFromUrl(url, categoryUrl,
                        new ArticleParserRSS.GetArticleListener() {

                            @Override
                            public void onConnectionError() {
                                loaded = false;
                                failed = true;
                            }

                            @Override
                            public void showProgress(Integer... progress) {
                                publishProgress(progress);
                            }

                            @Override
                            public void splashSectionParsed(int lengthInSeconds,
                                    String imageUrl) {
                                // A splash image and delay found in the feed are saved to
                                // Preferences.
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
            // The article is read by URL after the first parse. categoryUrl is then replaced by
            // the database's URL for the category title, and that value decides which neighbour
            // list is read.
            article = DalriZaApplication.getInstance()
                    .getDatabaseHandler().getArticle(((extras.getString("article_url"))));
            categoryUrl = DalriZaApplication.getInstance()
                    .getDatabaseHandler().getCategoryURL(gettingcategoryname);

            // Up to five related items come from the related-articles endpoint for this article
            // URL. getArticlesFromJson appends into articlesListParsely and returns that same
            // list.
            articlesListParsely = getArticlesFromJson(
                    "https://api.parsely.com/v2/related?apikey=YOUR_PARSELY_SITE_ID&page=1&limit=5&url="
                            + extras.getString("article_url")
                            + "&sort=score&boost=views&pub_date_start=8d"
            );

            // Neighbours are read for the title-derived URL when one is found, and for the
            // "category_url" extra otherwise. Either way the current article URL is passed as
            // well, and the URL used is kept in checkingUrlCat.
            if (categoryUrl != null) {
                // The raw-type cast lets the typed article list be stored as a List<Object>, so
                // the label and related items can join it later.
                list = (List<Object>) (List) DalriZaApplication.getInstance()
                        .getDatabaseHandler().getArticlesByCategory(categoryUrl, extras.
                                getString("article_url"));
                checkingUrlCat = categoryUrl;
            } else {
                list = (List<Object>) (List) DalriZaApplication.getInstance()
                        .getDatabaseHandler().getArticlesByCategory(extras.getString
                                ("category_url"), extras.getString("article_url"));
                checkingUrlCat = extras.getString("category_url");
            }

            Log.d("ALB-GetArticleAsync", "GetArticleAsync " + article);
            try {
                // A second parse with the "category_url" extra; its errors are handled like those
                // of the first.
                url = new URL(extras.getString("category_url"));
                ArticleParserRSS.getArticleFromUrl(url, extras.getString("category_url"),
                        new ArticleParserRSS.GetArticleListener() {

                            @Override
                            public void onConnectionError() {
                                loaded = false;
                                failed = true;
                            }

                            @Override
                            public void showProgress(Integer... progress) {
                                publishProgress(progress);
                            }

                            @Override
                            public void splashSectionParsed(int lengthInSeconds,
                                    String imageUrl) {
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

            // When there is no stored story (an item only the category RSS holds), the index feed
            // is parsed and the article is read again. The JSON page layout then fills fields on
            // top of it.
            if (article.getStory() != null) {
                Log.i("ALB-GetArticleAsync", " Articel Title NOT NULL " + article.getTitle());
            } else {
                Log.i("ALB-GetArticleAsync", " As it is  NULL " + article.getTitle());
                try {
                    URL detailUri = new URL("https://media.newsportal.example/rss/mobile/v3/index-data.xml");
                    ArticleParser.getArticleFromUrl(detailUri, new ArticleParser.GetArticleListener() {
                        @Override
                        public void onConnectionError() {
                            Log.i("ALB-GetArticleAsync", "onConnectionError ");

                        }

                        @Override
                        public void showProgress(Integer... progress) {
                            Log.i("ALB-GetArticleAsync", "showProgress ");

                        }

                        @Override
                        public void splashSectionParsed(int lengthInSeconds, String imageUrl) {
                            Log.i("ALB-GetArticleAsync", "splashSectionParsed ");
                        }

                        @Override
                        public void splashSectionEmpty() {
                            Log.i("ALB-GetArticleAsync", "splashSectionEmpty ");
                        }
                    });

                    article = DalriZaApplication.getInstance()
                            .getDatabaseHandler().getArticle(((extras.getString("article_url"))));
                    Log.i("ALB-GetArticleAsync", "GetArticleAsync ");
                    Log.i("ALB-GetArticleAsync", "GetArticleAsync " + article.getTitle());

                } catch (MalformedURLException e) {
                    Log.i("ALB-GetArticleAsync", "splashSectionEmpty ");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when the stored story was null. JSON fields overwrite the article's
                // fields, and the sections, ad unit and id fill the fields used for ad targeting,
                // so an article with a stored story never fills categoryListJson.
                article = getArticleFromJson(extras.getString("article_url") + "?ot=ot.JsonPageLayout");

            }

            return null;

        }

        /**
         * Fetches the JSON page layout and copies each key that is present onto the current
         * article, which must not be null; missing keys keep their old values. A null response
         * returns the article unchanged, and a JSONException stops the copying at the failing key.
         */
        private DArticle getArticleFromJson(final String articleJsonURL) {
            final JSONObject jsonObject = Helper.getJSONObjectFromUrl(articleJsonURL);
            if (jsonObject != null) {
                try {

                    if (jsonObject.has("title")) {
                        article.setTitle(jsonObject.getString("title"));
                    }

                    if (jsonObject.has("authorName")) {
                        article.setAuthor(jsonObject.getString("authorName"));
                    }

                    if (jsonObject.has("published")) {
                        article.setDate(jsonObject.getString("published"));
                    }

                    if (jsonObject.has("body")) {
                        article.setStory(jsonObject.getString("body"));
                    }

                    if (jsonObject.has("images")) {
                        JSONArray images = jsonObject.getJSONArray("images");
                        // Each image overwrites the one before it, so the last link in the array
                        // becomes the article image.
                        for (int i = 0; i < images.length(); i++) {
                            JSONObject image = images.getJSONObject(i);

                            article.setImage(image.getString("link"));

                        }

                    }

                    if (jsonObject.has("sections")) {
                        JSONArray jsonSectionArray = jsonObject.getJSONArray("sections");
                        for (int i = 0; i < jsonSectionArray.length(); i++) {
                            String category = jsonSectionArray.getString(i);

                            // Sections are appended to categoryListJson, never replacing earlier
                            // entries.
                            categoryListJson.add(category);
                        }

                    }

                    if (jsonObject.has("adUnit")) {
                        adUnitFromJson = jsonObject.getString("adUnit");
                    }
                    if (jsonObject.has("_id")) {
                        aidFromJson = jsonObject.getString("_id");

                    }

                    // The category URL comes from the intent's category title, not from the JSON
                    // sections.
                    String categoryURL = DalriZaApplication.getInstance()
                            .getDatabaseHandler().getCategoryURL(gettingcategoryname);
                    article.setCategoryUrl(categoryURL);

                } catch (final JSONException e) {

                    Log.v("INFO", "JSONException: " + e);
                }
            }
            return article;
        }

        /**
         * Turns each entry of the "data" array into a DArticleParsely and appends it to
         * articlesListParsely. A null response or a missing "data" array leaves the list as it
         * was.
         */
        private List<DArticleParsely> getArticlesFromJson(final String articleJsonURL) {
            final JSONObject jsonObject = Helper.getJSONObjectFromUrl(articleJsonURL);
            if (jsonObject != null) {
                try {
                    final JSONArray dataArray = jsonObject.getJSONArray("data");
                    // url is declared outside the loop, so an entry without "url" takes the
                    // previous entry's value.
                    String url = null;
                    for (int index = 0; index < dataArray.length(); index++) {
                        final DArticleParsely article = new DArticleParsely();
                        JSONObject articleObject = dataArray.getJSONObject(index);
                        if (articleObject.has("author")) {
                            article.setAuthor(articleObject.getString("author"));
                        }
                        if (articleObject.has("pub_date")) {
                            article.setDate(articleObject.getString("pub_date"));
                        }

                        if (articleObject.has("title")) {
                            article.setTitle(articleObject.getString("title"));
                        }

                        if (articleObject.has("image_url")) {
                            String image = (articleObject.getString("image_url"));
                            article.setImage(image);
                        }

                        if (articleObject.has("url")) {
                            url = (articleObject.getString("url"));
                        }

                        // An entry without a url, and none before it, has nothing to open.
                        if (url == null) {
                            continue;
                        }
                        // This drops the query string, if any, so ".../story-1.1?a=b" becomes
                        // ".../story-1.1".
                        int stripFrom = url.lastIndexOf("?");
                        article.setUrl(stripFrom != -1 ? url.substring(0, stripFrom) : url);

                        // categoryTitle also carries over from earlier entries when "section" is
                        // absent. The database handler maps it to a category URL.
                        if (articleObject.has("section")) {
                            categoryTitle = articleObject.getString("section");
                        }

                        String categoryURL = DalriZaApplication.getInstance()
                                .getDatabaseHandler().getCategoryURL(categoryTitle);
                        article.setCategoryUrl(categoryURL);

                        articlesListParsely.add(article);

                    }

                } catch (final JSONException e) {

                    Log.v("INFO", "JSONException: " + e);
                }
            }
            return articlesListParsely;
        }

        /**
         * Related items are placed before the category neighbours. With neighbours A1, A2 and
         * related P1, P2, addAll gives [A1, A2, P1, P2], reverse gives [P2, P1, A2, A1], and the
         * label inserted at index 2 gives [P2, P1, label, A2, A1]. With no related items the label
         * comes first.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            Log.i("ALB-onPostExecute", "onPostExecute ");
            list.addAll(articlesListParsely);
            Collections.reverse(list);
            TextView more_articles = new TextView(ArticleActivity.this);
            list.add(articlesListParsely.size(), more_articles);
            articlesAdapter.setdata(list);
            articlesAdapter.notifyDataSetChanged();

            // If the story is still null after the fallbacks, the user is sent to the home screen
            // and the rest of the setup is skipped.
            if (article.getStory() != null) {

                fillWebView();

                // The two special feeds replace the stored story page after fillWebView has run,
                // so HTMLdata and the YouTube setup from fillWebView still happen.
                if (checkingUrlCat != null && !checkingUrlCat.isEmpty()) {

                    if (checkingUrlCat.equals(
                            "https://app.newsportal.example/scribble/scribblelive.rss")) {

                        fillurlview();
                    } else if (checkingUrlCat.equals(
                            "https://media.newsportal.example/rss/mobile/soundcloud.rss")) {

                        fillSOUNDCLOUD();
                    }
                }

                onpostexecutecall();
            } else {
                Intent intent = new Intent(ArticleActivity.this, HomeScreenActivity.class);
                startActivity(intent);

            }

        }
        /**
         * Fills the header texts and the date row, attaches the slider listeners and hides the
         * progress layout. It then sets up the gallery pager and the category drawer and requests
         * the banner. article must not be null here.
         */
        private void onpostexecutecall() {
            Log.i("ALB-onPostExecute", "getdate" + article.getStory());
            if (article.getTitle() != null) {
                title.setText(article.getTitle());
            }
            // A missing subtitle hides its view, and the font-size code then skips it.
            if (article.getSubTitle() != null) {
                subTitle.setText(article.getSubTitle());
            } else {
                subTitle.setVisibility(View.GONE);
            }
            Log.i("ALB-onPostExecute", "getAuthor");
            if (article.getAuthor() != null) {
                author.setText(article.getAuthor());
            }

            if (article.getDate() != null) {

                if (System.getProperty("os.name").equals("qnx")) {
                    date.removeAllViews();
                    ArrayList<String> value = article.getDateArray(ArticleActivity.this);
                    ArabicTextView tv[] = new ArabicTextView[7];

                    for (int i = 2; i >= 0; i--) {

                        if (i == 0) {
                            tv[6] = new ArabicTextView(ArticleActivity.this);
                            tv[6].setText(Farsi.Convert(" "));
                            tv[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[6].setTextColor(Color.parseColor("#707070"));
                            tv[6].setGravity(Gravity.RIGHT);

                        }

                         
                        if (i == 2 && value.get(i).equals("0:00 ")) {

                            i--;

                        } else {

                            tv[i] = new ArabicTextView(ArticleActivity.this);
                            // On qnx each entry is converted with Farsi.Convert, and " | " becomes
                            // ": ".
                            String dateConverted = Farsi.Convert(value.get(i));
                            dateConverted = dateConverted.replace(" | ", ": ");
                            tv[i].setText(dateConverted);
                            tv[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[i].setTextColor(Color.parseColor("#707070"));
                            tv[i].setGravity(Gravity.RIGHT);

                        }
                    }

                    if (!value.get(5).equals("0:00 ")) {
                        tv[5].setText(value.get(5));
                        date.addView(tv[5]);
                    }
                    tv[4].setText(value.get(3));
                    date.addView(tv[4]);
                    tv[3].setText(Farsi.Convert(value.get(2)));
                    date.addView(tv[3]);
                    tv[2].setText(value.get(1));
                    date.addView(tv[2]);
                    tv[1].setText(":");
                    date.addView(tv[1]);
                    date.addView(tv[6]);
                    tv[0].setText(Farsi.Convert(value.get(0)));
                    date.addView(tv[0]);
                } else {
                    // Same layout as the list rows, except that the spacer comes only before entry
                    // 0. A "0:00 " entry 2 also drops entry 1.
                    ArrayList<String> value = article.getDateArray(ArticleActivity.this);

                    ArabicTextView tv[] = new ArabicTextView[7];
                    for (int i = 2; i >= 0; i--) {

                        if (i == 0) {
                            tv[6] = new ArabicTextView(ArticleActivity.this);
                            tv[6].setText(" ");
                            tv[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[6].setTextColor(Color.parseColor("#707070"));
                            tv[6].setGravity(Gravity.RIGHT);
                            date.addView(tv[6]);

                        }

                        
                        if (i == 2 && value.get(i).equals("0:00 ")) {

                            i--;

                        } else {
                            tv[i] = new ArabicTextView(ArticleActivity.this);
                            tv[i].setText(value.get(i));
                            tv[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            tv[i].setTextColor(Color.parseColor("#707070"));
                            tv[i].setGravity(Gravity.RIGHT);
                            date.addView(tv[i]);
                        }
                    }

                }

            }
            Log.i("ALB-onPostExecute", "getdate");
            ver.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // 15 dp and 3 dp converted to pixels with rounding; density 2 gives 30 and 6. The
            // padding is applied on the first progress change and then left alone.
            int leftAndRightDpToPx = (int) (15 * displayMetrics.density + 0.5);
            int topDpToPx = (int) (3 * displayMetrics.density + 0.5);

            ver.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // During a drag only the background and fontSize change; the sizes themselves are
                // applied on ACTION_UP.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    if (ver.getPaddingRight() != leftAndRightDpToPx) {
                        Log.d("LOG", "padding");
                        ver.setPadding(leftAndRightDpToPx, topDpToPx, leftAndRightDpToPx, 0);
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
                    fontSize = progress;

                }
            });

            // The chosen font size is applied and stored when the finger is lifted
            ver.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // ACTION_DOWN needs no handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (fontSize == 0) {

                            story.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            if (subTitle.getVisibility() == View.VISIBLE) {
                                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            }
                        } else if (fontSize == 1) {

                            story.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            if (subTitle.getVisibility() == View.VISIBLE) {
                                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            }
                        } else if (fontSize == 2) {

                            story.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

                            if (subTitle.getVisibility() == View.VISIBLE) {
                                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        } else if (fontSize == 3) {
                            story.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                            if (subTitle.getVisibility() == View.VISIBLE) {
                                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                            }
                        } else if (fontSize == 4) {

                            story.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                            if (subTitle.getVisibility() == View.VISIBLE) {
                                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                            }
                        }
                        // The level is saved and the story reload is delayed by 700 ms. Removing
                        // the pending callback first means several quick lifts produce a single
                        // reload of HTMLdata.
                        mPrefs.setFontSize(fontSize);

                        if (mSizeHandler != null) {
                            mSizeHandler.removeCallbacks(mSizeRunnable);
                        }
                        mSizeHandler.postDelayed(mSizeRunnable, 700);
                    }

                    // Returning false lets the slider handle every touch itself as well.
                    return false;
                }
            });

            llProgres.setVisibility(android.view.View.GONE);
            llProgres.setClickable(false);

            mPager = (ViewPager) findViewById(R.id.pagerGallery);
            // The gallery is hidden for the two special feeds, and when there is neither a
            // non-blank first media URL nor an image.
            if ("https://app.newsportal.example/scribble/scribblelive.rss".equals(checkingUrlCat)) {

                rlForGallery.setVisibility(View.GONE);
            } else if ("https://media.newsportal.example/rss/mobile/soundcloud.rss".equals(checkingUrlCat)) {

                rlForGallery.setVisibility(View.GONE);
            } else if (article != null && (article.getMedia() != null
                    && article.getMedia().size() > 0
                    && article.getMedia().get(0).trim().length() > 0 || article.getImage() != null)) {

                // Media URLs take priority; otherwise the single article image becomes a one-page
                // gallery.
                if (article.getMedia() != null && article.getMedia().size() > 0) {

                    galleryMediaURLs = article.getMedia();

                } else {
                    galleryMediaURLs = new ArrayList<>();

                    galleryMediaURLs.add(article.getImage());
                }

                // With several pages, the pager is hidden and, after 500 ms, moved to the last
                // page and shown, so the jump is not seen. The dots already mark the last page.
                if (galleryMediaURLs.size() > 1) {

                    mPager.setVisibility(View.INVISIBLE);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPager.setCurrentItem(galleryMediaURLs.size() - 1);
                            mPager.setVisibility(View.VISIBLE);
                        }
                    }, 500);

                }

                mAdapter = new MyViewPager(getSupportFragmentManager());
                mPager.setAdapter(mAdapter);

                setDotsChange();

                setSizeOfPager();

            } else {
                rlForGallery.setVisibility(View.GONE);
            }

            new GetCategoryAsync().execute();

            // When the list's scroll state changes and the article has both media and an image,
            // the pager adapter is set again, which rebuilds its pages.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (article.getMedia() != null && article.getMedia().size() > 0
                            && article.getImage() != null) {

                        mPager.setAdapter(mAdapter);

                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                }
            });

            // No banner is requested when offline or when the container is missing.
            if (mAdLayout != null) {
                if (DalriZaApplication.getInstance().isOnline()) {
                    String mAdUnitId = null;

                    // A "/"-separated category gives the topics and the article's own ad unit.
                    // Otherwise the "-"-separated RSS category is split: a tag containing the
                    // marker checked below becomes the ad unit, and the whole tag array becomes
                    // the topics. If there is still no unit, the JSON adUnit is used, then the
                    // albbanner resource.
                    if (article.getCategory() != null) {

                        tagCategories = article.getCategory().split("/");
                        mAdUnitId = article.getAdUnit();

                    } else if (article.getCategory() == null && article.getCategoryRSS() != null) {

                        String[] tags = article.getCategoryRSS().split("-");

                        for (int i = 0; i < tags.length; i++) {
                            if (!tags[i].contains("/7229")) {
                                tagCategories = tags;

                            } else {
                                mAdUnitId = tags[i];
                            }
                        }

                    }
                    if (mAdUnitId == null && adUnitFromJson != null) {
                        mAdUnitId = adUnitFromJson;
                    } else if (mAdUnitId == null) {
                        mAdUnitId = getResources().getString(R.string.albbanner);
                    }

                    articleAdView = new AdManagerAdView(getApplicationContext());

                    // The banner stays invisible until it loads. A failed load hides the whole
                    // banner row and sets its height to wrap_content, so it keeps no fixed space.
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

                            RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) rlBanner.getLayoutParams();
                            lay.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            rlBanner.setLayoutParams(lay);
                        }
                    });

                    articleAdView.setVisibility(View.INVISIBLE);

                    // The ad unit id is the banner prefix plus the last two path segments
                    String[] tokens = mAdUnitId.split("/");
                    // For example, "/123/news/local" splits into ["", "123", "news", "local"] and
                    // gives the albbanner text + "/news/local". The id needs at least one "/" so
                    // that two tokens exist.
                    String adId = getString(R.string.albbanner) + "/" + tokens[tokens.length - 2]
                            + "/" + tokens[tokens.length - 1];
                    articleAdView.setAdUnitId(adId);
                    // Both sizes describe a 300 × 250 banner.
                    articleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, new AdSize(300, 250));

                    mAdLayout.removeAllViews();
                    mAdLayout.addView(articleAdView);

                    String tagArticleId = "";

                    // The article id is the part after the last "-" of the URL, so
                    // ".../some-story-1.500" gives "1.500"; without a URL it stays empty.
                    if (article.getUrl() != null) {
                        String[] parts = (article.getUrl()).split("-");
                        tagArticleId = parts[parts.length - 1];
                    }

                    // Targeting branches in order: with no category source at all, empty aid,
                    // topic and stopic are sent. A category or RSS category sends the URL-derived
                    // aid and one or two topics from tagCategories. Otherwise the JSON sections
                    // are used, with the JSON _id as aid.
                    if (article.getCategory() == null && categoryListJson.isEmpty()
                            && article.getCategoryRSS() == null) {
                        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                .addCustomTargeting("aid", "")
                                .addCustomTargeting("topic", "")
                                .addCustomTargeting("stopic", "")
                                .addCustomTargeting("platform", "app")
                                .addCustomTargeting("pt", "article")
                                .addCustomTargeting("pos", "MPU")
                                .build();
                        articleAdView.loadAd(adRequest);
                        Log.d("adRequest:MPU", "aid:, topic:, stopic:, platform: app," +
                                " pt: article , pos: MPU ,Id: " + mAdUnitId);
                    } else if (article.getCategory() != null) {

                        // With only one topic, stopic is sent empty.
                        if (tagCategories.length > 1) {

                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("aid",
                                            tagArticleId).addCustomTargeting("topic", tagCategories[0])
                                    .addCustomTargeting("stopic",
                                            tagCategories[1]).addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "article")
                                    .addCustomTargeting("pos", "MPU")
                                    .build();
                            articleAdView.loadAd(adRequest);
                            Log.d("adRequest:MPU:",
                                    "aid:" + tagArticleId + ", topic:" + tagCategories[0]
                                            + ", stopic:" + tagCategories[1]
                                            + ", platform: app," +
                                            " pt: article , pos: MPU ,Id: " + adId);
                        } else {
                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("aid",
                                            tagArticleId).addCustomTargeting("topic", tagCategories[0])
                                    .addCustomTargeting("stopic", "")
                                    .addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "article")
                                    .addCustomTargeting("pos", "MPU")
                                    .build();
                            articleAdView.loadAd(adRequest);
                            Log.d("adRequest:MPU:",
                                    "aid:" + tagArticleId + ", topic:" + tagCategories[0]
                                            + ", stopic:, platform: app," +
                                            " pt: article , pos: MPU ,Id: " + adId);
                        }
                    } else if (article.getCategoryRSS() != null) {
                        if (tagCategories.length > 1) {

                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("aid",
                                            tagArticleId).addCustomTargeting("topic", tagCategories[0])
                                    .addCustomTargeting("stopic",
                                            tagCategories[1]).addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "article")
                                    .addCustomTargeting("pos", "MPU")
                                    .build();
                            articleAdView.loadAd(adRequest);
                            Log.d("adRequest:MPU:",
                                    "aid:" + tagArticleId + ", topic:" + tagCategories[0]
                                            + ", stopic:" + tagCategories[1]
                                            + ", platform: app," +
                                            " pt: article , pos: MPU ,Id: " + adId);
                        } else {

                            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("aid",
                                            tagArticleId).addCustomTargeting("topic", tagCategories[0])
                                    .addCustomTargeting("stopic", "")
                                    .addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "article")
                                    .addCustomTargeting("pos", "MPU")
                                    .build();
                            articleAdView.loadAd(adRequest);
                            Log.d("adRequest:MPU:",
                                    "aid:" + tagArticleId + ", topic:" + tagCategories[0]
                                            + ", stopic:, platform: app," +
                                            " pt: article , pos: MPU ,Id: " + adId);
                        }
                    } else if (categoryListJson.size() >= 2) {
                        String topicFromJson = categoryListJson.get(0);
                        String stopicFromJson = categoryListJson.get(1);
                        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                .addCustomTargeting("aid",
                                        aidFromJson).addCustomTargeting("topic", topicFromJson)
                                .addCustomTargeting("stopic", stopicFromJson)
                                .addCustomTargeting("platform", "app")
                                .addCustomTargeting("pt", "article")
                                .addCustomTargeting("pos", "MPU")
                                .build();
                        articleAdView.loadAd(adRequest);
                        Log.d("adRequest:MPU:",
                                "aid:" + aidFromJson + ", topic:" + topicFromJson
                                        + ", stopic:" + stopicFromJson
                                        + ", platform: app," +
                                        " pt: article , pos: MPU ,Id: " + adId);
                    } else if (article.getCategoryRSS() == null) {

                        String topicFromJson = categoryListJson.get(0);
                        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                                .addCustomTargeting("aid",
                                        aidFromJson).addCustomTargeting("topic", topicFromJson)
                                .addCustomTargeting("stopic", "")
                                .addCustomTargeting("platform", "app")
                                .addCustomTargeting("pt", "article")
                                .addCustomTargeting("pos", "MPU")
                                .build();
                        articleAdView.loadAd(adRequest);
                        Log.d("adRequest:MPU:",
                                "aid:" + aidFromJson + ", topic:" + topicFromJson
                                        + ", stopic:, platform: app," +
                                        " pt: article , pos: MPU ,Id: " + adId);
                    }

                    Log.d("ALB_Banner_Article", "Loaded");

                }

            }
        }
    }

/**
 * Logs a select-content event with the article URL as item id and content type. It also names the
 * current screen after the URL, with this class as the screen class. mFirebaseAnalytics must
 * already be set.
 */
private void setmFirebaseAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, articleUrl);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Article Page");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, articleUrl);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        mFirebaseAnalytics.setCurrentScreen(ArticleActivity.this, articleUrl, getClass().getSimpleName());
    }

    /**
     * Turns the stored story into the page shown in the story WebView and keeps the result in
     * HTMLdata for font reloads. Jsoup adds the theme stylesheet and the widgets script, and qnx
     * gets Arabic cleanup and right-to-left attributes. The first YouTube iframe becomes a native
     * player above the story, and inline table and image styles are dropped.
     */
    public void fillWebView() {
        if (article.getStory() != null) {

            HTMLdata = article.getStory();
        } else {
            HTMLdata = "Error loading article";
        }
        story.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The second setting replaces the first, leaving plugins on demand.
        story.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        story.getSettings().setJavaScriptEnabled(true);
        story.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        story.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        story.setWebChromeClient(new WebChromeClient());
        story.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        story.getSettings().setUserAgentString("silly_that_i_have_to_do_this");

        if (System.getProperty("os.name").equals("qnx")) {
            HTMLdata = ArabicUtilities.preCleanArabic(HTMLdata);

        }
        // The stylesheet links are relative, so they resolve against the asset base URL used when
        // the page is loaded.
        Document doc = Jsoup.parse(HTMLdata);
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            doc.head().appendElement("link").attr("rel", "stylesheet")
                    .attr("type", "text/css").attr("href", "css/style.css");
        } else {
            doc.head().appendElement("link").attr("rel", "stylesheet")
                    .attr("type", "text/css").attr("href", "css/styleNight.css");
        }

        doc.head().appendElement("script").attr("type",
                "text/javascript").attr("src", "https://platform.twitter.com/widgets.js");

        if (System.getProperty("os.name").equals("qnx")) {
            doc.getElementsByTag("html").attr("lang", "ar");
            doc.getElementsByTag("html").attr("dir", "rtl");
            doc.getElementsByTag("html").attr("style", "\"unicode-bidi:embed;\"");
        }

        int totalIframe = doc.getElementsByTag("iframe").size();
        Log.i("totalVideo******", Integer.toString(totalIframe));
        if (totalIframe > 0) {
            // Only the first iframe is checked for "youtube"; if it does not match, every iframe
            // stays in the page.
            int posYT = doc.getElementsByTag("iframe").get(0)
                    .attr("src").indexOf("youtube");
            Element youtube = doc.getElementsByTag("iframe").get(0);
            if (posYT != -1 && youtube != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                        && !System.getProperty("os.name").equals("qnx")) {

                    String urlYoutube;
                    urlYoutube = youtube.attr("src");

                    // The first YouTube iframe is replaced by a native player
                    youtube.remove();
                    YouTubePlayerSupportFragment frag = new YouTubePlayerSupportFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(forYoutube.getId(), frag);
                    ft.commit();

                    if (urlYoutube.indexOf("embed") != -1) {
                        urlYoutube = urlYoutube.substring(urlYoutube.indexOf("embed"));
                    }
                    boolean faulty = false;
                    try {

                        urlYoutube = urlYoutube.substring(urlYoutube.indexOf('/') + 1,
                                urlYoutube.indexOf('?'));

                    } catch (Exception e) {
                        faulty = true;
                        Log.e("ERROR", "WRONG URL FOR YOUTUBE => "
                                + urlYoutube + " Trying again");
                    }
                    if (faulty == true) {
                        try {

                            urlYoutube = urlYoutube.substring(urlYoutube.indexOf('/') + 1,
                                    urlYoutube.indexOf('/') + 12);

                        } catch (Exception e) {
                            Log.e("ERROR", "WRONG URL FOR YOUTUBE => " + urlYoutube);
                        }

                    }
                    videourl = urlYoutube;
                    // The fragment reports back through onInitializationSuccess or
                    // onInitializationFailure, which read videourl.
                    frag.initialize("YOUTUBE", this);

                    Log.v("URL", urlYoutube);
                    // Further videos become plain links
                    for (int i = 1; i < totalIframe; i++) {
                        // get(0) is the next unhandled iframe, because the first one was removed
                        // above and each pass removes the one it handles. The loop runs once for
                        // each remaining iframe, YouTube or not.
                        Element furtherVideo = doc.getElementsByTag("iframe").get(
                                0);
                        String furtherUrl = furtherVideo.attr("src");
                        if (furtherUrl.indexOf("embed") != -1) {
                            furtherUrl = furtherUrl.substring(furtherUrl
                                    .indexOf("embed"));
                        }
                        boolean furtherFaulty = false;

                        try {

                            furtherUrl = furtherUrl.substring(
                                    furtherUrl.indexOf('/') + 1,
                                    furtherUrl.indexOf('?'));

                        } catch (Exception e) {
                            furtherFaulty = true;
                        }
                        if (furtherFaulty == true) {
                            try {

                                furtherUrl = furtherUrl.substring(
                                        furtherUrl.indexOf('/') + 1,
                                        furtherUrl.indexOf('/') + 12);

                            } catch (Exception e) {
                            }
                        }

                        if (System.getProperty("os.name").equals("qnx")) {
                            furtherVideo.before("<a href=\"file://www.youtube.com/watch?v="
                                    + furtherUrl
                                    + "\">اضغط هنا لعرض الفيديو</a>");

                        } else {
                            furtherVideo.before("<a href=\"http://www.youtube.com/watch?v="
                                    + furtherUrl
                                    + "\">اضغط هنا لعرض الفيديو</a>");
                        }

                        furtherVideo.remove();

                    }

                } else {
                    String urlYoutube;
                    urlYoutube = youtube.attr("src");

                    // When the native player is not used, qnx turns the first iframe into a watch
                    // link built like those above.
                    if (System.getProperty("os.name").equals("qnx")) {
                        String urlVideoIdNoEmbedId;
                        urlVideoIdNoEmbedId = urlYoutube.substring(
                                urlYoutube.indexOf("embed"));

                        try {

                            urlVideoIdNoEmbedId = urlVideoIdNoEmbedId
                                    .substring(urlVideoIdNoEmbedId.indexOf('/') + 1,
                                            urlVideoIdNoEmbedId.indexOf('?'));

                        } catch (Exception e) {
                        }

                        youtube.before("<a href=\"file://www.youtube.com/watch?v=" + urlVideoIdNoEmbedId
                                + "\">" + "اضغط هنا لعرض الفيديو" + "</a>");
                        youtube.remove();

                    } else {
                        // This fallback replaces "embed" with "v" in the src, and "?rel=0" with
                        // "?version=3&amp;hl=pt_BR&amp;rel=0". select("object").first() takes the
                        // first object in the whole document, so an object already present in the
                        // story is the one that receives the params. Every iframe is then removed.
                        doc.body()
                                .appendElement("object")
                                .attr("width", "420")
                                .attr("height", "330");
                        Element object = doc.select("object").first();

                        object.appendElement("param")
                                .attr("name", "movie")
                                .attr("value",
                                        urlYoutube.replace("embed", "v").replace("?rel=0",
                                                "?version=3&amp;hl=pt_BR&amp;rel=0"));
                        object.appendElement("param")
                                .attr("name", "allowFullScreen")
                                .attr("value", "true");
                        object.appendElement("param")
                                .attr("name", "allowscriptaccess")
                                .attr("value", "never");
                        object.appendElement("embed")
                                .attr("src",
                                        urlYoutube.replace("embed", "v").replace("?rel=0",
                                                "?version=3&amp;hl=pt_BR&amp;rel=0"))
                                .attr("type", "application/x-shockwave-flash")
                                .attr("allowscriptaccess", "never")
                                .attr("width", "400").attr("height", "300")
                                .attr("allowfullscreen", "true");
                        doc.getElementsByTag("iframe").remove();
                    }
                }

            }
        }

        // Inline style on tables and images, and table alignment, are removed so the linked
        // stylesheet decides their size.
        doc.body( ).getElementsByTag("table").removeAttr("style");
        doc.body( ).getElementsByTag("img").removeAttr("style");
        doc.body( ).getElementsByTag("table").removeAttr("align");
        HTMLdata = doc.outerHtml();

        // The qnx reshaping runs on the final HTML, after Jsoup has serialized it.
        if (System.getProperty("os.name").equals("qnx")) {
            HTMLdata = ArabicUtilities.reshapeArabicHtml(HTMLdata);

        }
        story.loadDataWithBaseURL("file:///android_asset/", HTMLdata, "text/html",
                "UTF-8", null);

    }

    /**
     * Reloads HTMLdata with the same asset base URL that mSizeRunnable uses.
     */
    public void loadWebview() {
        story.loadDataWithBaseURL("file:///android_asset/", HTMLdata,
                "text/html", "UTF-8", null);
    }

    /**
     * Shares the article link msg to one network. On qnx it opens the network's web share page
     * with the URL-encoded header title and subtitle. Elsewhere it scans the activities that
     * accept a plain-text send and starts one whose class name contains the network name, adding
     * the article title. If none matched, a toast with the network's text from the string
     * resources is shown.
     */
    public void Share(String networkName, String msg, View v) {

     Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
         sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        List<ResolveInfo> resInfo = v.getContext().getPackageManager().queryIntentActivities(
                sharingIntent,
                0);
      int cnt = resInfo.size();

    boolean found_facebook = false;
        boolean found_linkedin = false;
         boolean found_whatsapp = false;
         boolean found_twitter = false;
         boolean found_googleplus = false;
        if (System.getProperty("os.name").equals("qnx")) {

            // In this branch the local title and subTitle hide the fields and hold the URL-encoded
            // texts.
            String titleOrg = title.getText().toString();
            String subTitleOrg = subTitle.getText().toString();
            String title = Uri.encode(titleOrg);
            String subTitle = Uri.encode(subTitleOrg);
            if (networkName.equals("facebook")) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.facebook.com/sharer.php?u=" + msg
                                + "&t="
                                + title));
                startActivity(shareIntent);
            } else if (networkName.equals("twitter")) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://twitter.com/share?text=" + title + "&url="
                                + msg));
                startActivity(shareIntent);
            } else if (networkName.equals("linkedin")) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.linkedin.com/shareArticle?mini=true&"
                                + "url=" + msg
                                + "&title=" + title + "&summary=" + subTitle));
                startActivity(shareIntent);
            } else if (networkName.equals("googlePlus")) {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://plus.google.com/share?url=" + msg));
                startActivity(shareIntent);
            }

        } else {

            for (int i =

                         0; i < cnt; i++)

            {
                ResolveInfo ri = resInfo.get(i);
                if (networkName.equals("facebook")
                        && ri.activityInfo.name.contains("facebook")) {

                    ComponentName comp = new ComponentName(
                            ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                    // The chosen activity is targeted by component and started in a new task.
                    sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    sharingIntent.setComponent(comp);

                    v.getContext().startActivity(sharingIntent);
                    found_facebook = true;
                    break;

                } else if (networkName.equals("twitter")) {

                    if (ri.activityInfo.name.contains("twitter")) {
                        String ttl = article.getTitle();
                        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
                        twitterIntent.setClassName("com.twitter.android", ri.activityInfo.name);
                        twitterIntent.setType("text/plain");
                        twitterIntent.putExtra(android.content.Intent.EXTRA_TEXT, ttl
                                + "\n "
                                + msg);
                        twitterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                        startActivity(twitterIntent);
                        found_twitter = true;

                    }
                } else if (networkName.equals("linkedin")) {

                    if (ri.activityInfo.name.contains("linkedin")) {

                        String ttl = article.getTitle();
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ttl
                                + "\n "
                                + msg);
                        ComponentName comp = new ComponentName(
                                ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                        sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sharingIntent.setComponent(comp);

                        v.getContext().startActivity(sharingIntent);
                        found_linkedin = true;
                        break;

                    }
                } else if (networkName.equals("whatsapp")) {
                    if (ri.activityInfo.name.contains("whatsapp")) {

                        String ttl = article.getTitle();
                        // The WhatsApp text gets a footer block appended after the URL.
                        final String MsgForWhatsapp = "\n \n -----\n"
                                + " Shared via NewsPortal app\n http://www.newsportal"
                                + ".example/mobile-1.322"
                                + "\n -----";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ttl
                                + "\n "
                                + msg
                                + MsgForWhatsapp);
                        ComponentName comp = new ComponentName(
                                ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                        sharingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sharingIntent.setComponent(comp);

                        v.getContext().startActivity(sharingIntent);
                        found_whatsapp = true;
                        break;

                    }

                } else if (networkName.equals("googleplus")) {

                    // This branch does not check the resolved activity; on the first pass it
                    // targets the package directly.
                    sharingIntent.setPackage("com.google.android.apps.plus");
                    v.getContext().startActivity(sharingIntent);
                    found_googleplus = true;
                    break;
                }
            }
        }

        // On qnx the method returns here, so the fallback toasts run only on other systems.
        if (System.getProperty("os.name").equals("qnx")) {

            return;
        }
        TextView tv = new ArabicTextView(this);
        tv.setGravity(Gravity.RIGHT);
        tv.setBackgroundColor(Color.parseColor("#555555"));
        tv.setTextColor(Color.parseColor("#dddddd"));
        tv.setPadding(20, 10, 20, 10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        if (networkName.equals("facebook") && !found_facebook) {
            if (System.getProperty("os.name").equals("qnx")) {
                Intent shareIntent = new Intent(this, ArticleShareActivity.class);
                shareIntent.putExtra("article_title", article.getTitle());
                shareIntent.putExtra("article_url", msg);
                shareIntent.putExtra("share_type", networkName);
                startActivity(shareIntent);
            } else {
                ((ArabicTextView) tv).setArabicText(getResources().getString(R.string.facebook));
                Toast toast = new Toast(this);
                toast.setView(tv);
                toast.show();
            }
        } else if (networkName.equals("twitter") && !found_twitter) {
            if (System.getProperty("os.name").equals("qnx")) {
                Intent shareIntent = new Intent(this, ArticleShareActivity.class);
                shareIntent.putExtra("article_title", article.getTitle());
                shareIntent.putExtra("article_url", msg);
                shareIntent.putExtra("share_type", networkName);
                startActivity(shareIntent);
            } else {
                ((ArabicTextView) tv).setArabicText(getResources().getString(R.string.twitter));
                Toast toast = new Toast(this);
                toast.setView(tv);
                toast.show();
            }
        } else if (networkName.equals("linkedin") && !found_linkedin) {
            if (System.getProperty("os.name").equals("qnx")) {
                Intent shareIntent = new Intent(this, ArticleShareActivity.class);
                shareIntent.putExtra("article_title", article.getTitle());
                shareIntent.putExtra("article_url", msg);
                shareIntent.putExtra("share_type", networkName);
                startActivity(shareIntent);
            } else {
                ((ArabicTextView) tv).setArabicText(getResources().getString(R.string.linked));
                Toast toast = new Toast(this);
                toast.setView(tv);
                toast.show();
            }
        } else if (networkName.equals("whatsapp") && !found_whatsapp) {
            ((ArabicTextView) tv).setArabicText(getResources().getString(R.string.whatsapp));
            Toast toast = new Toast(this);
            toast.setView(tv);
            toast.show();
        } else if (networkName.equals("googleplus") && !found_googleplus) {
            ((ArabicTextView) tv).setArabicText(getResources().getString(R.string.googleplus));
            Toast toast = new Toast(this);
            toast.setView(tv);
            toast.show();
        }
    }

    /**
     * Shows the library's error dialog for the failed player; any exception while showing it is
     * only logged.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {

        try {
            youTubeInitializationResult.getErrorDialog(this, 1, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            }).show();
        } catch (Exception ep) {
            Log.e("LOG", ep.toString());
        }
    }


    /**
     * Cues videourl unless the player restored its own state, and takes over fullscreen handling:
     * a fullscreen request opens the standalone player at the current position and play state.
     */
    @Override
   public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer tvPlayer,
            boolean wasRestored) {

        mYouTubePlayer = tvPlayer;
        if (!wasRestored) {
            mYouTubePlayer.cueVideo(videourl);
        }
        mYouTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

            @Override
            public void onFullscreen(boolean isFullscreen) {

                Intent intent = YouTubeStandalonePlayer
                        .createVideoIntent(ArticleActivity.this,
                        "YOUTUBE", videourl, mYouTubePlayer.getCurrentTimeMillis(),
                                mYouTubePlayer.isPlaying(), false);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the PREVIEWS_ARTICLE type is served. It returns the activity's fetcher, creating it
     * when it is missing and createIfNotFound is true; every other type gets null.
     */
    @Override
    public ImageFetcher getImageFetcher(Type type, boolean createIfNotFound) {
        switch (type) {
            case PREVIEWS_ARTICLE:
                if (createIfNotFound && mImageFetcher == null) {
                    mImageFetcher = type.getImageFetcher(this);
                }
                return mImageFetcher;
           }
        return null;
    }

    /**
     * Reads this app's versionName and starts ForceUpdateAsync to compare it with the store
     * listing.
     */
    public void forceUpdate() {

        PackageManager packageManager;
        PackageInfo packageInfo = null;
        String currentVersion;
        packageManager = this.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, this).execute();
    }

    /**
     * Reads the latest version text from the store page in the background. On the UI thread it
     * shows an update dialog that cannot be cancelled when the installed version is older.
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
                // The version is the own text of the eighth element matching ".hAyfc .htlgb",
                // fetched with a 30-second timeout. Any failure, including fewer matches, returns
                // null.
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + ArticleActivity.this.getPackageName() + "&hl=it")
                        .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; "
                                + "rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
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
                // Parts are compared as integers from the left. "1.3.2" against "1.4" finds 3 < 4
                // at index 1 and shows the dialog. "1.3" against "1.3.1" compares two equal parts
                // and shows nothing. A non-numeric part throws NumberFormatException, which is
                // logged, and no dialog appears.
                if (latestVersion != null && !latestVersion.isEmpty()) {
                    String[] tempCurrentVerion = currentVersion.split("\\.");
                    String[] tempLatestVersion = latestVersion.split("\\.");

                    // Version parts are compared from the most significant one
                    int length = Math.min(tempCurrentVerion.length, tempLatestVersion.length);
                    for (int i = 0; i < length; i++) {
                        int currentVersionDigit = Integer.parseInt(tempCurrentVerion[i]);
                        int latestVersionDigit = Integer.parseInt(tempLatestVersion[i]);

                        if (currentVersionDigit < latestVersionDigit) {
                            showForceUpdateDialog();
                            break;
                        }
                        if (currentVersionDigit > latestVersionDigit) {
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Log.e("NumberForException*****", e.getMessage());
            }
            super.onPostExecute(result);
        }

        /**
         * Back and outside taps cannot dismiss the dialog. Its only button opens the store listing
         * for this package and then cancels the dialog.
         */
        public void showForceUpdateDialog() {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.AppTheme));
            alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
            alertDialogBuilder.setMessage(context.getString(R.string.youAreNotUpdatedMessage));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.update, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                            dialog.cancel();
                        }
                    });

            alertDialogBuilder.show();
        }
    }

    /**
     * State pager adapter over galleryMediaURLs; each page is a GalleryPagerFragment given its
     * position and the whole list.
     */
    private class MyViewPager extends FragmentStatePagerAdapter {

        public MyViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (galleryMediaURLs != null) {
                return GalleryPagerFragment.create(position, galleryMediaURLs);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (galleryMediaURLs != null) {
                return galleryMediaURLs.size();
            } else {
                return 5;
            }
        }

    }

}
