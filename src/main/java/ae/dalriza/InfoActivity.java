/*
 * Builds a right-to-left information and contact screen, with a slide-out category menu and a
 * check that prompts the user to update the app. onCreate picks the screen orientation from the
 * device type. It then reads the saved day or night choice and builds one of two nearly identical
 * view trees into aboutScroll, each splitting again on whether the os.name property is qnx. The
 * category list gets a footer with a notification toggle, mail links, a privacy link and the
 * version label. Two AsyncTasks then run: one fills the list with categories, the other reads the
 * published version and may show a blocking dialog.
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
import org.jsoup.nodes.Document;

/**
 * Nearly every view below the header is built in code inside onCreate rather than in XML. Day and
 * night colours come from which branch runs, not from themes. The showCat flag is shared by the
 * menu button, the header, the overlay and the back key, and all of them change it only through
 * showCat().
 */
public class InfoActivity extends FragmentActivity {
    /**
     * Set to an empty ArrayList in onCreate, then replaced on a worker thread by GetCategoryAsync
     * before its onPostExecute passes it to the adapter.
     */
    List<DCategory> listOfCategories;
    /**
     * back and change are made unclickable while the menu is open and clickable again when it
     * closes; menu opens the menu.
     */
    private Button menu, change, back, dMode, nMode, expo, share;
    ListView categoryListView;
    /**
     * cat is the slide-out category panel and home the main content; both are handed to
     * MenuCategory on every toggle.
     */
    private RelativeLayout cat, home;
    /**
     * Only written just before being stored under the modeChange key, so it holds the mode the
     * user most recently switched to.
     */
    private String activeMode;
    /**
     * The MyPreferences file; its modeChange key decides which mode button is shown and which
     * content branch is built.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor;
    RelativeLayout rlHeader;
    private TextView dMode_tv, nMode_tv;
    /**
     * Stays null on the qnx path, because the switch is only looked up in the other branch;
     * onStart checks for that.
     */
    private ToggleButton notificationsSwitch;
    /**
     * Holds the notification on/off status written by the toggle and read back in onStart.
     */
    private Preferences mPrefs;

    Bundle extras;
    /**
     * True while the category panel is open. It is overwritten by each MenuCategory.ShowCat()
     * result and read by onBackPressed.
     */
    boolean showCat = false;

