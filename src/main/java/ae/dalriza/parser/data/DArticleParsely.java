package ae.dalriza.parser.data;

/**
 * A related article from the related-articles API. Not a DArticle: the article screens tell the
 * two kinds of rows apart with instanceof.
 */
public class DArticleParsely {

	private String url;
	private String title;
	private String author;
	private String date;
	private String image;
	private String categoryUrl;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setAuthor(String author) { this.author = author; }
	public void setDate(String date) { this.date = date; }
	public void setImage(String image) { this.image = image; }
	public String getCategoryUrl() { return categoryUrl; }
	public void setCategoryUrl(String categoryUrl) { this.categoryUrl = categoryUrl; }
}
