/*
 * Shows one RSS item passed in the launching intent: its title, a publication date built from the
 * pieces returned by getDateArray, its HTML description in a WebView, and a play button for video
 * or audio. onCreate wires everything once and keeps the item in a field so the share menu can
 * later read its title and link. Links tapped in the description are routed by URL to the
 * attachment viewer, the in-app web viewer or an installed app. The WebView is paused and resumed
 * along with the activity.
 */
package ae.dalriza.provider.rss.ui;

import ae.dalriza.HolderActivity;
import ae.dalriza.HomeScreenActivity;
import ae.dalriza.R;
import ae.dalriza.provider.attachmentviewer.model.MediaAttachment;
import ae.dalriza.provider.attachmentviewer.ui.AttachmentActivity;
import ae.dalriza.provider.attachmentviewer.ui.AudioPlayerActivity;
import ae.dalriza.provider.rss.RSSItem;
import ae.dalriza.utils.Farsi;
import ae.dalriza.view.ArabicTextView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.jsoup.Jsoup;

public class RssDetailActivity extends FragmentActivity {

    /**
     * Intent extra key under which the caller must put a Serializable RSSItem; onCreate needs it
     * present, since the title is set from it straight away.
     */
    public static final String EXTRA_RSSITEM = "postitem";
    private RSSItem item;
    private WebView wb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss_details);

        TextView title = (TextView) findViewById(R.id.detailstitle);
		final LinearLayout pubDate = (LinearLayout) findViewById(R.id.detailspubdate);
		final ImageView iv = (ImageView) findViewById(R.id.image);
        final Button btnHeader = (Button) findViewById(R.id.buttonHeader);
        final Button btnChange = (Button) findViewById(R.id.buttonHeaderChange);
        final Button btnRefresh = (Button) findViewById(R.id.buttonHeaderRefresh);
        final Button btnBack = (Button) findViewById(R.id.buttonHeaderBack);

        ImageView ivTitle = findViewById(R.id.ivheader);
        // Pins the header logo to the right edge by adding a rule to its existing params; the cast
        // requires the logo's parent to be a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTitle.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivTitle.setLayoutParams(params);
        ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homePage=new Intent(RssDetailActivity.this, HomeScreenActivity.class);
                // With CLEAR_TOP, an existing home screen in the task is brought forward and the
                // activities above it, this one included, are finished rather than stacking a new
                // copy.
                homePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homePage);
            }
        });
        // Header actions not used here are hidden, leaving the logo and the back button as the
        // header controls.
        btnChange.setVisibility(View.GONE);
        btnHeader.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		getIntent().getExtras();
		item = (RSSItem) getIntent().getSerializableExtra(EXTRA_RSSITEM);
        title.setText(item.getTitle());

		// The date row is rebuilt only when the item has a pubdate; otherwise pubDate keeps
		// whatever the layout put in it.
		if (item.getPubdate() != null) {
			pubDate.removeAllViews();
			if (System.getProperty("os.name").equals("qnx")) {
				pubDate.removeAllViews();
				ArrayList<String> allPubDate = item.getDateArray(this);
				ArabicTextView time[]= new ArabicTextView[7];
				// Counting down from 2 to 0 creates the views in reverse, and the spacer in
				// time[6] is made when j reaches 0, just before entry 0.
				for (int j=2; j>=0; j--){
					if (j==0) {
						time[6]= new ArabicTextView(this);
						time[6].setText(Farsi.Convert(" "));
						time[6].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						time[6].setTextColor(Color.parseColor("#707070"));
						time[6].setGravity(Gravity.RIGHT);
					
					}

					// When entry 2 is "0:00 ", this j-- plus the loop's own j-- skips index 1 as
					// well, so j goes 2 to 0 and only the spacer and entry 0 are built.
					if (j == 2 && allPubDate.get(j).equals("0:00 ")) {
						
						j--;
					} else {
						time[j]= new ArabicTextView(this);
						String allPublishDateConvert = Farsi.Convert(allPubDate.get(j));
						// After conversion, each " | " separator in the date text becomes ": ".
						allPublishDateConvert = allPublishDateConvert.replace(" | ", ": ");

						time[j].setText(allPublishDateConvert);
						time[j].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						time[j].setTextColor(Color.parseColor("#707070"));
						time[j].setGravity(Gravity.RIGHT);
					}

				}
				if (!allPubDate.get(5).equals("0:00 ")) {
					time[5].setText(allPubDate.get(5));
					pubDate.addView(time[5]);
				}					
				time[4].setText(allPubDate.get(3));
				pubDate.addView(time[4]);
				time[3].setText(Farsi.Convert(allPubDate.get(2)));
				pubDate.addView(time[3]);
				time[2].setText(allPubDate.get(1));
				pubDate.addView(time[2]);
				time[1].setText(":");
				pubDate.addView(time[1]);
				pubDate.addView(time[6]);
				time[0].setText(Farsi.Convert(allPubDate.get(0)));
				pubDate.addView(time[0]);
			} else
			{
				pubDate.removeAllViews();
				ArrayList<String> allPubDate = item.getDateArray(this);
				ArabicTextView time[]= new ArabicTextView[7];
				// Here each view is added as soon as it is made, so the row reads entry 2, entry
				// 1, spacer, entry 0.
				for (int j=2; j>=0; j--){
					if (j==0) {
						time[6]= new ArabicTextView(this);
						time[6].setText(" ");
						time[6].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						time[6].setTextColor(Color.parseColor("#707070"));
						time[6].setGravity(Gravity.RIGHT);
					
						pubDate.addView(time[6]);
					}

					// Same skip as above: a "0:00 " entry 2 leaves the row holding just the spacer
					// and entry 0.
					if (j == 2 && allPubDate.get(j).equals("0:00 ")) {
					
						j--;
					} else {
						time[j]= new ArabicTextView(this);
						time[j].setText(allPubDate.get(j));
						time[j].setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						time[j].setTextColor(Color.parseColor("#707070"));
						time[j].setGravity(Gravity.RIGHT);
						pubDate.addView(time[j]);
					}
				}
                }

            }

		wb = (WebView) findViewById(R.id.descriptionwebview);
		// Jsoup parses the description and reserialises it as a full HTML document; with a null
		// base URL, relative links in it have nothing to resolve against.
		wb.loadDataWithBaseURL(null, Jsoup.parse(item.getDescription()).html(), "text/html", "UTF-8", null);
			
		wb.getSettings().setJavaScriptEnabled(true);
		
		// Alpha 1 of 255 makes the WebView background almost fully transparent, so the layout
		// behind it shows through.
		wb.setBackgroundColor(Color.argb(1, 0, 0, 0));
		wb.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);


		wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				if (url != null && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg"))) {
					AttachmentActivity.startActivity(RssDetailActivity.this, MediaAttachment.withImage(url));
					return true;
				} else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					HolderActivity.startWebViewActivity(RssDetailActivity.this, url, false, false, null);
					return true;
				} else {
					// Any other scheme is handed to an ACTION_VIEW intent only if some activity
					// resolves it; true is returned either way, so the WebView never tries to load
					// it itself.
					Uri uri = Uri.parse(url);
					Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
					boolean hasApp = getPackageManager().queryIntentActivities(appIntent, 0).size() > 0;
					if (hasApp == true) {
						startActivity(appIntent);
					}
					return true;
				}
			}
        });

        final String videoUrl = item.getVideourl();
        final String audioUrl = item.getAudiourl();
        Button btnPlay = findViewById(R.id.mediabutton);
        // Video takes precedence over audio for the label, matching the click handler; with
        // neither URL the button is hidden.
        if (videoUrl != null) {
			btnPlay.setText(getResources().getString(R.string.btn_video));
		} else {
        	if (audioUrl != null) {
         		btnPlay.setText(getResources().getString(R.string.btn_audio));
			} else {
				btnPlay.setVisibility(View.GONE);
            }
        }
        btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// audio plays in the audio player; a video opens in the web viewer
				if (videoUrl == null && audioUrl != null) {
					AudioPlayerActivity.startActivity(RssDetailActivity.this, audioUrl, item.getTitle());
				} else if (videoUrl != null) {
					HolderActivity.startWebViewActivity(RssDetailActivity.this, videoUrl, false, false, null);
				}
			}
		});

    }


	/**
	 * Loads the image through a Picasso Target and shows it only if it is at least 10 by 10
	 * pixels, so a 1 by 1 image hides the view; an empty or null URL hides it too, and a failed
	 * load leaves the view as it was.
	 */
	private void setImageFromUrl(String url, final ImageView listThumb) {
		if (url != null && !url.equals("")) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (10 <= bitmap.getWidth() && 10 <= bitmap.getHeight()) {
                        listThumb.setVisibility(View.VISIBLE);
                        listThumb.setImageBitmap(bitmap);
                    } else {
                        listThumb.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            // keep a strong reference so the target is not garbage collected
            listThumb.setTag(target);
            // Loading is asynchronous; the Target callbacks run later on the main thread, after
            // this method has returned.
            Picasso.get().load(url).into(target);

        } else {
			listThumb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause(){
	    super.onPause();
	    // Forwards the activity lifecycle so the description's WebView pauses its work while
	    // hidden; wb is always set in onCreate, before these run.
	    wb.onPause();
	}
	@Override
	public void onResume(){
	    super.onResume();
	    wb.onResume();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.menu_item_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // this.item is needed because the MenuItem parameter shadows the field of the same
                // name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.item.getTitle() + "\n" + this.item.getLink());
                shareIntent.setType("text/plain");
                // createChooser always shows the app picker, titled with share_header, instead of
                // reusing a default share target.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_header)));

                return true;
            // The action bar's up button is handled like back and just closes this screen.
            case android.R.id.home: {
                finish();
                return true;
            }
		}return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The inflated rss_detail_menu provides the share item handled in onOptionsItemSelected;
		// returning true makes the menu visible.
		getMenuInflater().inflate(R.menu.rss_detail_menu, menu);
	    return true;
	}


}
