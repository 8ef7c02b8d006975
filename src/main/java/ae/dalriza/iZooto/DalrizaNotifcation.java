/*
 * Reacts to iZooto push callbacks for the app. onNotificationReceived keeps the payload link in
 * article_url. When the app reports being online, onNotificationOpened moves to a new thread and
 * reads "actionType" from the opened data. It then brings HomeScreenActivity forward and, if a
 * link was kept, starts it again with that link's page URL and fixed top-news category extras. The
 * link passes only through the field, so an open leads to the article only after a receive on this
 * same instance. getArticleFromJson fetches the page's JSON form and maps it into a DArticle held
 * in art.
 */
package ae.dalriza.iZooto;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.HomeScreenActivity;
import ae.dalriza.parser.Keys;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.utils.Helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.izooto.NotificationHelperListener;
import com.izooto.Payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalrizaNotifcation implements NotificationHelperListener {

    /**
     * Used to build and start both intents; because it need not be an Activity, each start carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private DArticle art;
    private String article_url, actionType;

    public DalrizaNotifcation(Context mContext) {

        this.mContext = mContext;
    }

    @Override
    public void onNotificationReceived(Payload payload) {

        Log.i("App IzootoPayload", "payload = " + payload.getTitle());
        // Each received notification overwrites the link, so an open follows the most recently
        // received one.
        article_url = payload.getLink();
    }

    @Override
    public void onNotificationOpened(final String data) {

        try {
            // When offline, the open does nothing at all: not even the home screen is started.
            if (DalriZaApplication.getInstance().isOnline()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonNotificaitonDetails = new JSONObject(data);
                            // Throws JSONException if the data has no "actionType", which skips
                            // both starts and is logged below.
                            actionType = jsonNotificaitonDetails.getString("actionType");
                            Intent i = new Intent(mContext.getApplicationContext(), HomeScreenActivity.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                            // Opened with no notification received in this process (a cold start):
                            // there is no link, so only the home screen comes forward.
                            if (article_url == null)
                                return;

                            Intent newIntent = new Intent(mContext, HomeScreenActivity.class);
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String pageUrl = article_url.split("\\?")[0];
                            art = getArticleFromJson(pageUrl + "?ot=ot.JsonPageLayout");
                            newIntent.putExtra("article_url", pageUrl);
                            newIntent.putExtra("category_url", "https://media.news.example/rss/mobile/v3/top-news.rss");
                            newIntent.putExtra("category_title", "الأخبار الرئيسية");
                            // resolveActivity returns null when no activity matches, and then the
                            // second start is skipped.
                            if (newIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                mContext.startActivity(newIntent);
                            }
                        } catch (
                                JSONException e) {
                            Log.e("JSONException**** ", e.getMessage());
                        }

                    }
                }).start();
            }
        } catch (
                Exception e) {
            // Only failures before the thread starts land here; exceptions thrown inside run() are
            // not caught by this block.
            e.printStackTrace();
        }
    }

    /**
     * Fetches url through Helper, fills only the fields whose keys are present, and returns a
     * fresh DArticle. It is empty if the fetch gave null, and partly filled if a JSONException
     * stops it midway.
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
                    // The value must hold a space: "A B" becomes "ATB", and any text after a
                    // second space is dropped.
                    String[] date = articleObj.getString("published").split(" ");
                    art.setDate(date[0] + "T" + date[1]);
                }
                if (articleObj.has(Keys.BODY))
                    art.setStory(articleObj.getString(Keys.BODY));
                if (articleObj.has(Keys.IMAGES)) {
                    JSONArray imagesArray = articleObj.getJSONArray(Keys.IMAGES);
                    // Each entry overwrites the image, so the article keeps the last entry's
                    // "link".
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
