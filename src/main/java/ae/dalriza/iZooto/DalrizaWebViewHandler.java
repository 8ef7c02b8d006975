/*
 * Handles the landing URL that iZooto passes when a notification is opened in web-view mode. For a
 * non-null URL, and only while the app reports being online, a new thread brings
 * HomeScreenActivity forward. It then starts the activity again with the URL's page part and fixed
 * top-news category extras, and logs an "ui_openpushnotification" event to Firebase Analytics.
 * Unlike DalrizaNotifcation it needs no earlier callback, because the URL arrives as the argument.
 * getArticleFromJson maps the page's JSON form into a DArticle held in art, without setting a
 * date.
 */
package ae.dalriza.iZooto;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.HomeScreenActivity;
import ae.dalriza.parser.Keys;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.utils.Helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.izooto.NotificationWebViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalrizaWebViewHandler implements NotificationWebViewListener {

    private Context mContext;
    private DArticle art;
    private String article_url;
    /**
     * Fetched again from FirebaseAnalytics.getInstance on each open, inside the worker thread.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public DalrizaWebViewHandler(Context context) {

        mContext = context;
    }

    @Override
    public void onWebView(final String landingUrl) {

        // A null URL, or being offline, means nothing is started and no event is logged.
        if (landingUrl != null) {
            Log.d("iZooto landingURL - ", landingUrl);
            try {
                if (DalriZaApplication.getInstance().isOnline()) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // The first start brings the home screen to the front as a main
                                // entry; the second start below carries the article extras.
                                Intent i = new Intent(mContext.getApplicationContext(), HomeScreenActivity.class);
                                i.setAction(Intent.ACTION_MAIN);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(i);

                                Intent newIntent = new Intent(mContext, HomeScreenActivity.class);
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                String pageUrl = landingUrl.split("\\?")[0];
                                art = getArticleFromJson(pageUrl + "?ot=ot.JsonPageLayout");
                                newIntent.putExtra("article_url", pageUrl);
                                newIntent.putExtra("category_url", "https://media.news.example/rss/mobile/v3/top-news.rss");
                                newIntent.putExtra("category_title", "الأخبار الرئيسية");
                                // Skipped when no activity resolves the intent; the analytics
                                // event below is still logged.
                                if (newIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                    mContext.startActivity(newIntent);
                                }
                                Log.d("iZooto Push - ", pageUrl);
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                // The event name and the parameter key are the same string;
                                // logging runs only if every step above finished without throwing.
                                Bundle bundle_push = new Bundle();
                                bundle_push.putString("ui_openpushnotification", "Push Notification");
                                mFirebaseAnalytics.logEvent("ui_openpushnotification", bundle_push);
                            } catch (
                                    Exception e) {
                                // Catches any Exception, so a failed fetch or start ends this
                                // thread quietly apart from this log line.
                                Log.e("WebViewHandler Ex - ", e.getMessage());
                            }

                        }
                    }).start();
                }
            } catch (
                    Exception e) {
                Log.e("WebViewHandler Ex - ", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same mapping as in DalrizaNotifcation except for "published": here it is only read, so the
     * date is never set and the value needs no space.
     */
    private DArticle getArticleFromJson(String url) {

        JSONObject articleObj = Helper.getJSONObjectFromUrl(url);
        art = new DArticle();
        try {
            if (articleObj != null) {
                if (articleObj.has(Keys.TITLE))
                    art.setTitle(articleObj.getString(Keys.TITLE));
                if (articleObj.has("authorName"))
                    art.setAuthor(articleObj.getString("authorName"));
                if (articleObj.has("published")) {
                    try {
                        // Its own try keeps an error here from ending the mapping of body and
                        // images.
                        articleObj.getString("published");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("Exception -", ex.getMessage());
                    }
                }
                if (articleObj.has(Keys.BODY))
                    art.setStory(articleObj.getString(Keys.BODY));
                if (articleObj.has(Keys.IMAGES)) {
                    JSONArray imagesArray = articleObj.getJSONArray(Keys.IMAGES);
                    // The last entry's "link" wins, because each pass overwrites the image.
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject image = imagesArray.getJSONObject(i);
                        // better would be to check the width of the image and select the one closet to the deviceWidth
                        art.setImage(image.getString("link"));
                    }
                }

            }
        } catch (JSONException e) {
            Log.v("INFO", "JSONException: " + e);
        }
        return art;
    }
}
