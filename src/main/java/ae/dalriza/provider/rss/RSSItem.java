package ae.dalriza.provider.rss;

import ae.dalriza.parser.data.DArticle;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of an RSS feed, handed to RssDetailActivity as the extra "postitem".
 */
public class RSSItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String link;
	private String pubdate;
	private String description;
	private String videourl;
	private String audiourl;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	/** The pubDate as the feed writes it, or null. */
	public String getPubdate() { return pubdate; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getVideourl() { return videourl; }
	public void setVideourl(String videourl) { this.videourl = videourl; }
	public String getAudiourl() { return audiourl; }
	public void setAudiourl(String audiourl) { this.audiourl = audiourl; }

	/** The pubDate split as DArticle.getDateArray splits a date: day, separator, time. */
	public ArrayList<String> getDateArray(Context context) {
		DArticle article = new DArticle();
		article.setDate(pubdate);
		return article.getDateArray(context);
	}
}
