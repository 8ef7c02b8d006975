/*
 * Shows the home screen in day or night layout and fills it from the index feed. On each start
 * GetIndexAsync reads the feed when the device is online, then fills the category list and asks
 * MenuCategory to redraw the tiles. The side panel and the happiness panel are each toggled by
 * handing their current open flag to a new MenuCategory or HappinessMeter, which returns the new
 * flag; the flags decide what the back key closes first. One image fetcher is made in onCreate and
 * given to every caller of getImageFetcher.
 */
package ae.dalriza;

import ae.dalriza.adapter.CategoryAdapter;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.ArticleParser;
import ae.dalriza.parser.Keys;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.parser.data.DCategoryList;
import ae.dalriza.utils.DeviceInformation;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.view.NoInternetDialog;
import ae.dsg.happiness.Application;
import ae.dsg.happiness.Header;
import ae.dsg.happiness.User;
import ae.dsg.happiness.Utils;
import ae.dsg.happiness.VotingManager;
import ae.dsg.happiness.VotingRequest;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.net.URL;
import java.util.List;

/**
 * The launcher: loads the index feed into the database, then shows the top news of each category
 * through MenuCategory (list on phones, strip on tablets). An article_url extra (from the push
 * handlers) is handed on to ArticleActivityHome.
 */
public class HomeScreenActivity extends FragmentActivity implements ImageFetcherHolder {

