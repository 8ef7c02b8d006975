package ae.dalriza.parser.data;

/**
 * A section of the index document. Its URL is the section's RSS feed, which also tags the
 * section's articles (their category URL).
 */
public class DCategory {

	private String url;
	private String title;
	/** "true" for the featured section. */
	private String featured;
	/** 0 for a top-level section. */
	private int level;
	private boolean favorite;
	private int position;
	private String adUnit;
	private String color;
	private String layout;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getFeatured() { return featured; }
	public void setFeatured(String featured) { this.featured = featured; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public boolean getFavorite() { return favorite; }
	public void setFavorite(boolean favorite) { this.favorite = favorite; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public String getAdUnit() { return adUnit; }
	public void setAdUnit(String adUnit) { this.adUnit = adUnit; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public String getLayout() { return layout; }
	public void setLayout(String layout) { this.layout = layout; }
}
