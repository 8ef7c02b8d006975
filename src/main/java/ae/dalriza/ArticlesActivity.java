/*
 * Shows the article list of one news category, with phone and tablet layouts, day or night themes,
 * a slide-in category menu and a happiness-voting panel. onCreate reads the category URL and title
 * from the launching intent and builds the header and the menu footer. On phones it also adds the
 * list headers, and it creates a GetArticlesAsync that onResume starts once after a short delay.
 * That task runs ArticleParserRSS on the feed URL, then reads the articles and ad unit stored for
 * the category from the database. Its onPostExecute fills either the tablet strip or the phone
 * list (first article as the big header, an ad row inserted) and schedules a footer banner. Static
 * temp fields remember the last shown category so a tablet resume can reopen with it, and
 * ForceUpdateAsync compares the installed version with one read from the store page.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.ArticleParserRSS;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.DeviceInformation;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.ArticlesNewsView;
import ae.dalriza.view.ArticlesTopNewView;
import ae.dalriza.view.RecyclingImageView;
import ae.dalriza.view.RoundedImageView;
import ae.dsg.happiness.Application;
import ae.dsg.happiness.Header;
import ae.dsg.happiness.Transaction;
import ae.dsg.happiness.User;
import ae.dsg.happiness.Utils;
import ae.dsg.happiness.VotingManager;
import ae.dsg.happiness.VotingRequest;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * Implements ImageFetcherHolder by handing back the single fetcher made in onCreate. Many fields
 * are filled only in onCreate or in GetArticlesAsync.onPostExecute, and several phone-only fields
 * stay null on tablets.
 */
public class ArticlesActivity extends FragmentActivity implements ImageFetcherHolder {

    /**
     * Static, so shared by every instance of this activity. onCreate writes the current category
     * into all three. A tablet onResume compares tempUrlCategory with its own categoryUrl and
     * reopens with the stored values when they differ. tempUrlCategory starts null; the other two
     * start as empty strings.
     */
    public static String tempUrlCategory, tempTitleCategory = "", tempCategoryAdUnit = "";
    /**
     * Constants for the voting SDK in load. SERVICE_PROVIDER goes into the request header and the
     * loadHappiness call. MICRO_APP is used only for the WITH_MICROAPP type, and SECRET and
     * CLIENT_ID only in the loadHappiness call.
     */
    private final static String MICRO_APP = "YOUR_MICRO_APP";
    private final static String SERVICE_PROVIDER = "DMIP";
    private final static String SECRET = "YOUR_HAPPINESS_SECRET";
    /**
     * Language code handed to VotingManager.loadHappiness; it is static but not final, and no code
     * in this class assigns it.
     */
    private static String LANGUAGE = "ar";
    private final static String CLIENT_ID = "YOUR_HAPPINESS_CLIENT_ID";
    DeviceInformation deviceInfo;

    /**
     * Created only on phones in onCreate; tablets never create it, and onPostExecute uses it only
     * in its phone branch.
     */
    ListAdapter articlesAdapter;
    /**
     * Set in onPostExecute to the same list object as list, viewed as DArticle. The phone branch
     * then removes the first article and inserts an ad object into that shared list, so on phones
     * index 2 can hold a non-article.
     */
    List<DArticle> articlesList;
    LinearLayout horsw;
    RelativeLayout home;
    SharedPreferences read;

    private DArticle top;
    private TextView txtBig;
    private TextView category_title;
    private Preferences mPrefs;
    Button menu, change, back;
    private ToggleButton notificationsSwitch;


    RelativeLayout cat;
    private RelativeLayout tabLayout;
    /**
     * True while the category menu is open; only showCat() changes it, from the value
     * MenuCategory.ShowCat returns.
     */
    boolean showCat;
    /**
     * True while the happiness panel is shown; happinessView() updates it from
     * HappinessMeter.viewHappiness.
     */
    private boolean happiness;
    RelativeLayout relativeHappiness;
    private View mBottom;

    private String category_adUnit;

    private View catView;

    private String catTitle;

    /**
     * View types for ListAdapter: articles are 0 and anything else in the list is 1. TYPE_COUNT is
     * 2, so the ListView keeps a separate recycle pool for each type and hands getView a
     * convertView of the matching type.
     */
    private static final int ARTICLE_LIST = 0;
    private static final int ADS_TYPE = ARTICLE_LIST + 1;
    private static final int TYPE_COUNT = ADS_TYPE + 1;
    private View tabView;

    private Button nMode;
    private Button dMode;
    private TextView dMode_tv, nMode_tv;
    private String activeMode;

    private Button happyMeter;
    private Button prayerTime;
    private ImageFetcher mImageFetcher;
    /**
     * Set true in onCreate so the first onResume skips ImageFetcherHolder.Type.onResume. Every
     * onResume then clears it, so later resumes do make that call.
     */
    private boolean mSkip = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs = null;
    private WebView happinessMeter;
    private Button podcast, most_read;
    private Button expo;
    private Button share;

    private RelativeLayout articles_list;
    public ViewGroup mOverlay;
    public TextView mOverlayMessage;

    private TextView podcast_Tv, happiness_tv;

    private TextView most_read_tv;
    private TextView expo_tv;
    boolean tablet = false;
    View big;
    RecyclingImageView imageBig;
    /**
     * Selects how load builds the voting request. TRANSACTION attaches a Transaction, the other
     * two attach an Application, and only WITH_MICROAPP adds the micro-app header fields.
     */
    enum TYPE {
        TRANSACTION,
        WITH_MICROAPP,
        WITHOUT_MICROAPP
    }

    /**
     * Starts as WITHOUT_MICROAPP. The happy-meter button calls load(currentType), and load stores
     * its argument back here, so the value stays the same unless load is called with another type.
     */
    private TYPE currentType = TYPE.WITHOUT_MICROAPP;
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher is taken before the content view is set and is what getImageFetcher returns.
        // onPause, onResume and onDestroy forward to ImageFetcherHolder.Type with this activity.
        mImageFetcher = ImageFetcherHolder.Type.PREVIEWS_ARTICLES.getImageFetcher(this);


        mSkip = true;
        deviceInfo = new DeviceInformation(this);
        // Tablets are locked to landscape and phones to portrait. The width sums further down read
        // the display width under that orientation.
        if (deviceInfo.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = prefs.edit();

        // Only the exact stored value dayMode selects the day layout. A missing key yields the
        // default empty, so a fresh install gets the night layout, and nightMode or any other
        // value also does.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            setContentView(R.layout.articles);
        } else {
            setContentView(R.layout.articles_night);
        }


        // The overlay and its message are public fields; here the message is centred and the
        // overlay starts hidden.
        mOverlay = findViewById(R.id.vg_overlay);
        mOverlayMessage = findViewById(R.id.tv_overlay_message);
        mOverlayMessage.setGravity(Gravity.CENTER);
        mOverlay.setVisibility(View.GONE);


