package ae.dalriza.parser.data;

/**
 * A home tile: a category with the image of its newest article.
 */
public class TopNews {

	private final String categoryTitle;
	private final String image;
	private final String category_url;

	public TopNews(String categoryTitle, String image, String category_url) {
		this.categoryTitle = categoryTitle;
		this.image = image;
		this.category_url = category_url;
	}

	public String getCategoryTitle() { return categoryTitle; }
	public String getImage() { return image; }
	public String getCategory_url() { return category_url; }
}
