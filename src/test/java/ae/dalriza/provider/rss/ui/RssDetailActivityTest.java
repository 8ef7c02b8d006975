/*
 * Robolectric tests of RssDetailActivity, which is started with an RSSItem under EXTRA_RSSITEM.
 * The tests check the title, the date, the description in the WebView, the media button and the
 * share menu. Every launch is read from ShadowActivity, whose getNextStartedActivity hands back
 * started intents one at a time in launch order, so each call checks the launch that the step just
 * before it caused.
 */
package ae.dalriza.provider.rss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.dalriza.HolderActivity;
import ae.dalriza.R;
import ae.dalriza.provider.attachmentviewer.ui.AttachmentActivity;
import ae.dalriza.provider.attachmentviewer.ui.AudioPlayerActivity;
import ae.dalriza.provider.rss.RSSItem;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RssDetailActivityTest {

	@Test
	public void itemDetailShowsItemAndOpensItsLinks() {
		RSSItem item = new RSSItem();
		item.setTitle("عنوان الحلقة");
		// Only the date part of this timestamp is shown, as "14 فبراير 2023" in the last child of
		// the pubdate layout.
		item.setPubdate("2023-02-14T09:30");
		item.setDescription("<p>نص الحلقة</p><a href='https://media.news.example/img/a.jpg'>صورة</a>");
		item.setAudiourl("https://media.news.example/audio/a.mp3");
		item.setLink("https://www.news.example/a");
		Intent start = new Intent().putExtra(RssDetailActivity.EXTRA_RSSITEM, item);
		RssDetailActivity a = Robolectric.buildActivity(RssDetailActivity.class, start).setup().get();
		ShadowActivity sa = shadowOf(a);

		assertEquals("عنوان الحلقة", ((TextView) a.findViewById(R.id.detailstitle)).getText().toString());
		LinearLayout date = a.findViewById(R.id.detailspubdate);
		assertEquals("14 فبراير 2023", ((TextView) date.getChildAt(date.getChildCount() - 1)).getText().toString());
		WebView web = a.findViewById(R.id.descriptionwebview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>نص الحلقة</p>"));

		// The WebViewClient is called directly. The .jpg link opens AttachmentActivity, and the
		// article link opens HolderActivity with the URL in the "url" extra.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "https://media.news.example/img/a.jpg");
		assertEquals(AttachmentActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, "https://www.news.example/a");
		Intent page = sa.getNextStartedActivity();
		assertEquals(HolderActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://www.news.example/a", page.getStringExtra("url"));

		// With an audio URL set, the button carries the btn_audio label and opens
		// AudioPlayerActivity with that URL.
		Button media = a.findViewById(R.id.mediabutton);
		assertEquals(a.getString(R.string.btn_audio), media.getText().toString());
		media.performClick();
		Intent audio = sa.getNextStartedActivity();
		assertEquals(AudioPlayerActivity.class.getName(), audio.getComponent().getClassName());
		assertEquals("https://media.news.example/audio/a.mp3", audio.getStringExtra("url"));

		assertTrue(sa.getOptionsMenu().findItem(R.id.menu_item_share).isVisible());
		assertTrue(sa.clickMenuItem(R.id.menu_item_share));
		// Share starts a chooser, and the actual share intent is its EXTRA_INTENT. That intent's
		// text is the title, a newline, then the link.
		Intent share = sa.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("عنوان الحلقة\nhttps://www.news.example/a", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void videoButtonOpensTheVideo() {
		// This item has a video URL and no audio URL, so the media button opens HolderActivity
		// with the video URL.
		RSSItem item = new RSSItem();
		item.setTitle("حلقة مصورة");
		item.setDescription("<p>نص</p>");
		item.setVideourl("https://media.news.example/video/a.mp4");
		Intent start = new Intent().putExtra(RssDetailActivity.EXTRA_RSSITEM, item);
		RssDetailActivity a = Robolectric.buildActivity(RssDetailActivity.class, start).setup().get();
		a.findViewById(R.id.mediabutton).performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(HolderActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("https://media.news.example/video/a.mp4", video.getStringExtra("url"));
	}
}
