package ae.dalriza.parser;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.database.DatabaseHandler;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DCategory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SAX handler of the index document (Keys.url):
 *
 * <pre>
 * articles
 *   splash delay="seconds"      adUnit, content (the splash image URL)
 *   section level="0"           url (the section's RSS), title, featured ("true"), color,
 *                               layout, adUnit, and its articles:
 *     article                   url, title, shortTitle, subTitle, source, date, body,
 *                               categories, category, adUnit,
 *                               image (url, width, height), images (image, image, ...)
 * </pre>
 *
 * Each "url" is told apart by its parent element. An article takes its section's URL as its
 * category URL, and the section's ad unit when it has none of its own. When the whole document
 * has been read, the categories and articles replace the stored ones; the favourite flags are
 * kept. A document that breaks off leaves the database as it was.
 */
public class XMLHandler extends DefaultHandler {

	public interface XMLListener {
		public void showProgress(Integer... progress);
		public void splashSectionParsed(int delay, String url);
		public void splashSectionEmpty();
	}

	private final XMLListener listener;
	private final Deque<String> path = new ArrayDeque<String>();
	private final Deque<DCategory> sections = new ArrayDeque<DCategory>();
	private final List<DCategory> categories = new ArrayList<DCategory>();
	private final List<DArticle> articles = new ArrayList<DArticle>();
	private final Map<DArticle, DCategory> sectionOf = new HashMap<DArticle, DCategory>();
	private final StringBuilder text = new StringBuilder();
	private DArticle article;
	private boolean splashSeen;
	private int splashDelay;
	private String splashUrl;

	public XMLHandler(XMLListener listener) {
		this.listener = listener;
	}

	/** The element name without its namespace prefix. */
	static String name(String localName, String qName) {
		String name = localName != null && localName.length() > 0 ? localName : qName;
		return name.substring(name.indexOf(':') + 1);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = name(localName, qName);
		text.setLength(0);
		if (Keys.SPLASH.equals(name)) {
			splashSeen = true;
			splashDelay = toInt(attributes.getValue("delay"), 0);
		} else if (Keys.SECTION.equals(name)) {
			DCategory category = new DCategory();
			category.setLevel(toInt(attributes.getValue("level"), sections.size()));
			category.setPosition(categories.size());
			sections.push(category);
			categories.add(category);
		} else if (Keys.ARTICLE.equals(name)) {
			article = new DArticle();
		}
		path.push(name);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		path.pop();
		String name = name(localName, qName);
		String parent = path.peek();
		String value = text.toString().trim();
		text.setLength(0);

		if (Keys.ARTICLE.equals(name)) {
			if (article != null && article.getUrl() != null) {
				articles.add(article);
				sectionOf.put(article, sections.peek());
				listener.showProgress(articles.size());
			}
			article = null;
		} else if (Keys.SECTION.equals(name)) {
			sections.pop();
		} else if (Keys.SPLASH.equals(name)) {
			if (splashUrl != null && splashUrl.length() > 0)
				listener.splashSectionParsed(splashDelay, splashUrl);
			else
				listener.splashSectionEmpty();
		} else if (Keys.CONTENT.equals(name) && Keys.SPLASH.equals(parent)) {
			splashUrl = value;
		} else if (article != null && Keys.ARTICLE.equals(parent)) {
			articleField(name, value);
		} else if (article != null && Keys.IMAGE_URL.equals(name) && Keys.IMAGE.equals(parent)) {
			// an image of the "images" list, or the article's own image
			if (path.size() > 1 && Keys.IMAGES.equals(secondParent()))
				article.getMedia().add(value);
			else
				article.setImage(value);
		} else if (!sections.isEmpty() && Keys.SECTION.equals(parent)) {
			sectionField(sections.peek(), name, value);
		}
	}

	private String secondParent() {
		String top = path.pop();
		String second = path.peek();
		path.push(top);
		return second;
	}

	private void articleField(String name, String value) {
		if (Keys.ARTICLE_URL.equals(name)) {
			article.setUrl(value);
		} else if (Keys.TITLE.equals(name)) {
			article.setTitle(value);
		} else if (Keys.SHORT_TITLE.equals(name)) {
			article.setShortTitle(value);
		} else if (Keys.SUB_TITLE.equals(name)) {
			article.setSubTitle(value);
		} else if (Keys.SOURCE.equals(name)) {
			article.setAuthor(value);
		} else if (Keys.DATE.equals(name)) {
			article.setDate(value);
		} else if (Keys.BODY.equals(name)) {
			article.setStory(value);
		} else if (Keys.CATEGORIES.equals(name)) {
			article.setCategory(value);
		} else if (Keys.CATEGORIES_RSS.equals(name)) {
			article.setCategoryRSS(value);
		} else if (Keys.ADUNIT.equals(name)) {
			article.setAdUnit(value);
		}
	}

	private static void sectionField(DCategory category, String name, String value) {
		if (Keys.SECTION_URL.equals(name)) {
			category.setUrl(value);
		} else if (Keys.TITLE.equals(name)) {
			category.setTitle(value);
		} else if (Keys.FEATURED.equals(name)) {
			category.setFeatured(value);
		} else if (Keys.COLOR.equals(name)) {
			category.setColor(value);
		} else if (Keys.LAYOUT.equals(name)) {
			category.setLayout(value);
		} else if (Keys.ADUNIT.equals(name)) {
			category.setAdUnit(value);
		}
	}

	@Override
	public void endDocument() {
		if (!splashSeen)
			listener.splashSectionEmpty();
		if (categories.isEmpty())
			return;
		for (DArticle article : articles) {
			DCategory section = sectionOf.get(article);
			if (section != null) {
				article.setCategoryUrl(section.getUrl());
				if (article.getAdUnit() == null)
					article.setAdUnit(section.getAdUnit());
			}
		}
		DatabaseHandler db = DalriZaApplication.getInstance().getDatabaseHandler();
		List<String> favorites = db.getFavoriteCategoryUrlList();
		for (DCategory category : categories)
			category.setFavorite(favorites.contains(category.getUrl()));
		db.clear();
		db.addCategoryList(categories);
		db.addArticleList(articles);
	}

	private static int toInt(String value, int otherwise) {
		try {
			return value == null ? otherwise : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
