/*
 * Shows one article in the tablet reader's pane, reading it in the background and then filling the
 * views on the main thread. The article comes from the database, and when it has no story, from
 * the article's JSON page. The body goes into a WebView as HTML styled for day or night mode, and
 * the gallery's URLs are handed to TutListActivity's pager. The text sizes follow
 * TutListActivity.fontSize at the moment the article is shown.
 */
package ae.dalriza.fragment;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.R;
import ae.dalriza.TutListActivity;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.utils.Helper;
import ae.dalriza.view.ArabicTextView;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The article pane of the tablet reader: title, subtitle, author, gallery and story of the
 * article selected in TutListFragment.
 */
public class TutViewerFragment extends Fragment {

	private DArticle article;
	/**
	 * Empty until fillWebiew builds the page; getHTMLData returns the last page built.
	 */
	private String HTMLData = "";
	private View gallery;
	private ArabicTextView title;
	private ArabicTextView subTitle;
	private ArabicTextView author;
	private WebView story;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tut_viewer, container, false);
		gallery = view.findViewById(R.id.tut_gallery);
		title = (ArabicTextView) view.findViewById(R.id.tvTitle);
		subTitle = (ArabicTextView) view.findViewById(R.id.tvSubTitle);
		author = (ArabicTextView) view.findViewById(R.id.tvAuthor);
		story = (WebView) view.findViewById(R.id.tvStory);

		// The article the reader was opened on.
		Bundle extras = getActivity().getIntent().getExtras();
		// The first article is taken from the hosting activity's extras when the view is made.
		updateUrl(extras.getString("article_url"), extras.getString("category_url"));
		return view;
	}

	/**
	 * Shows the article with this url. The second argument is the category url the list passes
	 * along; the article is found by its url alone.
	 */
	public void updateUrl(String url, String categoryUrl) {
		// Each call starts its own load; when loads overlap, the one that finishes last is what
		// the pane shows.
		new GetArticleAsync().execute(url);
	}

	public String getHTMLData() {
		return HTMLData;
	}

	/**
	 * Loads the story into the WebView with the style sheet of the current day or night mode.
	 */
	public void fillWebiew() {
		boolean day = isDayMode();
		// With no article or no story, the page is built with an empty body.
		String body = (article == null || article.getStory() == null) ? "" : article.getStory();
		// The style sheet path is relative and resolves against the base URL below, so it is read
		// from the app's assets; the body is laid out right to left.
		HTMLData = "<html><head><meta charset=\"utf-8\"/><link rel=\"stylesheet\" type=\"text/css\" href=\""
				+ (day ? "css/style.css" : "css/styleNight.css") + "\"/></head><body dir=\"rtl\">"
				+ body + "</body></html>";
		story.setBackgroundColor(Color.parseColor(day ? "#ffffff" : "#333333"));
		story.loadDataWithBaseURL("file:///android_asset/", HTMLData, "text/html", "UTF-8", null);
	}

	private boolean isDayMode() {
		return getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
				.getString("modeChange", "empty").equals("dayMode");
	}

	private void showArticle() {
		// Dark text in day mode and white text in night mode, matching the WebView backgrounds.
		int color = Color.parseColor(isDayMode() ? "#333333" : "#ffffff");
		int fontSize = TutListActivity.fontSize;

		title.setArabicText(article.getTitle());
		title.setTextColor(color);
		// Sizes grow with the shared font step: at step 2 the title is 20 + 10 = 30 sp and the
		// subtitle 14 + 4 = 18 sp.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + 5 * fontSize);
		show(subTitle, article.getSubTitle(), color);
		subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + 2 * fontSize);
		show(author, article.getAuthor(), color);
		fillWebiew();

		// A copy, so adding the fallback image does not change the article's own media list. The
		// gallery uses the media list, else the single main image, and is hidden when neither
		// exists.
		List<String> galleryMediaURLs = new ArrayList<String>(article.getMedia());
		if (galleryMediaURLs.isEmpty() && article.getImage() != null) {
			galleryMediaURLs.add(article.getImage());
		}
		if (galleryMediaURLs.isEmpty()) {
			gallery.setVisibility(View.GONE);
		} else {
			gallery.setVisibility(View.VISIBLE);
			((TutListActivity) getActivity()).setPager(galleryMediaURLs);
		}
	}

	private void show(ArabicTextView view, String text, int color) {
		// Null or empty text hides the view, so no blank line is left for it.
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setArabicText(text);
			view.setTextColor(color);
		}
	}

	/**
	 * Reads the article from the database; one stored from a category feed has no story, which
	 * then comes from the article's JSON page.
	 */
	class GetArticleAsync extends AsyncTask<String, Void, DArticle> {

		@Override
		protected DArticle doInBackground(String... params) {
			DArticle result = DalriZaApplication.getInstance().getDatabaseHandler()
					.getArticle(params[0]);
			// Only when the story is missing is the JSON page fetched; a null response returns the
			// stored article as it is.
			if (result.getStory() == null) {
				JSONObject json = Helper.getJSONObjectFromUrl(params[0] + "?ot=ot.JsonPageLayout");
				if (json != null) {
					try {
						result.setUrl(params[0]);
						// optString keeps the stored title and author when the page lacks them; a
						// missing body leaves the story null.
						result.setTitle(json.optString("title", result.getTitle()));
						result.setAuthor(json.optString("authorName", result.getAuthor()));
						result.setStory(json.optString("body", null));
						JSONArray images = json.optJSONArray("images");
						for (int i = 0; images != null && i < images.length(); i++) {
							// Images are appended to the stored media; a JSONException stops the
							// loop but keeps the fields already set.
							result.getMedia().add(images.getJSONObject(i).getString("link"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(DArticle result) {
			// The fragment may have left its activity while the load ran; the views and the
			// activity are then not touched.
			if (!isAdded()) {
				return;
			}
			article = result;
			showArticle();
		}
	}
}