    /**
     * Full-area overlay that the menu button darkens and makes clickable while the panel is open;
     * the close paths clear it again.
     */
    View click;
    /**
     * Builds the whole screen in one pass: header and mode buttons, the panel width, the list
     * footer, the about text, contact rows, social icons, and finally the category load. The
     * update check starts near the top, but its result arrives only after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInformation deviceInformation =	new DeviceInformation(this);
        // Tablets ask for landscape and then for sensor landscape; the second call replaces the
        // first, so tablets may turn between both landscape directions. Phones are held in
        // portrait.
        if (deviceInformation.isTablet())
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The about layout supplies the header buttons, the overlay, the category panel and list,
        // and the aboutScroll container that the code below fills.
        setContentView(R.layout.about);
        rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
        click = (View)findViewById(R.id.viewForClick);
        back = (Button)findViewById(R.id.buttonHeaderBack);
        // Back in the header only finishes this screen; the hardware back key has its own logic in
        // onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The heading keeps its HTML breaks on the non-qnx paths, where it goes through
        // Html.fromHtml. On qnx the plain string is set directly, with padding standing in for the
        // breaks.
        String aboutText = "<br>"+"البيان الالكتروني"+" <br>";
        // On the QNX (BlackBerry) runtime texts are shown as plain text instead of HTML
        String os = System.getProperty("os.name");
        if (os.equals("qnx")) {
            aboutText = "البيان الالكتروني";
        } else {
            aboutText = "<br>"+"البيان الالكتروني"+" <br>";
        }
        // The update check starts only when the application reports being online. forceUpdate
        // hands the work to ForceUpdateAsync, whose dialog can appear at any later point while
        // this screen is shown.
        DalriZaApplication app = DalriZaApplication.getInstance();
        if (app.isOnline()) {
            forceUpdate();
        }

        // Only the qnx paths use this array, one TextView per entry. The other paths render an
        // HTML copy of the same paragraphs, so a wording change has to be made in every copy.
        String[] about = {
            "بادرت «البيان» إلى دخول عالم النشر الإلكتروني، ففتحت بوابة على شبكة الانترنت www.news.example في العام 1998 فحققت بذلك سبقاً على الصعيد المحلي والخليجي والعربي ، واستفادة من معطيات التكنولوجيا أطلقت «البيان»  في مارس 2003 خدمة الرسائل الهاتفية الإخبارية عبر الــ SMS بواسطة رسائل نصيّة قصيرة عبر الهاتف المتحرك «موبايل» .",
            "وفي يونيو 2003 دخلت «البيان» عصر الصحافة الإلكترونية فأضافت بعداً جديداً إلى موقعها الإلكتروني وجمعت بين الصحيفة الورقية والإلكترونية.",
            "استلمت إدارة الموقع الالكتروني السيدة ليلى سالم منذ العام 2005  وقد شهد الموقع مذاك إضافات تطويرية  ضمن كادر وظيفي مكون من محررين ومنفذي إنترنت  يعملون بجد واجتهاد ويتناوبون العمل على مدار الساعة .",
            "وفي 10 مايو 2010 الذي يصادف الذكرى الـ30 لإنطلاقة البيان ، ومواكبة للتطور التقني والمعلوماتي أطلقت البيان خدمة \"البيان موباي \" وهي خدمة إخبارية  مجانية خاصة لمستخدمي الهواتف الذكية \" black berry\" و \"iPhone\"  يتم تغذيتها بأحدث الأخبار والتطورات على الساحة المحلية والإقليمية والدولية على مدار الساعة.",
            "وفي العام 2011 بادرت البيان لمواكبة التطورات التقنية في العالم فأطلقت موقعها بحلة عصرية تفاعلية تشمل أحدث التقنيات في عالم الصحافة الإلكترونية .",
            "كما أطلقت البيان صفحاتها الخاصة على مختلف مواقع التواصل الاجتماعي مثل \"الفيسبوك\" و \"التويتر\" و \"جوجل+\" و \" لينكد إن\" للتواصل المباشر وتبادل الآراء ووجهات النظر مع قرّاء البيان حول العالم. ",
            "و أطلقت البيان قناة خاصة على موقع اليوتيوب وعبر هذه القناة دشّنت سلسلة \"دردشات البيان\" لتكون ثاني صحيفة عربية تطلق هذه الدردشات ، وقد استقطبت أكثر من 4.2 مليون مشاهدة خلال عامها الأول.",
            "في العام 2012 استطاعت البيان أن تحقق المركز الأول \"عربيا\" على قائمة أكثر الصحف العربية حضورا على شبكات التواصل الاجتماعي والتي تصدرها مجلة فوربس الشرق الأوسط .",
            "وحرصا من البيان  الإلكتروني على الانتشار لأكبر شريحة من القراء أطلقت:",
            "     - بوابة \"صفحتي\" وهي مساحة حرة للقارئ نحو عالم التعبير الحر و المشاركة بالكلمة و الصورة و الفيديو عن انعكاسات و تداعيات الحياة من حوله في مختلف المجالات.",
            "     - خدمة \" أخباري\" وهي عبارة عن نشرة إخبارية مجانية تصل القارئ ثلاث مرات يوميا متضمنة آخر مستجدات الأحداث الإقليمية والعالمية."
        };
        String email;

        menu = (Button) findViewById(R.id.buttonHeader);
        change = (Button) findViewById(R.id.buttonHeaderChange);
        ImageView logo = (ImageView) findViewById(R.id.ivheader);
        // getLayoutParams returns the view's own params object. Adding the LEFT_OF rule and
        // passing it back through setLayoutParams makes the layout apply the new rule and place
        // the logo beside the menu button.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logo
                .getLayoutParams();
        logoParams.addRule(RelativeLayout.LEFT_OF, R.id.buttonHeader);
        logo.setLayoutParams(logoParams);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InfoActivity.this, HomeScreenActivity.class);
                // With CLEAR_TOP, if the home screen is already in this task, every activity above
                // it, including this one, is removed. It is brought forward instead of a second
                // copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The change button is hidden, but showCat still toggles whether it can be clicked, so it
        // must stay non-null in the layout.
        change.setVisibility(View.GONE);
        Button refresh = (Button) findViewById(R.id.buttonHeaderRefresh);
        refresh.setVisibility(View.GONE);
        // The editor is kept in a field so both mode listeners write through the same object.
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        dMode = (Button) findViewById(R.id.dMode);
        nMode = (Button) findViewById(R.id.nMode);

        dMode_tv = (TextView) findViewById(R.id.dMode_tv);
        nMode_tv = (TextView) findViewById(R.id.nMode_tv);
        // Only an exact dayMode value counts as day. The default empty, nightMode, or anything
        // else hides the night button and shows the day one, so each screen offers only the mode
        // it is not in.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            dMode.setVisibility(View.GONE);
            dMode_tv.setVisibility(View.GONE);
        } else {
            nMode.setVisibility(View.GONE);
            nMode_tv.setVisibility(View.GONE);
        }

        dMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activeMode = "dayMode";
                // commit writes synchronously, so the new mode is stored before the home screen
                // starts and reads it. finish then drops this screen, so back cannot return to a
                // copy drawn in the old colours.
                editor.putString("modeChange", activeMode);
                editor.commit();
                Intent intent = new Intent(InfoActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });

        nMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activeMode = "nightMode";
                // Mirror of the day button: stores nightMode, restarts the home screen and
                // finishes this one.
                editor.putString("modeChange", activeMode);
                editor.commit();
                Intent intent = new Intent(InfoActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });


        cat = (RelativeLayout) findViewById(R.id.relativeCategory);
        home = (RelativeLayout) findViewById(R.id.relativeHome);
        // The panel width is the display width in pixels divided by 1.6161, truncated by the int
        // cast. For example, a 1080 px wide display gives 1080 / 1.6161 = 668.27, so the panel is
        // 668 px wide.
        RelativeLayout.LayoutParams layoutParamsWall = (RelativeLayout.LayoutParams) cat.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        layoutParamsWall.width = (int) ((display.getWidth()) / 1.6161);

        cat.setLayoutParams(layoutParamsWall);
        // The panel starts closed, so the first menu press opens it.
        showCat = false;
        categoryListView = (ListView) findViewById(R.id.catList);

        mPrefs = new Preferences(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so it is attached nowhere until addFooterView puts it under
        // the category list further down.
        View footer = inflater.inflate(R.layout.footer, null, false);

        ViewGroup txtSwitchLayout = (ViewGroup) footer
                .findViewById(R.id.txt_switch);
        // On qnx the toggle row is hidden and the switch is never looked up, which leaves
        // notificationsSwitch null for onStart.
        String qos = System.getProperty("os.name");
        if (qos.equals("qnx")) {
            txtSwitchLayout.setVisibility(View.GONE);
        } else {
            notificationsSwitch = (ToggleButton) footer
                    .findViewById(R.id.notifications_switch);
            notificationsSwitch
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // The push subscription and the stored status are always changed
                            // together, so the value onStart restores matches what was last sent.
                            // This listener also fires when onStart calls setChecked with a value
                            // different from the current one.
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
        TextView txt_info = (TextView) footer.findViewById(R.id.txt_info);

        txt_info.setText(getString(R.string.new_info));

        txt_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts another InfoActivity on top of this one with no flags, so back from the
                // new copy returns to this one.
                Intent i = new Intent(InfoActivity.this, InfoActivity.class);
                startActivity(i);
            }
        });
        TextView txt_contact_info = (TextView) footer
                .findViewById(R.id.contact_info);
        txt_contact_info.setText(getString(R.string.contact_info));

        txt_contact_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String emailString = "info@news.example";
                // ACTION_SENDTO with a mailto URI matches only apps that handle mailto. The
                // subject extra marks this as the contact message, and the chooser lets the user
                // pick the app.
                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", emailString, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "اتصل بنا");
                try {
                    startActivity(Intent.createChooser(emailIntent,
                            "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(InfoActivity.this,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        TextView txt_complain_info = (TextView) footer
                .findViewById(R.id.complain_info);
        txt_complain_info.setText(getString(R.string.complain_info));

        txt_complain_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same address and chooser as the contact link above; only the subject differs,
                // marking the message as a complaint or suggestion.
                String emailString = "info@news.example";
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", emailString, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "الشكاوى والمقترحات");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(InfoActivity.this,
                            "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView txt_privacy_info = (TextView) footer
                .findViewById(R.id.privacy_info);
        txt_privacy_info.setText(getString(R.string.privacy_info));

        txt_privacy_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InfoActivity.this,
                        PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        TextView txt_version_info = (TextView) footer
                .findViewById(R.id.version_info);
        // The label starts as the bare resource text. If the package lookup below throws
        // NameNotFoundException, the stack trace is printed and that bare text stays.
        txt_version_info.setText(getString(R.string.version_info));

        PackageInfo info = null;
        try {
            info = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);

            PackageManager manager = getApplicationContext()
                    .getPackageManager();

            String version = info.versionName;
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "dd/MM/yyyy hh:mm:ss.SSS");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(info.lastUpdateTime);
            // On success the label becomes the resource text, a space, the versionName from the
            // package info, and a fixed Arabic suffix.
            txt_version_info.setText(getString(R.string.version_info)
                    + " "
                    + version + " , 13 فبراير 2023");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Toggles the panel through showCat, then darkens the overlay with a translucent black and
        // makes it clickable. The close paths in onBackPressed and the header listener undo both.
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCat();
                click.setClickable(true);
                click.setBackgroundColor(Color.parseColor("#66000000"));
            }

        });

        // Two typefaces loaded from the app assets are shared by the text views built below: bold
        // for headings and the intro, regular for body text.
        Typeface bold = Typeface.createFromAsset(getAssets(),
                "font/dubai_w23_bold.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(),
                "font/dubai_w23_regular.ttf");
        LinearLayout aboutScroll = (LinearLayout) findViewById(R.id.aboutScroll);
        // One horizontal row shared by both branches. On the non-qnx paths it first gets the first
        // phone number and its label, and later the advertising number and its label.
        LinearLayout phoneLayout = new LinearLayout(InfoActivity.this);
        phoneLayout.setGravity(Gravity.RIGHT);

        // The footer is added before any adapter is set; on older Android versions ListView
        // rejects footers added after setAdapter. GetCategoryAsync sets the adapter only after
        // onCreate finishes.
        categoryListView.addFooterView(footer);
        listOfCategories = new ArrayList<DCategory>();
        // The day branch runs only for an exact dayMode value. Every other value, including the
        // empty default, builds the dark branch further down.
        if (prefs.getString("modeChange", "empty").equals("dayMode")) {
            TextView intro = new TextView(InfoActivity.this);
            if (os.equals("qnx")) {
                intro.setTypeface(bold);
                intro.setText(aboutText);
                intro.setPadding(20, 40, 20, 40);
            } else {
                intro.setTypeface(bold);
                intro.setText(Html.fromHtml(aboutText));
            }
            // The heading is centred horizontally at 24sp, above the 16sp body text.
            intro.setGravity(Gravity.CENTER_HORIZONTAL);
            intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            aboutScroll.addView(intro);
            // On qnx each paragraph becomes its own padded TextView. Elsewhere one TextView holds
            // the HTML version, with the site address as an anchor.
            if (os.equals("qnx")) {
                for (String aboutPart : about) {
                    TextView text = new TextView(InfoActivity.this);
                    text.setTypeface(regular);
                    text.setText(aboutPart);
                    text.setLinksClickable(true);
                    text.setLinkTextColor(Color.BLUE);
                    text.setAutoLinkMask(Linkify.ALL);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text.setPadding(10, 10, 10, 10);
                    aboutScroll.addView(text);
                }
            } else {
                TextView text = new TextView(InfoActivity.this);
                text.setTypeface(regular);
                // This is the same text as the about array, kept in three places: here, the array
                // and the dark branch. The site address is an anchor, and &nbsp; entities indent
                // the two list items.
                text.setText(
                        Html.fromHtml(
                                "بادرت «البيان» إلى دخول عالم النشر الإلكتروني، ففتحت بوابة على شبكة الانترنت "
                                        + "<a href='www.news.example' style='color:blue'>www.news.example</a>"
                                        + " في العام 1998 فحققت بذلك سبقاً على الصعيد المحلي والخليجي والعربي ، واستفادة من معطيات التكنولوجيا أطلقت «البيان»  في مارس 2003 خدمة الرسائل الهاتفية الإخبارية عبر الــ SMS بواسطة رسائل نصيّة قصيرة عبر الهاتف المتحرك «موبايل» ."
                                        + "<br/><br/>"
                                        + "وفي يونيو 2003 دخلت «البيان» عصر الصحافة الإلكترونية فأضافت بعداً جديداً إلى موقعها الإلكتروني وجمعت بين الصحيفة الورقية والإلكترونية.<br/><br/>"
                                        + "استلمت إدارة الموقع الالكتروني السيدة ليلى سالم منذ العام 2005  وقد شهد الموقع مذاك إضافات تطويرية  ضمن كادر وظيفي مكون من محررين ومنفذي إنترنت  يعملون بجد واجتهاد ويتناوبون العمل على مدار الساعة ."
                                        + "<br/><br/>"
                                        + "وفي 10 مايو 2010 الذي يصادف الذكرى الـ30 لإنطلاقة البيان ، ومواكبة للتطور التقني والمعلوماتي أطلقت البيان خدمة \"البيان موباي \" وهي خدمة إخبارية  مجانية خاصة لمستخدمي الهواتف الذكية \" black berry\" و \"iPhone\"  يتم تغذيتها بأحدث الأخبار والتطورات على الساحة المحلية والإقليمية والدولية على مدار الساعة."
                                        + "<br/><br/>"
                                        + "وفي العام 2011 بادرت البيان لمواكبة التطورات التقنية في العالم فأطلقت موقعها بحلة عصرية تفاعلية تشمل أحدث التقنيات في عالم الصحافة الإلكترونية ."
                                        + "<br/><br/>"
                                        + "كما أطلقت البيان صفحاتها الخاصة على مختلف مواقع التواصل الاجتماعي مثل \"الفيسبوك\" و \"التويتر\" و \"جوجل+\" و \" لينكد إن\" للتواصل المباشر وتبادل الآراء ووجهات النظر مع قرّاء البيان حول العالم. <br/><br/>"
                                        + "و أطلقت البيان قناة خاصة على موقع اليوتيوب وعبر هذه القناة دشّنت سلسلة \"دردشات البيان\" لتكون ثاني صحيفة عربية تطلق هذه الدردشات ، وقد استقطبت أكثر من 4.2 مليون مشاهدة خلال عامها الأول."
                                        + "<br/><br/>"
                                        + "في العام 2012 استطاعت البيان أن تحقق المركز الأول \"عربيا\" على قائمة أكثر الصحف العربية حضورا على شبكات التواصل الاجتماعي والتي تصدرها مجلة فوربس الشرق الأوسط ."
                                        + "<br/><br/>"
                                        + "وحرصا من البيان  الإلكتروني على الانتشار لأكبر شريحة من القراء أطلقت:"
                                        + "<br/><br/>"
                                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- بوابة \"صفحتي\" وهي مساحة حرة للقارئ نحو عالم التعبير الحر و المشاركة بالكلمة و الصورة و الفيديو عن انعكاسات و تداعيات الحياة من حوله في مختلف المجالات."
                                        + "<br/><br/>"
                                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- خدمة \" أخباري\" وهي عبارة عن نشرة إخبارية مجانية تصل القارئ ثلاث مرات يوميا متضمنة آخر مستجدات الأحداث الإقليمية والعالمية."
                                        + "<br/><br/>"
                        ),
                        TextView.BufferType.SPANNABLE);

                // Right gravity aligns the HTML block to the right edge of the right-to-left text.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setGravity(Gravity.RIGHT);
                aboutScroll.addView(text);
            }
            // On qnx the contact heading and its detail line get explicit padding; on other paths
            // they use the TextView defaults.
            TextView address = new TextView(InfoActivity.this);
            address.setTypeface(bold);
            address.setText("اتصل بنا:");
            if (os.equals("qnx")) {
                address.setPadding(10, 15, 10, 5);
            }
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(address);
            TextView addressDetails = new TextView(InfoActivity.this);
            addressDetails.setTypeface(regular);
            addressDetails.setText("موقع البيان الالكتروني");
            if (os.equals("qnx")) {
                addressDetails.setPadding(10, 5, 10, 15);
            }
            addressDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(addressDetails);
            // On qnx three numbers are stacked in a vertical layout, and each dials its own
            // number. The label goes after that layout in the same horizontal row.
            if (os.equals("qnx")) {
                TextView phoneText = null, caltxtPhone = null;

                phoneLayout.setGravity(Gravity.RIGHT);
                LinearLayout addressLayout1 = new LinearLayout(
                        InfoActivity.this);
                addressLayout1.setOrientation(LinearLayout.VERTICAL);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000001 ");
                phoneText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with a tel URI opens the dialer with the number filled in,
                        // and the user then places the call.
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel: +971 4 0000001"));
                        startActivity(callIntent);
                    }
                });

                addressLayout1.addView(phoneText);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000002 ");
                phoneText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel: +971 4 0000002"));
                        startActivity(callIntent);
                    }
                });

                addressLayout1.addView(phoneText);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000003 ");
                phoneText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel: +971 4 0000003"));
                        startActivity(callIntent);
                    }
                });

                addressLayout1.addView(phoneText);
                phoneLayout.addView(addressLayout1);
                caltxtPhone = new TextView(InfoActivity.this);
                caltxtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                caltxtPhone.setTypeface(regular);
                caltxtPhone.setText("هاتف:");
                phoneLayout.addView(caltxtPhone);
                phoneLayout.setPadding(10, 15, 10, 15);
                aboutScroll.addView(phoneLayout);
            } else {
                TextView caltxtPhone = null;

                phoneLayout.setGravity(Gravity.RIGHT);
                // Two passes: i is 0 for the first number and 1 for its label. Both views get the
                // same listener, so tapping either one opens the dialer with the first number.
                for (int i = 0; i < 2; i++) {
                    caltxtPhone = new TextView(InfoActivity.this);
                    caltxtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    caltxtPhone.setTypeface(regular);
                    if (i == 0) {

                        caltxtPhone.setText("+971 4 0000001 ");
                    } else {
                        caltxtPhone.setText("هاتف:");
                    }
                    // The listener uses only a fixed number, not the loop variable, so reassigning
                    // caltxtPhone on each pass does not change what it dials.
                    caltxtPhone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent callIntent = new Intent(Intent.ACTION_VIEW);
                            callIntent.setData(Uri.parse("tel: +971 4 0000001"));
                            startActivity(callIntent);
                        }
                    });
                    phoneLayout.addView(caltxtPhone);
                }
                aboutScroll.addView(phoneLayout);

                // The second and third numbers are full-width lines under the row, each
                // right-aligned and tappable to dial its own number; the second is bold and the
                // third regular.
                TextView nophoneNumbers = null;
                nophoneNumbers = new TextView(InfoActivity.this);
                nophoneNumbers.setTypeface(bold);
                nophoneNumbers.setText("+971 4 0000002");
                nophoneNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nophoneNumbers
                        .setGravity(Gravity.RIGHT);
                nophoneNumbers.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel: +971 4 0000002"));
                        startActivity(callIntent);
                    }
                });
                aboutScroll.addView(nophoneNumbers);

                TextView nophoneNumbersw = null;
                nophoneNumbersw = new TextView(InfoActivity.this);
                nophoneNumbersw.setTypeface(regular);
                nophoneNumbersw.setText("+971 4 0000003");
                nophoneNumbersw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nophoneNumbersw
                        .setGravity(Gravity.RIGHT);
                nophoneNumbersw.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel: +971 4 0000003"));
                        startActivity(callIntent);
                    }
                });
                aboutScroll.addView(nophoneNumbersw);
            }
            // On qnx the address is plain text after the label. Elsewhere it is an HTML mailto
            // anchor, which Html.fromHtml turns into a link span.
            if (os.equals("qnx")) {
                email = "البريد الالكتروني: info@news.example";
            } else {
                email = "البريد الالكتروني :<a href='mailto:info@news.example'>info@news.example<br><br>";
            }

            // On qnx a weight-1 spacer and the email text are appended to the same phone row, so
            // the spacer's leftover width pushes the email to the row's end.
            if (os.equals("qnx")) {
                phoneLayout
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                phoneLayout.setPadding(10, 15, 10, 15);
                TextView spacer = new TextView(InfoActivity.this);
                spacer.setTypeface(regular);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                spacer.setLayoutParams(params1);
                phoneLayout.addView(spacer);
                TextView emailText = new TextView(InfoActivity.this);

                emailText.setTypeface(regular);
                emailText.setText(email);

                emailText.setLinksClickable(true);
                emailText.setLinkTextColor(Color.BLUE);
                emailText.setAutoLinkMask(Linkify.ALL);
                emailText.setMovementMethod(LinkMovementMethod
                        .getInstance());
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                emailText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                phoneLayout.addView(emailText);
                aboutScroll.addView(phoneLayout);
            } else {
                TextView emailText = new TextView(InfoActivity.this);

                emailText.setTypeface(regular);
                // The HTML result is set as a spannable buffer, and LinkMovementMethod turns taps
                // on the mailto span into a mail intent.
                emailText.setText(Html.fromHtml(email),
                        TextView.BufferType.SPANNABLE);

                emailText.setLinkTextColor(Color.BLUE);
                emailText.setAutoLinkMask(Linkify.ALL);
                emailText.setMovementMethod(LinkMovementMethod
                        .getInstance());
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                aboutScroll.addView(emailText);
            }
            // The advertising heading and detail follow the same pattern as the contact heading,
            // with padding only on qnx.
            TextView advertiseHead = new TextView(InfoActivity.this);
            advertiseHead.setTypeface(bold);
            advertiseHead.setText("أعلن معنا:");
            if (os.equals("qnx")) {
                advertiseHead.setPadding(10, 15, 10, 5);
            }
            advertiseHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(advertiseHead);
            TextView advertiseDetails = new TextView(InfoActivity.this);

            advertiseDetails.setTypeface(regular);
            advertiseDetails.setText("لإعلاناتكم على موقع البيان الالكتروني يرجى الاتصال على شركة  DMS");
            if (os.equals("qnx")) {
                advertiseDetails.setPadding(10, 5, 10, 15);
            }
            advertiseDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(advertiseDetails);

            // The advertising number and its label have no click listener, so they are not
            // tappable. On the non-qnx path phoneLayout is already in aboutScroll, so they join
            // that row after the first number and its label.
            for (int i = 0; i < 2; i++) {
                TextView caltxtPhone1 = null;
                caltxtPhone1 = new TextView(InfoActivity.this);
                caltxtPhone1.setFontFeatureSettings("@font/dubai_w23_regular.ttf");
                caltxtPhone1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                if (i == 0) {

                    caltxtPhone1.setText("+971 4 0000004 ");
                } else {
                    caltxtPhone1.setText("هاتف:");
                }

                phoneLayout.addView(caltxtPhone1);
            }
            if (os.equals("qnx")) {
                phoneLayout.setPadding(10, 15, 10, 15);
            }

            // The email row has a weight-1 spacer of zero width that takes all leftover space and
            // pushes the sales address to the far end.
            LinearLayout emailLayout = new LinearLayout(InfoActivity.this);
            emailLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

            emailLayout.setPadding(10, 15, 10, 15);
            TextView spacer = new TextView(InfoActivity.this);
            spacer.setTypeface(regular);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            spacer.setLayoutParams(params1);
            emailLayout.addView(spacer);
            ArabicTextView emailText = new ArabicTextView(
                    InfoActivity.this);

            // The newline moves the address below the label. The U+200F right-to-left mark before
            // it keeps the address placed within the right-to-left text around it.
            emailText.setArabicText("البريد الالكتروني : \n"+"\u200fsales@ads.example");

            emailText.setLinksClickable(true);
            emailText.setLinkTextColor(Color.BLUE);
            emailText.setAutoLinkMask(Linkify.ALL);
            emailText.setMovementMethod(LinkMovementMethod
                    .getInstance());
            emailText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            emailLayout.addView(emailText);
            aboutScroll.addView(emailLayout);
        } else {


            RelativeLayout llHeading = (RelativeLayout) findViewById(R.id.about_background);
            // The about_background container gets the dark grey, and every text view below sets
            // its text to white to match.
            llHeading
                    .setBackgroundColor(Color.parseColor("#333333"));

            TextView intro = new TextView(InfoActivity.this);
            if (os.equals("qnx")) {
                intro.setTypeface(bold);
                // As in the day branch, the qnx heading is plain text with padding and the other
                // path renders the HTML breaks; only the white colour is added.
                intro.setText(aboutText);
                intro.setTextColor(Color.parseColor("#ffffff"));
                intro.setPadding(20, 40, 20, 40);
            } else {
                intro.setTypeface(bold);
                intro.setText(Html.fromHtml(aboutText));
               intro.setTextColor(Color.parseColor("#ffffff"));
            }
            intro.setGravity(Gravity.CENTER_HORIZONTAL);
            intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            aboutScroll.addView(intro);
            if (os.equals("qnx")) {
                // Same one-view-per-paragraph layout as the day branch, in white text.
                for (String aboutPart : about) {
                    TextView text = new TextView(InfoActivity.this);
                    text.setTypeface(regular);
                    text.setText(aboutPart);
                    text.setTextColor(Color.parseColor("#ffffff"));
                    text.setLinksClickable(true);
                    text.setLinkTextColor(Color.BLUE);
                    text.setAutoLinkMask(Linkify.ALL);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    text.setPadding(10, 10, 10, 10);
                    aboutScroll.addView(text);
                }
            } else {
                TextView text = new TextView(InfoActivity.this);
                text.setTypeface(regular);
                text.setText(
                        Html.fromHtml("بادرت «البيان» إلى دخول عالم النشر الإلكتروني، ففتحت بوابة على شبكة الانترنت "
                                + "<a href='www.news.example' style='color:blue'>www.news.example</a>"
                                + " في العام 1998 فحققت بذلك سبقاً على الصعيد المحلي والخليجي والعربي ، واستفادة من معطيات التكنولوجيا أطلقت «البيان»  في مارس 2003 خدمة الرسائل الهاتفية الإخبارية عبر الــ SMS بواسطة رسائل نصيّة قصيرة عبر الهاتف المتحرك «موبايل» ."
                                + "<br/><br/>"
                                + "وفي يونيو 2003 دخلت «البيان» عصر الصحافة الإلكترونية فأضافت بعداً جديداً إلى موقعها الإلكتروني وجمعت بين الصحيفة الورقية والإلكترونية.<br/><br/>"
                                + "استلمت إدارة الموقع الالكتروني السيدة ليلى سالم منذ العام 2005  وقد شهد الموقع مذاك إضافات تطويرية  ضمن كادر وظيفي مكون من محررين ومنفذي إنترنت  يعملون بجد واجتهاد ويتناوبون العمل على مدار الساعة ."
                                + "<br/><br/>"
                                + "وفي 10 مايو 2010 الذي يصادف الذكرى الـ30 لإنطلاقة البيان ، ومواكبة للتطور التقني والمعلوماتي أطلقت البيان خدمة \"البيان موباي \" وهي خدمة إخبارية  مجانية خاصة لمستخدمي الهواتف الذكية \" black berry\" و \"iPhone\"  يتم تغذيتها بأحدث الأخبار والتطورات على الساحة المحلية والإقليمية والدولية على مدار الساعة."
                                + "<br/><br/>"
                                + "وفي العام 2011 بادرت البيان لمواكبة التطورات التقنية في العالم فأطلقت موقعها بحلة عصرية تفاعلية تشمل أحدث التقنيات في عالم الصحافة الإلكترونية ."
                                + "<br/><br/>"
                                + "كما أطلقت البيان صفحاتها الخاصة على مختلف مواقع التواصل الاجتماعي مثل \"الفيسبوك\" و \"التويتر\" و \"جوجل+\" و \" لينكد إن\" للتواصل المباشر وتبادل الآراء ووجهات النظر مع قرّاء البيان حول العالم. <br/><br/>"
                                + "و أطلقت البيان قناة خاصة على موقع اليوتيوب وعبر هذه القناة دشّنت سلسلة \"دردشات البيان\" لتكون ثاني صحيفة عربية تطلق هذه الدردشات ، وقد استقطبت أكثر من 4.2 مليون مشاهدة خلال عامها الأول."
                                + "<br/><br/>"
                                + "في العام 2012 استطاعت البيان أن تحقق المركز الأول \"عربيا\" على قائمة أكثر الصحف العربية حضورا على شبكات التواصل الاجتماعي والتي تصدرها مجلة فوربس الشرق الأوسط ."
                                + "<br/><br/>"
                                + "وحرصا من البيان  الإلكتروني على الانتشار لأكبر شريحة من القراء أطلقت:"
                                + "<br/><br/>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- بوابة \"صفحتي\" وهي مساحة حرة للقارئ نحو عالم التعبير الحر و المشاركة بالكلمة و الصورة و الفيديو عن انعكاسات و تداعيات الحياة من حوله في مختلف المجالات."
                                + "<br/><br/>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;- خدمة \" أخباري\" وهي عبارة عن نشرة إخبارية مجانية تصل القارئ ثلاث مرات يوميا متضمنة آخر مستجدات الأحداث الإقليمية والعالمية."
                                + "<br/><br/>"
                        ),
                        TextView.BufferType.SPANNABLE);

                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Same HTML block as the day branch, drawn in white text.
                text.setTextColor(Color.parseColor("#ffffff"));
                text.setGravity(Gravity.RIGHT);
                aboutScroll.addView(text);
            }

            TextView address = new TextView(InfoActivity.this);
            address.setTypeface(bold);
            address.setText("اتصل بنا:");
            address.setTextColor(Color.parseColor("#ffffff"));
            if (os.equals("qnx")) {
                address.setPadding(10, 15, 10, 5);
            }
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            aboutScroll.addView(address);
            TextView addressDetails = new TextView(InfoActivity.this);
            addressDetails.setTypeface(regular);
            addressDetails.setText("موقع البيان الالكتروني");
            addressDetails.setTextColor(Color.parseColor("#ffffff"));
            if (os.equals("qnx")) {
                addressDetails.setPadding(10, 5, 10, 15);
            }
            addressDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(addressDetails);
            // Same stacked numbers and label as the day branch's qnx path, in white and without
            // dial listeners.
            if (os.equals("qnx")) {
                TextView phoneText = null, caltxtPhone = null;
                phoneLayout.setGravity(Gravity.RIGHT);
                LinearLayout addressLayout1 = new LinearLayout(
                        InfoActivity.this);
                addressLayout1.setOrientation(LinearLayout.VERTICAL);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000001 ");
                phoneText.setTextColor(Color.parseColor("#ffffff"));
                addressLayout1.addView(phoneText);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000002 ");
                phoneText.setTextColor(Color.parseColor("#ffffff"));
                addressLayout1.addView(phoneText);
                phoneText = new TextView(InfoActivity.this);
                phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                phoneText.setTypeface(regular);
                phoneText.setText("+971 4 0000003 ");
                phoneText.setTextColor(Color.parseColor("#ffffff"));
                addressLayout1.addView(phoneText);
                phoneLayout.addView(addressLayout1);
                caltxtPhone = new TextView(InfoActivity.this);
                caltxtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                caltxtPhone.setTypeface(regular);
                caltxtPhone.setText("هاتف:");
                caltxtPhone.setTextColor(Color.parseColor("#ffffff"));

                phoneLayout.addView(caltxtPhone);
                phoneLayout.setPadding(10, 15, 10, 15);
                aboutScroll.addView(phoneLayout);
            } else {
                // Same two-pass number and label row as the day branch, in white and without a
                // dial listener.
                TextView caltxtPhone = null;

                phoneLayout.setGravity(Gravity.RIGHT);
                for (int i = 0; i < 2; i++) {
                    caltxtPhone = new TextView(InfoActivity.this);
                    caltxtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    caltxtPhone.setTypeface(regular);
                    if (i == 0) {

                        caltxtPhone.setText("+971 4 0000001 ");
                        caltxtPhone.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        caltxtPhone.setText("هاتف:");
                        caltxtPhone.setTextColor(Color.parseColor("#ffffff"));
                    }

                    phoneLayout.addView(caltxtPhone);
                }
                aboutScroll.addView(phoneLayout);

                // The second and third numbers are shown as white, right-aligned lines that are
                // not tappable.
                TextView nophoneNumbers = null;
                nophoneNumbers = new TextView(InfoActivity.this);
                nophoneNumbers.setTypeface(bold);
                nophoneNumbers.setText("+971 4 0000002");
                nophoneNumbers.setTextColor(Color.parseColor("#ffffff"));
                nophoneNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nophoneNumbers
                        .setGravity(Gravity.RIGHT);

                aboutScroll.addView(nophoneNumbers);

                TextView nophoneNumbersw = null;
                nophoneNumbersw = new TextView(InfoActivity.this);
                nophoneNumbersw.setTypeface(regular);
                nophoneNumbersw.setText("+971 4 0000003");
                nophoneNumbersw.setTextColor(Color.parseColor("#ffffff"));
                nophoneNumbersw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nophoneNumbersw
                        .setGravity(Gravity.RIGHT);
                aboutScroll.addView(nophoneNumbersw);
            }
            if (os.equals("qnx")) {
                email = "البريد الالكتروني: info@news.example";
            } else {
                // This version adds a break after the label, so the anchor starts on its own line;
                // the day version keeps it on the same line.
                email = "البريد الالكتروني: <br/><a href='mailto:info@news.example'>info@news.example<br><br>";
            }

            // Same spacer-and-email placement in the phone row as the day branch's qnx path, with
            // white text.
            if (os.equals("qnx")) {
                phoneLayout
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                phoneLayout.setPadding(10, 15, 10, 15);
                TextView spacer = new TextView(InfoActivity.this);
                spacer.setTypeface(regular);
                spacer.setTextColor(Color.parseColor("#ffffff"));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                spacer.setLayoutParams(params1);
                phoneLayout.addView(spacer);
                TextView emailText = new TextView(InfoActivity.this);

                emailText.setTypeface(regular);
                emailText.setText(email);
                emailText.setTextColor(Color.parseColor("#ffffff"));
                emailText.setLinksClickable(true);
                emailText.setLinkTextColor(Color.BLUE);
                emailText.setAutoLinkMask(Linkify.ALL);
                emailText.setMovementMethod(LinkMovementMethod
                        .getInstance());
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                emailText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                phoneLayout.addView(emailText);
                aboutScroll.addView(phoneLayout);
            } else {
                // Same HTML mailto handling as the day branch; white body text with blue link
                // text.
                TextView emailText = new TextView(InfoActivity.this);

                emailText.setTypeface(regular);
                emailText.setText(Html.fromHtml(email),
                        TextView.BufferType.SPANNABLE);
                emailText.setTextColor(Color.parseColor("#ffffff"));
                emailText.setLinkTextColor(Color.BLUE);
                emailText.setAutoLinkMask(Linkify.ALL);
                emailText.setMovementMethod(LinkMovementMethod
                        .getInstance());
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                aboutScroll.addView(emailText);
            }
            // The advertising heading and detail are white here; everything else matches the day
            // branch.
            TextView advertiseHead = new TextView(InfoActivity.this);
            advertiseHead.setTypeface(bold);
            advertiseHead.setText("أعلن معنا:");
            advertiseHead.setTextColor(Color.parseColor("#ffffff"));
            if (os.equals("qnx")) {
                advertiseHead.setPadding(10, 15, 10, 5);
            }
            advertiseHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(advertiseHead);
            TextView advertiseDetails = new TextView(InfoActivity.this);

            advertiseDetails.setTypeface(regular);
            advertiseDetails.setText("لإعلاناتكم على موقع البيان الالكتروني يرجى الاتصال على شركة  DMS");
            advertiseDetails.setTextColor(Color.parseColor("#ffffff"));
            if (os.equals("qnx")) {
                advertiseDetails.setPadding(10, 5, 10, 15);
            }
            advertiseDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            aboutScroll.addView(advertiseDetails);
            // As in the day branch, the advertising number and label are appended to the shared
            // phoneLayout and carry no click listener.
            for (int i = 0; i < 2; i++) {
                TextView caltxtPhone1 = null;
                caltxtPhone1 = new TextView(InfoActivity.this);
                caltxtPhone1.setFontFeatureSettings("@font/dubai_w23_regular.ttf");
                caltxtPhone1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (i == 0) {
                    caltxtPhone1.setText("+971 4 0000004 ");
                    caltxtPhone1.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    caltxtPhone1.setText("هاتف:");
                    caltxtPhone1.setTextColor(Color.parseColor("#ffffff"));
                }

                phoneLayout.addView(caltxtPhone1);
            }
            if (os.equals("qnx")) {
                phoneLayout.setPadding(10, 15, 10, 15);
            }

            // Same spacer-and-email row as the day branch.
            LinearLayout emailLayout = new LinearLayout(InfoActivity.this);
            emailLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

            emailLayout.setPadding(10, 15, 10, 15);
            TextView spacer = new TextView(InfoActivity.this);
            spacer.setTypeface(regular);
            spacer.setTextColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            spacer.setLayoutParams(params1);
            emailLayout.addView(spacer);
            // A plain TextView is used here where the day branch uses ArabicTextView. No typeface
            // is set, so this address uses the default font.
            TextView emailText = new TextView(InfoActivity.this);

            emailText.setText("البريد الالكتروني : \n"+"\u200fsales@ads.example");
            emailText.setTextColor(Color.parseColor("#ffffff"));
            emailText.setLinksClickable(true);
            emailText.setLinkTextColor(Color.BLUE);
            emailText.setAutoLinkMask(Linkify.ALL);
            emailText.setMovementMethod(LinkMovementMethod
                    .getInstance());
            emailText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            emailLayout.addView(emailText);
            aboutScroll.addView(emailLayout);
        }

        // Five zero-width frames with weight 1 alternate with four icons. The frames split the
        // leftover width equally, so the icons are spaced evenly with equal gaps at both ends.
        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, which is why this
        // LinearLayout accepts them.
        LinearLayout socialLayout = new LinearLayout(InfoActivity.this);
        socialLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout frame1 = new FrameLayout(InfoActivity.this);
        frame1.setLayoutParams(new TableLayout.LayoutParams(0,
                TableLayout.LayoutParams.MATCH_PARENT, 1));
        socialLayout.addView(frame1);
        ImageView facebook = new ImageView(InfoActivity.this);
        facebook.setImageResource(R.drawable.facebutt);
        socialLayout.addView(facebook);
        FrameLayout frame2 = new FrameLayout(InfoActivity.this);
        frame2.setLayoutParams(new TableLayout.LayoutParams(0,
                TableLayout.LayoutParams.MATCH_PARENT, 1));
        socialLayout.addView(frame2);
        ImageView twitter = new ImageView(InfoActivity.this);
        twitter.setImageResource(R.drawable.twitterbutt);
        socialLayout.addView(twitter);
        FrameLayout frame3 = new FrameLayout(InfoActivity.this);
        frame3.setLayoutParams(new TableLayout.LayoutParams(0,
                TableLayout.LayoutParams.MATCH_PARENT, 1));
        socialLayout.addView(frame3);
        ImageView googlePlus = new ImageView(InfoActivity.this);
        googlePlus.setImageResource(R.drawable.googlebutt);
        socialLayout.addView(googlePlus);
        FrameLayout frame4 = new FrameLayout(InfoActivity.this);
        frame4.setLayoutParams(new TableLayout.LayoutParams(0,
                TableLayout.LayoutParams.MATCH_PARENT, 1));
        socialLayout.addView(frame4);
        ImageView linkedIn = new ImageView(InfoActivity.this);
        linkedIn.setImageResource(R.drawable.inbutt);
        socialLayout.addView(linkedIn);
        FrameLayout frame5 = new FrameLayout(InfoActivity.this);
        frame5.setLayoutParams(new TableLayout.LayoutParams(0,
                TableLayout.LayoutParams.MATCH_PARENT, 1));
        socialLayout.addView(frame5);
        socialLayout.setPadding(10, 20, 10, 20);
        aboutScroll.addView(socialLayout);


        // Each social icon opens its profile address with ACTION_VIEW, so a browser or matching
        // app handles it.
        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("https://www.facebook.com/ExamplePage"));
                startActivity(callIntent);
            }

        });

        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("http://twitter.com/ExamplePage"));
                startActivity(callIntent);
            }

        });

        googlePlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("https://plus.google.com/000000000000000000000"));
                startActivity(callIntent);

            }

        });

        linkedIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("http://www.linkedin.com/in/example-page"));
                startActivity(callIntent);
            }

        });
        // Started last, once the footer is attached and the panel is sized. It queues after
        // ForceUpdateAsync, because both use AsyncTask's default serial executor when started with
        // execute().
        new GetCategoryAsync().execute();
    }

/**
 * An inner class, so it writes the outer listOfCategories field directly. The field is assigned on
 * the worker thread and read in onPostExecute on the main thread, which AsyncTask runs after
 * doInBackground returns.
 */
class GetCategoryAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // getCategoryList runs off the main thread, so any loading it does does not block the
            // screen.
            listOfCategories = DCategoryList.getInstance().getCategoryList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The adapter gets the fetched list, this activity, a fixed feed address and two
            // boolean flags passed as they are.
            CategoryAdapter adapter = new CategoryAdapter(
                    InfoActivity.this,
                    listOfCategories, "https://media.news.example/rss/mobile/v3/top-news.rss",
                    false, true);