    RelativeLayout home, cat, rlHeader, relativeHappiness;
    Button menu;
    View click, viewHappiness;
    ListView categoryListView;
    LinearLayout progress;
    boolean showCat, happiness;
    MenuCategory homeScreen;
    private ImageFetcher mImageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view exists so that MenuCategory and the pages it opens can ask this
        // activity for a fetcher; getImageFetcher returns this one for every type.
        mImageFetcher = ImageFetcherHolder.Type.PREVIEWS.getImageFetcher(this);
        SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Only the stored value "dayMode" selects the day layout; a missing key reads as "empty"
        // and so gives the night layout.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            setContentView(R.layout.home);
        } else {
            setContentView(R.layout.home_night);
        }

        home = (RelativeLayout) findViewById(R.id.relativeHome);
        cat = (RelativeLayout) findViewById(R.id.relativeCategory);
        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
        progress = (LinearLayout) findViewById(R.id.progresLayout);
        categoryListView = (ListView) findViewById(R.id.catList);
        relativeHappiness = (RelativeLayout) findViewById(R.id.relativeHappiness);
        menu = (Button) findViewById(R.id.buttonHeader);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cat.getLayoutParams();
        // The category panel's width is a share of the screen: on a tablet 1080 px / 4.5 = 240 px,
        // on a phone 1080 px / 1.6161 = 668 px after the cast drops the fraction. Each branch
        // hides the other form's container and gives MenuCategory its own one.
        if (new DeviceInformation(this).isTablet()) {
            layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 4.5);
            findViewById(R.id.listMain).setVisibility(View.GONE);
            homeScreen = new MenuCategory(this, home, cat, false, menu,
                    (LinearLayout) findViewById(R.id.forTablet), rlHeader, progress);
        } else {
            layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 1.6161);
            findViewById(R.id.horScrollViewDva).setVisibility(View.GONE);
            homeScreen = new MenuCategory(this, home, cat, false, menu,
                    (ListView) findViewById(R.id.listMain), rlHeader, progress);
        }
        cat.setLayoutParams(layoutParams);

        click = findViewById(R.id.viewForClick);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCat();
            }
        });
        click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCat();
            }
        });
        // The overlay starts inert and only catches taps while the category panel is open; showCat
        // switches it.
        click.setClickable(false);

        viewHappiness = findViewById(R.id.happyviewForClick);
        viewHappiness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                happinessView();
            }
        });
        // load prepares the happiness WebView before happinessView opens the panel, so the page is
        // requested before it is shown.
        findViewById(R.id.happyMeter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
                happinessView();
            }
        });

        View footer = getLayoutInflater().inflate(R.layout.footer, null, false);
        // The footer's switch entry is hidden on this screen.
        footer.findViewById(R.id.txt_switch).setVisibility(View.GONE);
        footer.findViewById(R.id.txt_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, InfoActivity.class));
            }
        });
        footer.findViewById(R.id.privacy_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, PrivacyPolicyActivity.class));
            }
        });
        footer.findViewById(R.id.contact_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mail("اتصل بنا");
            }
        });
        footer.findViewById(R.id.complain_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mail("الشكاوى والمقترحات");
            }
        });
        // If the package cannot be found, the version label keeps the text from the layout.
        try {
            ((TextView) footer.findViewById(R.id.version_info)).setText(getString(R.string.version_info) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The footer is added here, before GetIndexAsync sets the adapter; older Android versions
        // accept a footer only before setAdapter.
        categoryListView.addFooterView(footer);

        // A push notification brings this screen forward with the article to open.
        if (getIntent().getStringExtra("article_url") != null) {
            // This screen still goes on to load the index below the article, so going back from
            // the article lands on a filled home screen.
            startActivity(new Intent(this, ArticleActivityHome.class).putExtras(getIntent()));
        }
        new GetIndexAsync().execute();
    }

    /**
     * Opens an email composer with the given subject; with no app to take it, a toast is shown
     * instead of a crash.
     */
    private void mail(String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@news.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            startActivity(Intent.createChooser(intent, "Send mail"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the index feed into the database when online, then shows what is stored: the home
     * tiles and the category panel, or the no-internet dialog when nothing is stored.
     */
    class GetIndexAsync extends AsyncTask<Void, Void, List<DCategory>> {

        @Override
        protected void onPreExecute() {
            // The clickable overlay takes the touches while loading, so the views beneath cannot
            // be used.
            progress.setVisibility(View.VISIBLE);
            progress.setClickable(true);
        }

        @Override
        protected List<DCategory> doInBackground(Void... params) {
            // Offline, nothing is fetched and the result is only what was stored before. A failed
            // parse is printed and also falls back to the stored list.
            if (DalriZaApplication.getInstance().isOnline()) {
                try {
                    // The listener methods are empty: progress and the splash section are ignored
                    // here.
                    ArticleParser.getArticleFromUrl(new URL(Keys.url), new ArticleParser.GetArticleListener() {
                        public void showProgress(Integer... progress) {
                        }

                        public void splashSectionParsed(int delay, String splashUrl) {
                        }

                        public void splashSectionEmpty() {
                        }

                        public void onConnectionError() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return DCategoryList.getInstance().getCategoryList();
        }

        @Override
        protected void onPostExecute(List<DCategory> list) {
            progress.setVisibility(View.GONE);
            progress.setClickable(false);
            // With nothing stored, for example on a first start without a network, only the dialog
            // is shown; the list and tiles stay empty.
            if (list == null || list.isEmpty()) {
                new NoInternetDialog(HomeScreenActivity.this).show();
                return;
            }
            // "topnews" is the current value, so a row is coloured as current only if its category
            // URL equals that text.
            categoryListView.setAdapter(new CategoryAdapter(HomeScreenActivity.this, list, "topnews", false, true));
            homeScreen.refreshHomeScreen();
        }
    }

    public void showCat() {
        // MenuCategory gets the present state and returns the new one; while the panel is open the
        // overlay dims the screen with black at alpha 0x66 (about 40%) and a tap on it closes the
        // panel.
        showCat = new MenuCategory(this, home, cat, showCat, menu).ShowCat();
        click.setClickable(showCat);
        click.setBackgroundColor(Color.parseColor(showCat ? "#66000000" : "#00000000"));
    }

    public void happinessView() {
        // The happiness overlay is visible only while the panel is open, and a tap on it calls
        // this method again to close it.
        happiness = new HappinessMeter(this, home, relativeHappiness, happiness, menu).viewHappiness(happiness);
        viewHappiness.setVisibility(happiness ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the voting request (application, header with the current UTC time, empty user) and
     * has VotingManager load the voting page into the happiness WebView.
     */
    private void load() {
        VotingRequest request = new VotingRequest();
        Application application = new Application("ae.dalriza", "https://play.google.com/store/apps/details?id=ae.dalriza", "SMARTAPP", "ANDROID");
        application.setNotes("MobileSDK Vote");
        request.setApplication(application);
        Header headers = new Header();
        headers.setTimeStamp(Utils.getUTCDate());
        headers.setServiceProvider("DMIP");
        request.setHeader(headers);
        request.setUser(new User());
        VotingManager.setHappinessUrl("https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService");
        VotingManager.loadHappiness((WebView) findViewById(R.id.webViewHappiness), request,
                "YOUR_HAPPINESS_SECRET", "DMIP", "YOUR_HAPPINESS_CLIENT_ID", "ar");
    }

    @Override
    public void onBackPressed() {
        // Back closes the category panel first, then the happiness panel, and only then leaves the
        // screen.
        if (showCat) {
            showCat();
        } else if (happiness) {
            happinessView();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageFetcherHolder.Type.onResume(this);
    }

    @Override
    protected void onPause() {
        // The fetcher hooks run before the base pause and after the base destroy.
        ImageFetcherHolder.Type.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageFetcherHolder.Type.onDestroy(this);
    }

    @Override
    public ImageFetcher getImageFetcher(Type t, boolean createIfNotExisting) {
        return mImageFetcher;
    }
}
