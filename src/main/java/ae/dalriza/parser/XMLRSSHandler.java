package ae.dalriza.parser;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.database.DatabaseHandler;
import ae.dalriza.parser.data.DArticle;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SAX handler of a category's RSS 2.0 feed. Each item (title, link, pubDate, description,
 * dc:creator, category, subTitle, enclosure url=...) becomes a DArticle of the given category
 * URL. The pubDate is kept as "yyyy-MM-ddTHH:mm:ss" (the feed's own clock) so that dates sort as
 * text. When the feed has been read, the items whose URL the category does not hold yet are
 * added; a feed that breaks off adds nothing.
 */
public class XMLRSSHandler extends DefaultHandler {

	public interface XMLListener {
		public void showProgress(Integer... progress);
		public void splashSectionParsed(int delay, String url);
		public void splashSectionEmpty();
	}

	private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private final String categoryUrl;
	private final XMLListener listener;
	private final List<DArticle> articles = new ArrayList<DArticle>();
	private final StringBuilder text = new StringBuilder();
	private DArticle article;

	public XMLRSSHandler(String categoryUrl, XMLListener listener) {
		this.categoryUrl = categoryUrl;
		this.listener = listener;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = XMLHandler.name(localName, qName);
		text.setLength(0);
		if (Keys.ARTICLE_RSS.equals(name)) {
			article = new DArticle();
			article.setCategoryUrl(categoryUrl);
		} else if (article != null && Keys.IMAGE_RSS.equals(name)) {
			String url = attributes.getValue("url");
			String type = attributes.getValue("type");
			if (url != null && (type == null || type.startsWith("image")) && article.getImage() == null)
				article.setImage(url);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = XMLHandler.name(localName, qName);
		String value = text.toString().trim();
		text.setLength(0);
		if (article == null)
			return;
		if (Keys.ARTICLE_RSS.equals(name)) {
			if (article.getUrl() != null) {
				articles.add(article);
				listener.showProgress(articles.size());
			}
			article = null;
		} else if (Keys.TITLE.equals(name)) {
			article.setTitle(value);
		} else if (Keys.ARTICLE_URL_RSS.equals(name)) {
			article.setUrl(value);
		} else if (Keys.DATE_RSS.equals(name)) {
			article.setDate(storedDate(value));
		} else if (Keys.BODY_RSS.equals(name)) {
			article.setStory(value);
		} else if (Keys.SOURCE_RSS.equals(name)) {
			article.setAuthor(value);
		} else if (Keys.CATEGORIES_RSS.equals(name)) {
			article.setCategoryRSS(value);
		} else if (Keys.SUB_TITLE.equals(name)) {
			article.setSubTitle(value);
		}
	}

	@Override
	public void endDocument() {
		DatabaseHandler db = DalriZaApplication.getInstance().getDatabaseHandler();
		Set<String> stored = new HashSet<String>();
		for (DArticle old : db.getArticlesRss(categoryUrl))
			stored.add(old.getUrl());
		List<DArticle> fresh = new ArrayList<DArticle>();
		for (DArticle item : articles)
			if (stored.add(item.getUrl()))
				fresh.add(item);
		db.addArticleListRSS(fresh);
	}

	/** An RSS date (RFC 822) as "yyyy-MM-ddTHH:mm:ss"; any other text is kept as it is. */
	static String storedDate(String value) {
		try {
			return ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).format(STORED);
		} catch (DateTimeParseException e) {
			return value;
		}
	}
}
