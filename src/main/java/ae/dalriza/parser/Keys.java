/*
 * Holds the feed URLs and the element and field names that the JSON and SAX parsers look up. A
 * name with the _RSS suffix is the RSS feed's counterpart of the key above it, such as BODY "body"
 * and BODY_RSS "description".
 */
package ae.dalriza.parser;

/**
 *	JSON / SAX document keys.
 */
public class Keys {
    /** url of all articles */
    public static final String url = "https://media.news.example/rss/mobile/v3/index-data.xml";

    public static final String GOOGLE_PROJECT_SENDER_ID = "YOUR_SENDER_ID";

    public static final String DOMAIN_URL = "https://wwww.news.example";

    // root
    public static final String ARTICLES = "articles";

    // article
    public static final String ARTICLE = "article";

    // layout
    public static final String LAYOUT = "layout";
    public static final String FEATURED = "featured";
    public static final String SPLASH = "splash";
    public static final String COLOR = "color";
    public static final String SECTION = "section";

    // splash
    public static final String ADUNIT = "adUnit";
    public static final String CONTENT = "content";

    // section
    public static final String SECTION_URL = "url";

    // featured
    public static final String TITLE = "title";
    public static final String SHORT_TITLE = "shortTitle";
    public static final String SUB_TITLE = "subTitle";

    public static final String SOURCE = "source";
    public static final String SOURCE_RSS = "creator";
    public static final String DATE = "date";
    public static final String DATE_RSS = "pubDate";
    /**
     * Read by the iZooto handlers as the article story.
     */
    public static final String BODY = "body";
    public static final String BODY_RSS = "description";
    public static final String CATEGORIES = "categories";
    public static final String CATEGORIES_RSS = "category";
    public static final String IMAGE = "image";
    /**
     * In the page JSON, an array of objects whose "link" gives an image URL.
     */
    public static final String IMAGES = "images";
    public static final String IMAGE_WIDTH = "width";
    public static final String IMAGE_HEIGHT = "height";
    /**
     * Same string as SECTION_URL and ARTICLE_URL, so what a "url" element means depends on its
     * enclosing element.
     */
    public static final String IMAGE_URL = "url";
    public static final String IMAGE_RSS = "enclosure";
    public static final String ARTICLE_URL = "url";
    public static final String ARTICLE_URL_RSS = "link";
    /**
     * One RSS article, where the non-RSS format uses ARTICLE.
     */
    public static final String ARTICLE_RSS = "item";
}