            // Setting the adapter fills the list above the footer that was added in onCreate.
            categoryListView.setAdapter(adapter);
        }
    }

    /**
     * If the panel is open, back closes it and clears the overlay, making it transparent and not
     * clickable. Otherwise this screen is finished and its whole task is moved behind other apps,
     * instead of showing the previous screen right away.
     */
    @Override
    public void onBackPressed() {
        if (showCat) {
            showCat();
            click.setClickable(false);
            click.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            finish();
            moveTaskToBack(true);
        }
    }

    /**
     * Runs on every return to the foreground and restores the toggle from the stored status.
     * setChecked calls the toggle listener only when the state changes, which re-applies the
     * subscription.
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
     * A fresh MenuCategory is built on each call from the current views and flag, and its
     * ShowCat() result becomes the new flag. While the panel is open, back and change are disabled
     * and a tap on the header closes the panel. On close, the header is made non-clickable again,
     * because setOnClickListener had made it clickable.
     */
    public void showCat() {
        MenuCategory menuCategory = new MenuCategory(InfoActivity.this, home, cat,
                showCat, menu);
        showCat = menuCategory.ShowCat();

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
            rlHeader.setClickable(false);
            back.setClickable(true);
            change.setClickable(true);
        }
    }
    /**
     * Reads this package's versionName and starts the version check with it, passing this activity
     * as the context for the dialog.
     */
    public void forceUpdate() {

        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new ForceUpdateAsync(packageInfo.versionName,this).execute();
    }
    /**
     * Compares the running version with the one read from the store page. It shows the update
     * dialog only when the published version is strictly newer in the first part that differs.
     */
    public  class ForceUpdateAsync extends AsyncTask<Void, String, String> {
        /**
         * Null until doInBackground reads a value. onPostExecute reads this field rather than its
         * result parameter, which holds the same value.
         */
        private String latestVersion;
        private String currentVersion;
        private Context context;

        public ForceUpdateAsync(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;

        }

        // Reads the published version from the Play Store page
        @Override
        protected String doInBackground(Void... voids) {
            // Jsoup fetches and parses the store page on the worker thread. The timeout is 30000
            // ms, and a desktop user agent and referrer are set on the request.
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + InfoActivity.this.getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                // Takes the own text of the eighth element matched by the selector. With fewer
                // matches, get throws, and the catch below handles it.
                latestVersion = document.select(".hAyfc .htlgb").get(7).ownText();
                return latestVersion;
            } catch (Exception e) {
                // Any failure, such as a network error, a timeout or a missing element, returns
                // the field, which is still null, so onPostExecute shows nothing.
                return latestVersion;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                if (latestVersion != null && !latestVersion.isEmpty()) {
                    // The dot is escaped because split takes a regular expression. If the part
                    // counts differ, it returns without a dialog; for example, 2.1 against 2.1.0
                    // shows nothing.
                    String[] currentVer = currentVersion.split("\\.");
                    String[] latestVer = latestVersion.split("\\.");
                    if (currentVer.length != latestVer.length) {
                        return;
                    }
                    // Parts are compared as ints from the left, and the first unequal part
                    // decides. For 3.4.9 against 3.10.0: 3 equals 3, then 4 is less than 10, so
                    // the dialog shows. If all parts are equal, the loop ends without a dialog.
                    for (int i = 0; i < currentVer.length; i++) {
                        int current =Integer.parseInt(currentVer[i]);
                        int latest = Integer.parseInt(latestVer[i]);
                        if(current<latest) {
                            showForceUpdateDialog();
                            break;
                        }
                        if (current > latest) {
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Log.e("NumberForException*****",e.getMessage());
            }
            super.onPostExecute(result);
        }
        /**
         * The dialog is wrapped in the app theme and cannot be cancelled, so back and outside taps
         * do not dismiss it. Its only button opens the store.
         */
        public void showForceUpdateDialog() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                    R.style.AppTheme));
            alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
            alertDialogBuilder.setMessage(context.getString(R.string.youAreNotUpdatedMessage))
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // The market URI is tried first. If no app handles it, the
                                // ActivityNotFoundException falls through to the web address of
                                // the same listing.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                            dialog.cancel();
                        }
                    });

            AlertDialog updateDialog = alertDialogBuilder.create();
            // isFinishing refers to the enclosing activity. Showing a dialog on a finishing
            // activity's window can fail with a bad token error, so the dialog is skipped then.
            if (!isFinishing())
                updateDialog.show();
        }
    }
}
