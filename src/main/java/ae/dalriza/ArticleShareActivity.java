package ae.dalriza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the article it is given ("article_title", "article_url") through the system chooser,
 * titled with "share_type", then closes.
 */
public class ArticleShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, extras.getString("article_title"));
        intent.putExtra(Intent.EXTRA_TEXT, extras.getString("article_url"));
        startActivity(Intent.createChooser(intent, extras.getString("share_type")));
        finish();
    }
}