        read = getSharedPreferences("READARTICLE", MODE_PRIVATE);
        // The launching intent must carry extras. category_title and categoryUrl are read from
        // this bundle here, in gettinganalytics, in GetArticlesAsync and in the click handlers,
        // and a null bundle would throw on the next read.
        extras = getIntent().getExtras();
        ImageView headerImage = (ImageView) findViewById(R.id.ivheader);
        gettingcategoryname = extras.getString("category_title");
        catTitle = extras.getString("category_title");


        // gettinganalytics reads extras, so it has to run after extras is assigned above.
        gettinganalytics();

        // mFirebaseAnalytics must be set before setmFirebaseAnalytics, which logs through it.
        // onResume calls the same method again, so the event is logged on create and on every
        // resume.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setmFirebaseAnalytics();
        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);

        // Both the change and the refresh header buttons are hidden. The field is reused, so after
        // these lines change refers to the refresh button.
        change = (Button) findViewById(R.id.buttonHeaderChange);
        change.setVisibility(View.INVISIBLE);

        change = (Button) findViewById(R.id.buttonHeaderRefresh);
        change.setVisibility(View.INVISIBLE);
        back = (Button) findViewById(R.id.buttonHeaderBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // click is a scrim view over the content. The menu button opens the menu and tints the
        // scrim semi-transparent black, and a tap on the scrim toggles the menu back and clears
        // the tint.
        click = findViewById(R.id.viewForClick);
        menu = (Button) findViewById(R.id.buttonHeader);
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showCat();
                click.setClickable(true);
                click.setBackgroundColor(Color.parseColor("#66000000"));

            }
        });

        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showCat();
                click.setClickable(false);
                click.setBackgroundColor(Color.parseColor("#00000000"));

            }
        });
        // Not clickable at start, so touches reach the views behind it until the menu is opened.
        click.setClickable(false);

        // A tap on this view toggles the happiness panel; happinessView makes it clickable and
        // visible only while the panel is open.
        viewHappiness = findViewById(R.id.happyviewForClick);
        viewHappiness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                happinessView();

            }
        });

        viewHappiness.setClickable(false);

        // The update check runs only when the application reports a connection. forceUpdate starts
        // ForceUpdateAsync, which may show a dialog that cannot be dismissed.
        if (DalriZaApplication.getInstance().isOnline()) {
            forceUpdate();
        }
        relativeHappiness = (RelativeLayout) findViewById(R.id.relativeHappiness);

        ImageView homeButton = findViewById(R.id.homeButton);

        // The home button finishes this screen and returns to whatever launched it. The header
        // logo starts a new HomeScreenActivity and does not finish this one.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView headerLogo = findViewById(R.id.ivheader);

        headerLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArticlesActivity.this, HomeScreenActivity.class);
                startActivity(intent);
            }
        });


        categoryUrl = extras.getString("categoryUrl");
        listView = (ListView) findViewById(R.id.listView1);
        horsw = (LinearLayout) findViewById(R.id.horizontalLinear);
        home = (RelativeLayout) findViewById(R.id.relativeHome);


        cat = (RelativeLayout) findViewById(R.id.relativeCategory);
        // The menu panel width is a fraction of the display width. A tablet display 1280 px wide
        // gives 1280 / 4.5 = 284 px after truncation, and a phone display 720 px wide gives 720 /
        // 1.6161 = 445 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cat.getLayoutParams();

        if (deviceInfo.isTablet()) {

            layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 4.5);
            if (DalriZaApplication.getInstance().isOnline()) {
                // When online, a posted runnable shows the footer ad layout 2.5 seconds after
                // onCreate; it looks the view up again and does nothing if it is missing. When
                // offline, the ad holder is hidden at once. Phones take the same steps in the
                // branch below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View footer = findViewById(R.id.adLayout);
                        if (footer != null) {
                            footer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2500);
            } else if (!DalriZaApplication.getInstance().isOnline()) {
                View adHolder = findViewById(R.id.relativnilayout);
                if (adHolder != null) {
                    adHolder.setVisibility(View.GONE);
                }
            }
        } else {
            if (DalriZaApplication.getInstance().isOnline()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View footer = findViewById(R.id.adLayout);
                        if (footer != null) {
                            footer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2500);
            } else if (!DalriZaApplication.getInstance().isOnline()) {
                View adHolder = findViewById(R.id.relativnilayout);
                if (adHolder != null) {
                    adHolder.setVisibility(View.GONE);
                }
            }
            layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.6161);
        }


        cat.setLayoutParams(layoutParams);
        // Both panels start closed; showCat and happinessView read these flags to decide which way
        // to toggle.
        showCat = false;
        happiness = false;

        categoryListView = (ListView) findViewById(R.id.catList);
        mPrefs = new Preferences(this);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This footer holds the menu's switch, info, contact, complaint, privacy and version rows.
        // It is added to the category list below, before that list gets its adapter in
        // onPostExecute.
        View view = inflater.inflate(R.layout.footer, null, false);


        ViewGroup switchLayout = (ViewGroup) view.findViewById(R.id.txt_switch);
        // The notification row is hidden in both branches. Only the second branch looks up the
        // toggle and wires it to save its state in Preferences, and onStart then sets its checked
        // state from the stored value. In the first branch notificationsSwitch stays null.
        if(System.getProperty("os.name").equals("qnx")){
            switchLayout.setVisibility(View.GONE);
        }else{

            notificationsSwitch = (ToggleButton) view.findViewById(R.id.notifications_switch);
            notificationsSwitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                mPrefs.setNotificationsStatus(true);

                            } else {
                                mPrefs.setNotificationsStatus(false);
                            }
                        }
                    }
            );

            switchLayout.setVisibility(View.GONE);
        }

        TextView infoView = (TextView) view.findViewById(R.id.txt_info);
        infoView.setText(getString(R.string.new_info));
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticlesActivity.this, InfoActivity.class));
            }
        });

        TextView contactInfo = (TextView) view.findViewById(R.id.contact_info);
        contactInfo.setText(getString(R.string.contact_info));
        contactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An ACTION_SENDTO intent with a mailto URI is offered only to mail apps and is
                // wrapped in a chooser. When no app can handle it, the ActivityNotFoundException
                // is caught and a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@news.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "اتصل بنا");

                try {
                    startActivity(Intent.createChooser(intent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ArticlesActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView complainInfo = (TextView) view.findViewById(R.id.complain_info);
        complainInfo.setText(getString(R.string.complain_info));
        complainInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same mail flow as the contact row, with a different subject line.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@news.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "\u0627\u0644\u0634\u0643\u0627\u0648\u0649 \u0648\u0627\u0644\u0645\u0642\u062a\u0631\u062d\u0627\u062a");

                try {
                    startActivity(Intent.createChooser(intent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ArticlesActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the privacy policy screen on top of this one.
        TextView privacyInfo = (TextView) view.findViewById(R.id.privacy_info);
        privacyInfo.setText(getString(R.string.privacy_info));
        privacyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ArticlesActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        TextView versionInfo = (TextView) view.findViewById(R.id.version_info);
        versionInfo.setText(getString(R.string.version_info));

        // The version row shows the version_info string, the installed versionName and a fixed
        // date text. If the package lookup fails, the row keeps the plain version_info text set
        // just above.
        try {
            PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            PackageManager manager = ArticlesActivity.this.getApplicationContext().getPackageManager();


            String versionName = pinfo.versionName;

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(pinfo.lastUpdateTime);
            versionInfo.setText(getString(R.string.version_info) + " " + versionName + " , 14 فبراير 2023");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        categoryListView.addFooterView(view);
        // listOfCategories starts empty and is replaced by the shared category list read in
        // doInBackground.
        listOfCategories = new ArrayList<DCategory>();

        ArabicTextView arabicTextView = new ArabicTextView(ArticlesActivity.this);
        arabicTextView.setGravity(Gravity.RIGHT);
        arabicTextView.setBackgroundColor(Color.parseColor("#555555"));
        arabicTextView.setTextColor(Color.parseColor("#dddddd"));
        arabicTextView.setPadding(20, 10, 20, 10);
        arabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);



        mOverlay.setVisibility(View.GONE);


        // Phones only: the list gets three headers in order (tab bar, category title, big top
        // story) and the ad footer. ListView translates positions, so ListAdapter sees its own
        // positions starting after these headers.
        if (!deviceInfo.isTablet()) {

            inflater = LayoutInflater.from(this);
            // Day and night pick different tab layouts. The category view and the big header use
            // the same layouts in both modes, and their colours are set in onPostExecute.
            if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                tabView = inflater.inflate(R.layout.tab, null);
                catView = inflater.inflate(R.layout.category_view, null);
                big = inflater.inflate(R.layout.big, null);


            } else {
                tabView = inflater.inflate(R.layout.tab_night, null);
                catView = inflater.inflate(R.layout.category_view, null);
                big = inflater.inflate(R.layout.big, null);

            }


            mBottom = inflater.inflate(R.layout.advertisement, null);
            listView.addFooterView(mBottom);
            listView.addHeaderView(tabView);
            listView.addHeaderView(catView);
            listView.addHeaderView(big);
            // list and list2 are created empty here on phones. On both device types doInBackground
            // later replaces list with the database result.
            list = new ArrayList<Object>();
            list2 = new ArrayList<Object>();

            articlesAdapter = new ListAdapter(this);
            listView.setAdapter(articlesAdapter);

        }


        // Recording this screen's url, title and ad unit means a tablet resume does not restart
        // unless something else changes tempUrlCategory, and a restart gets all three.
        tempUrlCategory = categoryUrl;
        tempTitleCategory = catTitle;
        tempCategoryAdUnit = DalriZaApplication.getInstance().getDatabaseHandler().getCategoryAdUnit(categoryUrl);

        // The task is only created here; onResume starts it.
        mGetArticlesAsync = new GetArticlesAsync();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // notificationsSwitch is null when the os.name check in onCreate skipped the toggle
        // lookup. Otherwise its checked state follows the stored status each time the screen
        // starts. If that changes the state, the listener fires and stores the same value again.
        if (notificationsSwitch != null) {
            if (mPrefs.getNotificationsStatus()) {
                notificationsSwitch.setChecked(true);
            } else {
                notificationsSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected void onPause() {
        // The fetcher is paused before the activity itself.
        ImageFetcherHolder.Type.onPause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        // The task is started 200 ms later through a Handler. The runnable checks the field again
        // and clears it after execute, so the task runs only once even if several resumes post
        // runnables before it fires. An AsyncTask instance cannot be executed twice.
        if (mGetArticlesAsync != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGetArticlesAsync != null) {
                        mGetArticlesAsync.execute();
                        mGetArticlesAsync = null;
                    }
                }
            }, 200);
        }
        // On tablets, if the static tempUrlCategory no longer equals this screen's categoryUrl,
        // this instance finishes and starts a fresh one with the stored url, title and ad unit.
        if (deviceInfo.isTablet()) {
            if (!categoryUrl.equals(tempUrlCategory)) {
                finish();
                Intent intent = new Intent(this, ArticlesActivity.class)
                        .putExtra("categoryUrl", tempUrlCategory)
                        .putExtra("category_title", tempTitleCategory)
                        .putExtra("category_adUnit", tempCategoryAdUnit);

                startActivity(intent);
            }
        }

        super.onResume();
        if (!mSkip) {
            ImageFetcherHolder.Type.onResume(this);
        }
        mSkip = false;
        setmFirebaseAnalytics();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used when an article is opened from this screen. A result code of 1
        // replaces this screen with a new one for the categoryUrl and category_title in the
        // returned extras, so the returned Intent must then be non-null. Request code 2 is handled
        // the same way. Unlike the tablet restart in onResume, no ad unit extra is passed.
        if (requestCode == 1 && resultCode == 1) {
            Bundle extras = data.getExtras();
            Intent intent = new Intent(this, ArticlesActivity.class);
            intent.putExtra("categoryUrl", extras.getString("categoryUrl"));
            intent.putExtra("category_title", extras.getString("category_title"));
            finish();
            startActivity(intent);
        }
        if (requestCode == 2 && resultCode == 1) {
            Bundle extras = data.getExtras();
            Intent intent = new Intent(this, ArticlesActivity.class);
            intent.putExtra("categoryUrl", extras.getString("categoryUrl"));
            intent.putExtra("category_title", extras.getString("category_title"));
            finish();
            startActivity(intent);
        }

    }


    /**
     * Backs the phone list. Its list mixes DArticle rows with one non-article ad placeholder. The
     * adLoaded flag and count carry the state of the single in-list fluid ad across getView calls.
     */
    class ListAdapter extends BaseAdapter {
        private boolean adLoaded = false;
        int count = 0;
        private LayoutInflater mInflater;
        private View view = null;
        private DArticle art;

        List<Object> listaArtikala;

        public ListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero rows until setdata hands over the loaded list, so before loading the ListView
            // shows only its headers and footer.
            if (listaArtikala != null)
                return listaArtikala.size();
            else
                return 0;
        }

        /**
         * Keeps the given list object itself, so later changes to that list show up after
         * notifyDataSetChanged.
         */
        private void setdata(List data) {
            listaArtikala = data;
        }

        @Override
        public Object getItem(int position) {
            if (listaArtikala != null) {
                return listaArtikala.get(position);
            } else {
                return null;
            }
        }

        /**
         * Any element that is not a DArticle, such as the AdManagerAdView placed at index 2 in
         * onPostExecute, is treated as the ad row.
         */
        public int getItemViewType(int position) {
            Object item = listaArtikala.get(position);
            if (item instanceof DArticle)
                return ARTICLE_LIST;
            return ADS_TYPE;

        }

        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        String tagCategories[];


        /**
         * Ids are simply positions, so they do not stay tied to an article when the data changes.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The thumbnail box is 120 by 80 dp converted to pixels for this screen, for example
            // 240 by 160 px at density 2.0 or 360 by 240 px at 3.0. The width also picks the image
            // size further down.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

            view = convertView;
            final ViewHolderList holder;
            // A new holder is made on every call and stored as the view's tag, even for recycled
            // rows; this class never reads it back from the tag.
            holder = new ViewHolderList();
            int type = getItemViewType(position);
            // Ad rows inflate through this application-context inflater with the parent passed;
            // article rows inflate through mInflater without a parent.
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            if (view == null) {

                switch (type) {

                    case ARTICLE_LIST:
                        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                            view = mInflater.inflate(R.layout.art, null);
                        } else {
                            view = mInflater.inflate(R.layout.art_night, null);

                        }
                        // onAdLoaded may have left adLoaded true; a new article row is bound too.
                        adLoaded = false;

                        break;

                    case ADS_TYPE:
                        view = inflater.inflate(
                                R.layout.fluid_section, parent, false);
                        adLoaded = true;

                        break;
                }

            } else {
                view = convertView;
                adLoaded = false;
            }
            // Ad setup runs only when an ad row view was just inflated above. A recycled ad view
            // has adLoaded cleared, falls past both branches and is returned as it is.
            if (type == ADS_TYPE && adLoaded) {

                fluidAdViewCategory = (RelativeLayout) view.findViewById(R.id.rlFluid_section);

                if (fluidAdViewCategory != null && adLoaded) {
                    adLoaded = false;
                    // categoryTitle is the last path segment of the feed URL up to its first dot.
                    // For a/b/sports.rss the last segment is sports.rss, so the title becomes
                    // sports.
                    String[] fragments = categoryUrl.split("/");
                    String fileName = fragments[fragments.length - 1];
                    String titles[] = fileName.split("\\.");
                    categoryTitle = titles[0];
                    try {
                        // Each ad-row setup replaces the activity field with a fresh
                        // AdManagerAdView, and the container's previous children are removed
                        // before it is added. destroyAdView later acts only on the view held in
                        // the field.
                        categoryFluidAdView = new AdManagerAdView(ArticlesActivity.this);


                        // The callback only makes the ad view visible and sets the adapter's flag;
                        // the row code above clears that flag again on the next bind.
                        categoryFluidAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                categoryFluidAdView.setVisibility(View.VISIBLE);
                                ListAdapter.this.adLoaded = true;

                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }
                        });
                        // category_adUnit is read from the database in doInBackground, which
                        // finishes before the adapter receives any rows.
                        categoryFluidAdView.setAdUnitId(category_adUnit);
                        categoryFluidAdView.setAdSizes(AdSize.FLUID);
                        fluidAdViewCategory.removeAllViews();
                        fluidAdViewCategory.addView(categoryFluidAdView);

                        if (categoryFluidAdView != null) {
                            try {
                                // Targeting sends the category title from the intent, an empty
                                // subtopic, the app platform, the category page type and the
                                // in-section position.
                                adRequest = new AdManagerAdRequest.Builder()
                                        .addCustomTargeting("topic", catTitle)
                                        .addCustomTargeting("stopic", "")
                                        .addCustomTargeting("platform", "app")
                                        .addCustomTargeting("pt", "category")
                                        .addCustomTargeting("pos", "n_ma_section")
                                        .build();

                                // count starts at 0 and goes up after each ad-row setup. loadAd
                                // runs only when it is 0, so only the first setup requests an ad.
                                // All later setups only build and attach the view.
                                if (count == 0 && categoryFluidAdView != null) {
                                    categoryFluidAdView.loadAd(adRequest);
                                    Log.d("adRequest:Fluid:", "topic:" + catTitle + ", stopic:, platform: app, pt: category, pos: n_ma_section" + ", Id:" + category_adUnit);
                                }


                            } catch (Exception e) {
                                // Failures while building or loading the request are logged and
                                // swallowed, and count still goes up below.
                                Log.e("Error SectionFluid:", e.getMessage());

                                e.printStackTrace();
                            }

                            count++;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Ads Exceptionn", e.getMessage());
                    }

                }

            } else {
                // Article rows are bound only while adLoaded is false. onAdLoaded sets it back to
                // true, so every article row, new or recycled, clears it above.
                if (type == ARTICLE_LIST && !adLoaded) {
                    adLoaded = false;
                    // Views are looked up on every bind rather than taken from a stored holder.
                    holder.date = (LinearLayout) view.findViewById(R.id.date);
                    holder.title = (TextView) view.findViewById(R.id.title);
                    holder.image = (RoundedImageView) view.findViewById(R.id.detail_progress_imageview);
                    holder.imageWrapper = (ViewGroup) view.findViewById(R.id.vg_image_wrapper);


                    // The image wrapper gets fresh layout params of the computed pixel size,
                    // pinned to the parent's right and top edges.
                    holder.imageWrapper.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) holder.imageWrapper.getLayoutParams();
                    rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    holder.imageWrapper.setLayoutParams(rParams);
                    holder.overlay = (RelativeLayout) view.findViewById(R.id.forOverlay);


                    view.setTag(holder);
                    DArticle item = (DArticle) listaArtikala.get(position);


                    // The previous drawable is cleared first, so a recycled row does not show the
                    // old article's picture while the new one loads.
                    holder.image.setImageDrawable(null);


                    // The URL is switched from the rectangular to the square variant, then the
                    // square_320 size token is narrowed to match the thumbnail width. A 120 px box
                    // uses square_160 and a 240 px box uses square_240; at 360 px or more the 320
                    // version stays.
                    if (item.getImage() != null) {

                        String url = item.getImage();
                        url = url.replace("rectangular_", "square_");
                        if (width <= 80) {
                            if (url.contains("square_320"))
                                url = url.replaceAll("square_320", "square_80");
                        } else if (width <= 160) {
                            if (url.contains("square_320"))
                                url = url.replaceAll("square_320", "square_160");
                        } else if (width <= 240) {
                            if (url.contains("square_320"))
                                url = url.replaceAll("square_320", "square_240");
                        }
                        mImageFetcher.loadImage(url, holder.image);
                    } else
                        holder.image.setBackgroundResource(R.drawable.im_loading_back_small);

                    // articlesList and listaArtikala are the same list object, so position picks
                    // the same article as item.
                    holder.title.setText(articlesList.get(position).getTitle());
                    if (item.getDate() != null) {
                        // The date row is emptied first because recycled rows still hold the
                        // previous article's date views.
                        holder.date.removeAllViews();
                        ArrayList<String> datelist;
                        if (DalriZaApplication.getInstance().isOnline()) {
                            datelist = item.getDateArray(ArticlesActivity.this);
                        } else {
                            datelist = item.getDateArray(ArticlesActivity.this);
                        }

                        // Builds the date right to left from datelist indexes 2, 1 and 0, with
                        // spacer views at the start and before index 0, giving spacer, [2], [1],
                        // spacer, [0]. When [2] equals 0:00 with a trailing space, the extra
                        // decrement makes the loop jump from 2 to 0, giving spacer, spacer, [0]
                        // with [1] left out. datelist needs at least three entries.
                        ArabicTextView datetxt[] = new ArabicTextView[7];
                        for (int i = 2; i >= 0; i--) {

                            if (i == 0 || i == 2) {
                                // Array slot 6 is reused for every spacer, but each spacer is a
                                // new view. The padding is added only when os.name matches the
                                // checked value.
                                datetxt[6] = new ArabicTextView(ArticlesActivity.this);
                                datetxt[6].setArabicText(" ");
                                if(System.getProperty("os.name").equals("qnx")){
                                    datetxt[6].setPadding(5, 0, 0, 0);
                                }
                                datetxt[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                datetxt[6].setTextColor(Color.parseColor("#707070"));
                                datetxt[6].setGravity(Gravity.RIGHT);
                                holder.date.addView(datetxt[6]);
                            }

                            if (i == 2 && datelist.get(i).equals("0:00 ")) {
                                i--;

                            } else {
                                datetxt[i] = new ArabicTextView(ArticlesActivity.this);
                                datetxt[i].setArabicText(datelist.get(i));

                                datetxt[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                datetxt[i].setTextColor(Color.parseColor("#707070"));
                                datetxt[i].setGravity(Gravity.RIGHT);
                                holder.date.addView(datetxt[i]);

                            }


                        }
                    }


                    // A row tap first records the article URL in the READARTICLE preferences,
                    // mapped to its category URL; commit writes this synchronously. It then opens
                    // the article with request code 1 so onActivityResult can switch category.
                    view.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(ArticlesActivity.this, ArticleActivity.class);
                            intent.putExtra("category_url", categoryUrl);
                            intent.putExtra("article_url", articlesList.get(position).getUrl());
                            intent.putExtra("category_title", extras.getString("category_title"));
                            intent.putExtra("image_id", holder.image.getId());

                            SharedPreferences.Editor editor = read.edit();
                            editor.putString(articlesList.get(position).getUrl(), articlesList.get(position).getCategoryUrl());
                            editor.commit();

                            startActivityForResult(intent, 1);

                        }

                    });

                }
            }
            return view;

        }

    }


    /**
     * Holds the views of one article row for the duration of a getView call.
     */
    class ViewHolderList {
        private TextView title;
        private LinearLayout date;
        private RoundedImageView image;
        private Drawable bgImage;
        private ViewGroup imageWrapper;
        private RelativeLayout overlay;

    }

    ;


    /**
     * Loads one category. onPreExecute shows the progress layout, doInBackground parses the feed
     * and reads stored data, and onPostExecute builds the UI for the device type. Its view fields
     * are looked up when the task object is built in onCreate, after setContentView.
     */
    class GetArticlesAsync extends AsyncTask<Void, Integer, Void> {


        boolean failed = false;

        LinearLayout llProgres = (LinearLayout) findViewById(R.id.progresLayout);
        boolean loaded = true;
        private LinearLayout progressLayout = (LinearLayout) findViewById(R.id.progresLayout);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A clickable progress layout takes the taps while loading, so the content below does
            // not react; onPostExecute undoes both settings.
            llProgres.setVisibility(View.VISIBLE);
            llProgres.setClickable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                // ArticleParserRSS gets the feed both as a URL and as the string. A connection
                // error or exception only sets flags, and the database read below still runs, so a
                // failed fetch shows whatever the database holds for the category.
                ArticleParserRSS.getArticleFromUrl(new URL(categoryUrl), categoryUrl,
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
                            public void splashSectionParsed(int delay, String url) {
                                // A parsed splash section stores its URL and delay in Preferences;
                                // an empty one leaves the stored values as they are.
                                mPrefs.setSplashUrl(url);
                                mPrefs.setSplashDelay(delay);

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


            // Reads by the categoryUrl extra, the same value as the categoryUrl field set in
            // onCreate. The raw double cast makes the article list a List of Object, so the phone
            // branch can later insert an ad view into it.
            list = (List<Object>) (List) DalriZaApplication.getInstance()
                    .getDatabaseHandler()
                    .getArticlesByCategory(extras.getString("categoryUrl"));
            // The shared category list singleton feeds the menu adapter in onPostExecute.
            listOfCategories = DCategoryList.getInstance().getCategoryList();


            category_adUnit = DalriZaApplication.getInstance().getDatabaseHandler().getCategoryAdUnit(categoryUrl);

            return null;


        }


        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



            // The menu list gets its adapter only now, with the current category URL and two false
            // flags, after the footer was added in onCreate.
            categoryListView.setAdapter(new CategoryAdapter(ArticlesActivity.this,
                    listOfCategories, extras.getString("categoryUrl"), false, false));


            articlesList = (List<DArticle>) (List) list;


            // An empty result skips both layouts, but the footer ad setup and progress handling
            // below still run.
            if (articlesList.isEmpty()) {
                // Nothing stored for this category (the feed failed): no articles to show.
            } else if (deviceInfo.isTablet()) {
                ArticlesNewsView articlesNewsView = new ArticlesNewsView(ArticlesActivity.this);
                ArticlesTopNewView articlesTopNewView = new ArticlesTopNewView(ArticlesActivity.this);

                // Tablet layout. Article 0 gets the top view, then pairs (i, i+1) for odd i below
                // size. For 7 articles size is 6, giving pairs (1,2), (3,4) and (5,6). For 8
                // articles size is also 6, so article 7 has no partner and is left out.
                int size;
                if (articlesList.size() % 2 == 1) {
                    size = articlesList.size() - 1;
                } else {
                    size = articlesList.size() - 2;
                }
                horsw.addView(articlesTopNewView.view(articlesList.get(0), extras.getString("category_title")));
                for (int i = 1; i < size; i += 2) {
                    View twoArticles = articlesNewsView.view(articlesList.get(i),
                            articlesList.get(i + 1),
                            extras.getString("category_title"));
                    // Each pair goes in at index 0, so later pairs move left and the top story,
                    // added first, ends at the right end. For 7 articles the strip reads (5,6),
                    // (3,4), (1,2), top, and the delayed full scroll to the right brings the top
                    // story and the first pairs into view.
                    horsw.addView(twoArticles, 0);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horViewArticles);
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                }, 200);

            } else {
                // On phones the first article becomes the large header and is then removed from
                // the list, so the adapter starts at the second article.
                top = (DArticle) list.get(0);
                // The big header's views are looked up inside the inflated big layout, not through
                // the activity.
                ArticlesActivity.this.imageBig = (RecyclingImageView) big.findViewById(R.id.imageBig);
                ArticlesActivity.this.txtBig = (TextView) big.findViewById(R.id.txtBig);

                LinearLayout imgdate = (LinearLayout) big.findViewById(R.id.art_date);
                ViewGroup big_hold = (ViewGroup) big.findViewById(R.id.vg_image_wrapper);
                int w = getWindowManager().getDefaultDisplay().getWidth();
                // The big image box is as wide as the display and 1/1.6 of that tall, for example
                // 720 by 450 px.
                big_hold.setLayoutParams(new RelativeLayout.LayoutParams(w, (int) (w / 1.6)));
                if (top.getImage() != null) {
                    mImageFetcher.loadImage(top.getImage(), imageBig);
                } else
                    imageBig.setBackgroundResource(R.drawable.im_loading_back);

                txtBig.setText(top.getTitle());

                ArticlesActivity.this.category_title = (TextView) catView.findViewById(R.id.category_title);

                Button category_color = (Button) catView.findViewById(R.id.category_color);
                ArticlesActivity.this.category_title.setText(extras.getString("category_title"));

                // The top story's date row uses the same right-to-left build as the article rows,
                // including dropping index 1 when index 2 is 0:00.
                if (top.getDate() != null) {
                    imgdate.removeAllViews();
                    ArrayList<String> datelist;

                    if (DalriZaApplication.getInstance().isOnline()) {
                        datelist = top.getDateArray(ArticlesActivity.this);
                    } else {
                        datelist = top.getDateArray(ArticlesActivity.this);
                    }
                    ArabicTextView datetxt[] = new ArabicTextView[7];
                    for (int i = 2; i >= 0; i--) {
                        if (i == 0 || i == 2) {
                            datetxt[6] = new ArabicTextView(ArticlesActivity.this);
                            datetxt[6].setArabicText(" ");
                            if(System.getProperty("os.name").equals("qnx")){
                                datetxt[6].setPadding(5, 0, 0, 0);
                            }
                            datetxt[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            datetxt[6].setTextColor(Color.parseColor("#707070"));
                            datetxt[6].setGravity(Gravity.RIGHT);
                            imgdate.addView(datetxt[6]);
                        }

                        if (i == 2 && datelist.get(i).equals("0:00 ")) {
                            i--;
                        } else {
                            datetxt[i] = new ArabicTextView(ArticlesActivity.this);
                            datetxt[i].setArabicText(datelist.get(i));

                            datetxt[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            datetxt[i].setTextColor(Color.parseColor("#707070"));
                            datetxt[i].setGravity(Gravity.RIGHT);
                            imgdate.addView(datetxt[i]);
                        }
                    }
                }


                // The tab buttons live in the tabView header. The happy-meter button first loads
                // the voting page into the WebView with the current type, then toggles the panel.
                ArticlesActivity.this.happyMeter = (Button) tabView.findViewById(R.id.happyMeter);
                happyMeter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        load(currentType);
                        happinessView();

                    }
                });


                // Prayer times open on top of this screen.
                ArticlesActivity.this.prayerTime = (Button) tabView.findViewById(R.id.pray_time);
                prayerTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ArticlesActivity.this, PrayerTimeActivity.class);
                        startActivity(intent);

                    }
                });


                ArticlesActivity.this.most_read = (Button) tabView.findViewById(R.id.most_read);
                most_read.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Switches this screen to a fixed most-read feed by finishing and starting
                        // a new instance; the zero transitions before and after suppress the
                        // animation. The new intent carries no ad unit, so the database lookup by
                        // URL decides the ads.
                        Intent intent = new Intent(ArticlesActivity.this, ArticlesActivity.class);

                        intent.putExtra("categoryUrl", "https://media.news.example/rss/mobile/v3/most-read.rss");
                        intent.putExtra("category_title", "الأكثر قراءة");
                        overridePendingTransition(0, 0);
                        finish();
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                    }
                });

                ArticlesActivity.this.expo = (Button) tabView.findViewById(R.id.expo);
                expo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Same switch for a fixed expo feed, without suppressing the transition
                        // animation.
                        Intent intent = new Intent(ArticlesActivity.this, ArticlesActivity.class);

                        intent.putExtra("categoryUrl", "https://media.news.example/rss/mobile/v3/expo2020.rss");
                        intent.putExtra("category_title", "إكسبو 2020");
                        finish();
                        startActivity(intent);
                    }
                });


                ArticlesActivity.this.tabLayout = (RelativeLayout) tabView.findViewById(R.id.tab);


                // The big title's colours follow the same rule as the layout choice: only dayMode
                // gives black on white, and anything else gives white on dark grey.
                if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                    txtBig.setTextColor(Color.parseColor("#000000"));
                    txtBig.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    txtBig.setBackgroundColor(Color.parseColor("#333333"));
                    txtBig.setTextColor(Color.parseColor("#ffffff"));
                }


                // The mode buttons and their labels are looked up from the activity's whole view
                // tree. The expo and most-read labels are looked up from tabView.
                ArticlesActivity.this.dMode = (Button) findViewById(R.id.dMode);
                ArticlesActivity.this.nMode = (Button) findViewById(R.id.nMode);
                ArticlesActivity.this.tabLayout = (RelativeLayout) findViewById(R.id.tab);


                ArticlesActivity.this.dMode_tv = (TextView) findViewById(R.id.dMode_tv);
                ArticlesActivity.this.nMode_tv = (TextView) findViewById(R.id.nMode_tv);


                ArticlesActivity.this.expo_tv = (TextView) tabView.findViewById(R.id.expo_tv);
                ArticlesActivity.this.most_read_tv = (TextView) tabView.findViewById(R.id.most_read_tv);

                // Each mode button commits the new modeChange value and opens the home screen
                // without finishing this one. onCreate reads that key, so the new theme applies to
                // screens created afterwards.
                dMode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        activeMode = "dayMode";
                        editor.putString("modeChange", activeMode);
                        editor.commit();
                        Intent intent = new Intent(ArticlesActivity.this, HomeScreenActivity.class);
                        startActivity(intent);

                    }
                });


                nMode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        activeMode = "nightMode";
                        editor.putString("modeChange", activeMode);
                        editor.commit();
                        Intent intent = new Intent(ArticlesActivity.this, HomeScreenActivity.class);
                        startActivity(intent);
                    }
                });

                ArticlesActivity.this.articles_list = (RelativeLayout) findViewById(R.id.articles_list_background);

                // Only the button for the other mode stays visible: day mode hides the day button
                // and label, and any other value hides the night ones.
                if (prefs.getString("modeChange", "empty").equals("dayMode")) {
                    tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    articles_list.setBackgroundColor(Color.parseColor("#ffffff"));
                    category_title.setTextColor(Color.parseColor("#000000"));
                    dMode.setVisibility(View.GONE);
                    dMode_tv.setVisibility(View.GONE);


                } else {
                    tabLayout.setBackgroundColor(Color.parseColor("#333333"));
                    articles_list.setBackgroundColor(Color.parseColor("#333333"));
                    category_title.setTextColor(Color.parseColor("#ffffff"));
                    nMode.setVisibility(View.GONE);
                    nMode_tv.setVisibility(View.GONE);

                }


                // Opening the top story passes the article's own category URL, while list rows
                // pass this screen's categoryUrl. The top story is not recorded in READARTICLE.
                ArticlesActivity.this.imageBig.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticlesActivity.this, ArticleActivity.class);
                        intent.putExtra("category_url", top.getCategoryUrl());
                        intent.putExtra("article_url", top.getUrl());
                        intent.putExtra("category_title", extras.getString("category_title"));
                        startActivityForResult(intent, 1);
                    }
                });
                list.remove(0);

                // The ad row goes in before the adapter gets the list and is notified, so the
                // ListView's count includes the ad. With two or fewer remaining articles no ad
                // row is added.
                AdManagerAdView mGoogleAdView = new AdManagerAdView(ArticlesActivity.this);
                // For 5 remaining articles the list becomes art, art, ad, art, art, art, which is
                // six rows. With exactly 2 articles nothing is inserted.
                if (list.size() > 2)
                    list.add(2, mGoogleAdView);

                articlesAdapter.setdata(list);
                articlesAdapter.notifyDataSetChanged();

            }


            // categoryTitle is recomputed from the feed URL the same way as in getView, whether or
            // not any articles were found.
            String[] fragments = categoryUrl.split("/");
            String fileName = fragments[fragments.length - 1];
            String titles[] = fileName.split("\\.");
            categoryTitle = titles[0];

            // The footer banner is set up only when online: after 3 s on tablets with a
            // leaderboard size, and after 1.5 s on phones with a banner size. Tablets build their
            // unit id from the stored unit as described below; phones use the stored unit as it
            // is.
            if (deviceInfo.isTablet()) {
                if (DalriZaApplication.getInstance().isOnline()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManagerAdView adsFooter = (AdManagerAdView) findViewById(R.id.adv_footer_sec);
                            categoryAdView = new AdManagerAdView(ArticlesActivity.this);
                            categoryAdView.setAdSizes(AdSize.LEADERBOARD, new AdSize(728, 90));

                            // The ad unit is split on "/". For "/1/x/y/z" this gives ["", "1",
                            // "x", "y", "z"], so the expo feed gets the banner prefix plus "/y/z"
                            // and every other feed gets the prefix plus "/y". A unit with fewer
                            // than four segments, or five for the expo feed, or none stored,
                            // gets no footer ad.
                            String expo2020AdUnit = "";
                            String arrAds[] = category_adUnit == null ? new String[0] : category_adUnit.split("/");
                            if (arrAds.length < (categoryUrl.equals("https://media.news.example/rss/mobile/v3/expo2020.rss") ? 5 : 4))
                                return;
                            if (categoryUrl.equals("https://media.news.example/rss/mobile/v3/expo2020.rss")){
                                 expo2020AdUnit = getString(R.string.albbanner) + "/" + arrAds[3] + "/" + arrAds[4];
                                Log.d("expo2020AdUnit******", expo2020AdUnit);
                            } else {
                                expo2020AdUnit = getString(R.string.albbanner) + "/" + arrAds [3];
                                Log.d("else expo2020AdUnit-", expo2020AdUnit);

                            }
                            categoryAdView.setAdUnitId(expo2020AdUnit);

                            adsFooter.removeAllViews();
                            adsFooter.addView(categoryAdView);
                            AdManagerAdRequest request = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("topic", catTitle)
                                    .addCustomTargeting("stopic", "")
                                    .addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "category")
                                    .addCustomTargeting("pos", "Leaderboard")
                                    .build();
                            categoryAdView.loadAd(request);
                            Log.d("adRequest:Leaderboard:", "topic:" + catTitle + ", stopic:, platform: app, pt: category, pos: Leaderboard ,Id: " + expo2020AdUnit);
                        }
                    }, 3000);
                }
            } else {
                if (DalriZaApplication.getInstance().isOnline()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManagerAdView adsFooter = (AdManagerAdView) findViewById(R.id.adv_footer_sec);
                            categoryAdView = new AdManagerAdView(ArticlesActivity.this);
                            categoryAdView.setAdSizes(AdSize.BANNER, new AdSize(320, 50));
                            categoryAdView.setAdUnitId(category_adUnit);

                            adsFooter.removeAllViews();
                            adsFooter.addView(categoryAdView);
                            AdManagerAdRequest request = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("topic", catTitle)
                                    .addCustomTargeting("stopic", "")
                                    .addCustomTargeting("platform", "app")
                                    .addCustomTargeting("pt", "category")
                                    .addCustomTargeting("pos", "Leaderboard")
                                    .build();
                            // On phones the request goes out only when a unit is stored, but the
                            // ad view is attached either way.
                            if (category_adUnit != null) {
                                categoryAdView.loadAd(request);
                            }
                            Log.d("adRequest:Leaderboard:", "topic:" + catTitle + ", stopic:, platform: app, pt: category, pos: Leaderboard ,Id: " + category_adUnit);

                        }
                    }, 1500);
                }
            }

            // The progress layout is hidden and stops taking taps whatever the outcome of the
            // load.
            llProgres.setVisibility(View.GONE);
            llProgres.setClickable(false);
            // top is set only in the phone branch, so only phones get this listener. Every scroll
            // event and every scroll-state change calls loadImage for the top image again.
            if (top != null)
                ArticlesActivity.this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        mImageFetcher.loadImage(top.getImage(), imageBig);
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totleItemCount) {
                        mImageFetcher.loadImage(top.getImage(), imageBig);

                    }
                });
        }

    }

    /**
     * Holds the pending loader until onResume's runnable executes it and sets this field to null.
     */
    private GetArticlesAsync mGetArticlesAsync;


    @Override
    protected void onDestroy() {
        // The footer and in-list ads are destroyed before super.onDestroy. The image fetchers are
        // released after it.
        if (categoryAdView != null) {
            categoryAdView.destroy();
        }
        // destroyAdView covers only the most recent in-list fluid ad; the footer banner is
        // destroyed just above.
        destroyAdView();

        super.onDestroy();
        ImageFetcherHolder.Type.onDestroy(this);

    }


    /**
     * gettingcategoryname is set from the category_title extra in onCreate, and gettingcategoryurl
     * in gettinganalytics. The Firebase calls use the URL.
     */
    String gettingcategoryname;
    String gettingcategoryurl;
    private Tracker mTracker;
    Bundle extras;
    CategoryAdapter catAdapter;
    ListView categoryListView;
    List<DCategory> listOfCategories;
    /**
     * list is the working list shared with ListAdapter and with articlesList on phones.
     */
    List<Object> list, list2;
    String categoryUrl;
    private AdManagerAdView categoryAdView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sends one Google Analytics event through the application's default tracker, with the
     * category URL as screen name and label. It does nothing when the tracker is null, and any
     * exception is logged rather than thrown.
     */
    public void gettinganalytics() {
        try {
            gettingcategoryurl = extras.getString("categoryUrl");
            DalriZaApplication application = (DalriZaApplication) getApplication();
            mTracker = application.getDefaultTracker();

            if (mTracker != null) {
                mTracker = application.getDefaultTracker();
                mTracker.setScreenName(gettingcategoryurl);
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_viewCategory")
                        .setAction("viewCategory")
                        .setLabel(gettingcategoryurl)
                        .build());
            }
        } catch (Exception e) {
            Log.e("gettingAnalytics():", e.getMessage());
        }
    }

    /**
     * Logs a select_content event with the category URL as item id and content type, then sets the
     * current screen name. Tablets append _Tab to the class name, giving ArticlesActivity_Tab.
     */
    private void setmFirebaseAnalytics() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, gettingcategoryurl);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Category Page");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, gettingcategoryurl);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        if (!deviceInfo.isTablet()) {
            mFirebaseAnalytics.setCurrentScreen(this, gettingcategoryurl, getClass().getSimpleName());
        } else {
            mFirebaseAnalytics.setCurrentScreen(this, gettingcategoryurl, getClass().getSimpleName().concat("_Tab"));
        }
    }



    /**
     * Back closes the category menu first and finishes the screen only when the menu is already
     * closed. The happiness panel is not checked here.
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

    View click;

    /**
     * Each call builds a new MenuCategory with the current flag and takes back the new state.
     * While the menu is open the back button is not clickable and a header tap closes the menu;
     * once it is closed the header stops taking clicks.
     */
    public void showCat() {

        MenuCategory mc = new MenuCategory(ArticlesActivity.this, home, cat, showCat, menu);
        showCat = mc.ShowCat();
        if (showCat == true) {
            back.setClickable(false);
            rlHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCat();
                    click.setClickable(false);
                    click.setBackgroundColor(Color.parseColor("#00000000"));
                }
            });
        } else {
            back.setClickable(true);
            rlHeader.setClickable(false);
        }


    }

    RelativeLayout rlHeader;
    View viewHappiness;

    /**
     * Toggles the happiness panel the same way: HappinessMeter gets the current flag and returns
     * the new one. While the panel is open, the tap-catcher view is shown and clickable, and a
     * header tap closes the panel.
     */
    public void happinessView() {

        HappinessMeter hm = new HappinessMeter(ArticlesActivity.this, home, relativeHappiness, happiness, menu);
        happiness = hm.viewHappiness(happiness);

        if (happiness == true) {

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
     * Builds a VotingRequest for the chosen type, sets the SDK's post URL and loads the voting
     * page into the happiness WebView. The User object is sent empty, and the header timestamp
     * comes from Utils.getUTCDate.
     */
    private void load(final TYPE type) {
        currentType = type;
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
            // The transaction id ends in the current time in milliseconds, so each transaction
            // vote gets a different id.
            transaction.setTransactionID("Happiness Vote " + new Date().getTime());
            request.setTransaction(transaction);
        } else {
            Application application = new Application("ae.dalriza", "https://play.google.com/store/apps/details?id=ae.dalriza", "SMARTAPP", "ANDROID");
            application.setNotes("MobileSDK Vote");
            request.setApplication(application);
        }

        Header headers = new Header();
        headers.setTimeStamp(Utils.getUTCDate());
        headers.setServiceProvider(SERVICE_PROVIDER);
        if (type == TYPE.WITH_MICROAPP) {
            headers.setMicroApp(MICRO_APP);
            headers.setMicroAppDisplay(MICRO_APP);
        }
        request.setHeader(headers);
        request.setUser(user);

        String happinessUrl = "https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService";

        VotingManager.setHappinessUrl(happinessUrl);
        VotingManager.loadHappiness(happinessMeter, request, SECRET, SERVICE_PROVIDER, CLIENT_ID, LANGUAGE);
    }


    /**
     * Detaches the listener, destroys the fluid ad and removes it from its container, then clears
     * both fields, so a second call does nothing. fluidAdViewCategory must be set whenever the ad
     * view is; getView sets them together.
     */
    private void destroyAdView() {

        if (categoryFluidAdView != null) {

            adRequest = null;
            categoryFluidAdView.removeAllViews();
            categoryFluidAdView.setAdListener(null);
            categoryFluidAdView.destroy();
            categoryFluidAdView.setEnabled(false);
            fluidAdViewCategory.removeView(categoryFluidAdView);

            categoryFluidAdView = null;
            fluidAdViewCategory = null;
        }
    }


    private AdManagerAdView categoryFluidAdView;
    private RelativeLayout fluidAdViewCategory;
    private AdManagerAdRequest adRequest;
    private String categoryTitle;

    /**
     * Ignores both arguments and returns the one fetcher created in onCreate.
     */
    @Override
    public ImageFetcher getImageFetcher(Type type, boolean createIfNotExisting) {

        return mImageFetcher;
    }

    /**
     * Reads the installed versionName of this app's own package and starts the version check in
     * the background.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;

        new ForceUpdateAsync(currentVersion, ArticlesActivity.this).execute();
    }

    /**
     * Reads the latest published version from the public store page in the background. In
     * onPostExecute it shows an update dialog that cannot be dismissed when the installed version
     * is older.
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
                // The page is fetched with Jsoup using a 30 s timeout and a fixed desktop browser
                // user agent, and the version is the own text of the eighth element that matches
                // the selector. Any failure, including fewer than eight matches, is swallowed and
                // leaves latestVersion null, so no dialog appears.
                latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();

            } catch (Exception e) {
            }

            return latestVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // For installed 2.3.1 against latest 2.4, the parts 2 and 2 match, then 3 is below
                // 4, so the dialog shows. For 2.3 against 2.3.1 only two parts are compared; they
                // match and nothing happens. A non-numeric part throws NumberFormatException,
                // which is logged.
                if (latestVersion != null && !latestVersion.isEmpty()) {
                    String[] currentParts = currentVersion.split("\\.");
                    String[] latestParts = latestVersion.split("\\.");
                    // the first differing version part decides whether an update is needed
                    for (int i = 0; i < Math.min(currentParts.length, latestParts.length); i++) {
                        int current = Integer.parseInt(currentParts[i]);
                        int latest = Integer.parseInt(latestParts[i]);
                        if (current != latest) {
                            if (current < latest) {
                                showForceUpdateDialog();
                            }
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Log.e("NumberForException*****", e.getMessage());
            }
            super.onPostExecute(result);
        }

        public void showForceUpdateDialog() {
            // The dialog cannot be dismissed with back or an outside tap. Update opens the store
            // app through a market URI, falls back to the web store page when no app handles that
            // URI, and then cancels the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.AppTheme));

            alertDialogBuilder.setTitle(this.context.getString(R.string.youAreNotUpdatedTitle));
            alertDialogBuilder
                    .setMessage(this.context.getString(R.string.youAreNotUpdatedMessage))
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ForceUpdateAsync.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ForceUpdateAsync.this.context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                ForceUpdateAsync.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ForceUpdateAsync.this.context.getPackageName())));
                            }
                            dialog.cancel();
                        }
                    });
            // isFinishing belongs to the enclosing activity, so no dialog is shown once this
            // screen is closing.
            if (!isFinishing())
                alertDialogBuilder.show();
        }
    }
}
