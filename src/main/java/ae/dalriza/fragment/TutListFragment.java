/*
 * Shows the articles that share a category with the article named in the host activity's intent
 * extras, above a header that holds a label and an ad slot. onCreate builds the view tree (a list
 * with the header, plus a loading overlay), and onCreateView returns it and starts a background
 * load half a second later. GetArticlesAsync reads the category URL, ad unit and articles from the
 * application's database handler, passes the articles to ListAdapter and hides the overlay; when
 * online it then builds and loads an ad into the header after a further delay. Rows are colored
 * from the "modeChange" preference and from mSelected, the URL of the current article. A tap
 * reports the row's URL and category URL to the activity through OnTutSelectedListener, updates
 * mSelected and recolors the rows through modeChange.
 */
package ae.dalriza.fragment;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.R;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DArticle;
import ae.dalriza.utils.Farsi;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.utils.Preferences;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.RecyclingImageView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

public class TutListFragment extends Fragment {

	ListAdapter adapter;
	Bundle extras;
	OnTutSelectedListener tutSelectedListener;
	/**
	 * Compared with each row's URL in getView to choose the highlighted row; onCreate replaces the
	 * empty start value with the intent's article_url, and changeSelectedArticleUrl replaces it on
	 * a tap.
	 */
	private String mSelected = "";
	private ImageFetcher mFetcher;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor;
	LinearLayout layout;
	ListView list;
	RelativeLayout rel;
	/**
	 * One holder shared by all getView calls and read by resetBackground, so between binds it
	 * refers to whichever row was bound last.
	 */
	private ViewHolderList holder;
	private String category_title;
	private String[] tagCategories;
	private String catTitle;
	private ArabicTextView moreon;
	private Preferences mPrefs;
	private DArticle article;
	private int pos;
	private AdManagerAdView adView;
	private List<DArticle> listArticles;
	RelativeLayout loading;
	private String categoryUrl;
	private String category_adUnit;
	private View tempView;
	LinearLayout prog;
	View mHeader;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The article load starts 500 ms after the view is handed back; layout already exists
		// because the fragment lifecycle runs onCreate before onCreateView.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new GetArticlesAsync().execute();

			}
		}, 500);
		return layout;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof ImageFetcherHolder) {
			mFetcher = ((ImageFetcherHolder) getActivity()).getImageFetcher(
					ImageFetcherHolder.Type.PREVIEWS_ARTICLE, false);
		}

		prefs = getActivity().getSharedPreferences("MyPreferences",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		
		// Precondition: the activity's intent must carry extras, since category_title and
		// article_url are read from them here and in the background load.
		extras = getActivity().getIntent().getExtras();
		category_title = extras.getString("category_title");

		mPrefs = new Preferences(getActivity());

		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		ArabicTextView moreonLabel = new ArabicTextView(getActivity());
		list = new ListView(getActivity());

		list.setOverScrollMode(View.OVER_SCROLL_NEVER);

		moreonLabel.setArabicText(getString(R.string.moreon) + " "
				+ extras.getString("category_title") + ":");
		moreonLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		moreonLabel.setBackgroundColor(Color.parseColor("#f3f3f3"));
		moreonLabel.setTextColor(Color.parseColor("#000000"));
		moreonLabel.setPadding(0, 10, 10, 10);

		LayoutInflater inf = LayoutInflater.from(getActivity());

		mHeader = inf.inflate(R.layout.for_list, null);

		// The header is added before setAdapter, the order that older ListView versions require
		// for header views.
		list.addHeaderView(mHeader);

		adapter = new ListAdapter(getActivity());
		list.setAdapter(adapter);

		list.setDivider(null);
		list.setDividerHeight(8);
		list.setVerticalScrollBarEnabled(false);
		list.setCacheColorHint(Color.parseColor("#00000000"));

		list.setSelected(false);
		
		// Dimming overlay with a centered 50 by 50 pixel spinner; onPostExecute sets it GONE
		// whether or not any articles came back.
		loading = new RelativeLayout(getActivity());

		loading.setBackgroundColor(Color.parseColor("#88000000"));
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loading.setLayoutParams(layParams);

		ProgressBar progress = new ProgressBar(getActivity());
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				50, 50);
		progress.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.loading_xml));
		progress.setLayoutParams(progressParams);

		loading.setGravity(Gravity.CENTER);
		loading.addView(progress);

		layout.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(list);
		layout.addView(loading);


		// moreon, adapter and prefs must all be set before modeChange below, which uses all three.
		moreon = (ArabicTextView) mHeader.findViewById(R.id.moreOn);
		moreon.setArabicText(getString(R.string.moreon) + " "
				+ extras.getString("category_title") + ":");
		modeChange();
		
		// While the adapter still has no data, the notify inside modeChange rebinds no rows, so
		// the highlight shows once the articles arrive.
		mSelected = extras.getString("article_url");
		
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Rethrown with the activity's name so the failure shows which host is missing the
			// interface.
			tutSelectedListener = (OnTutSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTutSelectedListener");
		}
	}

	@Override
	public void onDestroyView() {
		// The ad goes with the view; loading builds a new one when the view is created again.
		if (adView != null) {
			adView.destroy();
			((ViewGroup) mHeader.findViewById(R.id.forAdd)).removeView(adView);
			adView = null;
		}
		super.onDestroyView();
	}

	public interface OnTutSelectedListener {
		public void onTutSelected(String url, String categoryUrl);
	}

	/**
	 * Views looked up once when a row is inflated and stored as that row's tag, so recycled rows
	 * skip findViewById.
	 */
	class ViewHolderList {
		private ArabicTextView title;
		private LinearLayout date;
		private RecyclingImageView image;
		private RelativeLayout rel;
		private ViewGroup imageWrapper;
	}
	
	class GetArticlesAsync extends AsyncTask<Void, Integer, List<DArticle>> {
		boolean loaded = true;
		boolean failed = false;

		@Override
		protected List<DArticle> doInBackground(Void... params) {
			
			// The category URL is looked up from the title first, because both the ad unit and the
			// article list are keyed by that URL.
			categoryUrl = DalriZaApplication.getInstance().getDatabaseHandler()
					.getCategoryURL(category_title);
			
			article = DalriZaApplication.getInstance().getDatabaseHandler()
					.getArticle(extras.getString("article_url"));
			category_adUnit = DalriZaApplication.getInstance()
					.getDatabaseHandler().getCategoryAdUnit(categoryUrl);

			return DalriZaApplication.getInstance().getDatabaseHandler()
					.getArticlesByCategory(categoryUrl);
		}

		@Override
		protected void onPostExecute(List<DArticle> result) {
			super.onPostExecute(result);
			
			// On a null result the adapter keeps its previous data (none on the first load), but
			// the overlay is still hidden.
			if (result != null) {
				adapter.setdata(result);
				adapter.notifyDataSetChanged();
			}
			
			loading.setVisibility(View.GONE);
			
			// The ad is built 1500 ms after the list is filled, and only when the app reports it
			// is online; the check inside the runnable makes sure the activity still exists after
			// that delay.
			if (DalriZaApplication.getInstance().isOnline()) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if((getActivity() != null) && (!getActivity().isFinishing()) && (!isDetached())){
							RelativeLayout adContainer = (RelativeLayout) mHeader
									.findViewById(R.id.forAdd);
	
							adView = new AdManagerAdView(getActivity());
							// MEDIUM_RECTANGLE is itself 300 by 250, so both entries request the
							// same size.
							adView.setAdSizes(AdSize.MEDIUM_RECTANGLE, new AdSize(300, 250));
							adView.setAdUnitId(category_adUnit);
							adContainer.addView(adView);
	
							// the article id is the last dash-separated part of the selected url
							String[] idSplit = mSelected.split("-");
	
							// For example "some-article-title-12345" gives "12345", and a URL with
							// no dash gives the whole URL; the value comes from mSelected at the
							// moment the ad is built, so a tap made before then changes it.
							String id = idSplit[idSplit.length - 1];
							AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
									.addCustomTargeting("aid", id)
									.addCustomTargeting("topic", category_title)
									.addCustomTargeting("stopic", "")
									.addCustomTargeting("platform", "app")
									.addCustomTargeting("pt", "article").addCustomTargeting("pos", "MPU").build();
	
							adView.loadAd(adRequest);
							
							Log.d("adRequest:"
									+ "MPU:",
									"aid:" + id + ", topic:" + category_title
											+ ", stopic:"  + ", platform: app, pt: article , pos: MPU, Id:"
											+ category_adUnit);
						}
					}
				}, 1500);

			}
		}
	};

	/**
	 * Serves the list given to setdata; until then getCount returns 0, and each item's id is its
	 * position.
	 */
	class ListAdapter extends BaseAdapter {
		List<DArticle> listaArtikala;

		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (listaArtikala != null)
				return listaArtikala.size();
			else
				return 0;
		}

		/**
		 * Keeps the caller's list as it is; the caller must call notifyDataSetChanged afterwards
		 * so the rows are rebound.
		 */
		private void setdata(List<DArticle> data) {
			listaArtikala = data;
		}

		@Override
		public Object getItem(int position) {
			if (listaArtikala != null)
				return listaArtikala.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Changes only mSelected; the rows show the new highlight once the adapter is notified.
		 */
		public void changeSelectedArticleUrl(String url, int pos) {
			mSelected = url;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			int width = parent.getWidth();
			
			// One fifth of the list width sets the thumbnail size; for example a width of 720
			// gives 144, so the square_160 variant is chosen, 400 gives 80 for square_80, 1080
			// gives 216 for square_240, and 1440 gives 288, which keeps the rectangular_320 URL.
			int imageSize = width / 5;

			View v = convertView;

			if (convertView == null) {

				v = mInflater.inflate(R.layout.art, null);

				holder = new ViewHolderList();

				holder.title = (ArabicTextView) v.findViewById(R.id.title);
				holder.date = (LinearLayout) v.findViewById(R.id.date);
				holder.imageWrapper = (ViewGroup) v.findViewById(R.id.vg_image_wrapper);
				holder.image = (RecyclingImageView) v.findViewById(R.id.detail_progress_imageview);

				// The wrapper is sized only when a row is inflated, so a recycled row keeps the
				// size worked out when it was created.
				holder.imageWrapper.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageWrapper.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				holder.imageWrapper.setLayoutParams(params);
				
				holder.rel = (RelativeLayout) v.findViewById(R.id.relArticles);

				v.setTag(holder);
			}

			// Reads the holder back from the tag for both new and recycled rows.
			holder = (ViewHolderList) v.getTag();
			holder.title.setArabicText(listaArtikala.get(position).getTitle());
			
			// Cleared first so that a recycled row does not show its previous article's image
			// while the new fetch runs.
			holder.image.setImageDrawable(null);
			
			if (listaArtikala.get(position).getImage() != null) {
				String url = listaArtikala.get(position).getImage();
				
				// pick the smallest square thumbnail that fits the image size
				if (imageSize <= 80) {
					if (url.contains("rectangular_320"))
						url = url.replaceAll("rectangular_320", "square_80");
				}
				else {
					if (imageSize <= 160) {
						if (url.contains("rectangular_320"))
							url = url.replaceAll("rectangular_320", "square_160");
					}
					else {
						if (imageSize <= 240)
							if (url.contains("rectangular_320"))
								url = url.replaceAll("rectangular_320", "square_240");
					}
				}
				
				// Without a fetcher (the activity is not an ImageFetcherHolder) the image stays
				// empty.
				if (mFetcher != null) {
					mFetcher.loadImage(url, holder.image);
				}

			} else {
				holder.image.setBackgroundResource(R.drawable.im_loading_back_small);
			}

			if (listaArtikala.get(position).getDate() != null) {

				holder.date.removeAllViews();

				// This branch runs only when the os.name system property is "qnx"; it builds the
				// views in the loop and then fills and adds them in a fixed order, which needs at
				// least six entries in dateArrayTab.
				if (System.getProperty("os.name").equals("qnx")) {
					holder.date.removeAllViews();
					ArrayList<String> dateArrayTab = listaArtikala.get(
							position).getDateArrayTab(getActivity());

					ArabicTextView view[] = new ArabicTextView[7];

					for (int i = 5; i >= 0; i--) {
						if (i == 0) {
							view[6] = new ArabicTextView(getActivity());
							view[6].setText(Farsi.Convert(" "));
							view[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							view[6].setTextColor(Color.parseColor("#707070"));
							view[6].setGravity(Gravity.RIGHT);
						}

						// a "0:00 " time entry is skipped together with the entry after it
						if (i == 5 && dateArrayTab.get(i).equals("0:00 ")) {
							// Together with the loop's own decrement, this moves i from 5 straight
							// to 3.
							i = i - 1;
						} else {
							view[i] = new ArabicTextView(getActivity());

							String datePart = dateArrayTab.get(i);
							datePart = Farsi.Convert(datePart);

							view[i].setText(datePart.replace(" | ", ": "));

							view[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							view[i].setTextColor(Color.parseColor("#707070"));
							view[i].setGravity(Gravity.RIGHT);
						}
					}

					if (!dateArrayTab.get(5).equals("0:00 ")) {
						view[5].setText(dateArrayTab.get(5));
						holder.date.addView(view[5]);
					}

					// The texts are shifted by one slot here: view[4] shows entry 3, view[3] entry
					// 2 and view[2] entry 1, and view[1] becomes a colon.
					view[4].setText(dateArrayTab.get(3));
					holder.date.addView(view[4]);

					view[3].setText(Farsi.Convert(dateArrayTab.get(2)));
					holder.date.addView(view[3]);

					view[2].setText(dateArrayTab.get(1));
					holder.date.addView(view[2]);

					view[1].setText(":");

					holder.date.addView(view[1]);

					holder.date.addView(view[6]);

					view[0].setText(Farsi.Convert(dateArrayTab.get(0)));
					holder.date.addView(view[0]);

				} else {

					// The views are added in the loop's order, 5 (unless it is "0:00 ") down to 1,
					// then the blank view[6] and finally view[0], with the entries' text used
					// without Farsi conversion.
					holder.date.removeAllViews();
					ArrayList<String> dateArrayTab = listaArtikala.get(
							position).getDateArrayTab(getActivity());

					ArabicTextView view[] = new ArabicTextView[7];

					for (int i = 5; i >= 0; i--) {
						if (i == 0) {

							view[6] = new ArabicTextView(getActivity());
							view[6].setText(" ");
							view[6].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							view[6].setTextColor(Color.parseColor("#707070"));
							view[6].setGravity(Gravity.RIGHT);

							holder.date.addView(view[6]);
						}

						if (i == 5 && dateArrayTab.get(i).equals("0:00 ")) {
							i = i - 1;
						} else {
							view[i] = new ArabicTextView(getActivity());

							view[i].setText(dateArrayTab.get(i));

							view[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
							view[i].setTextColor(Color.parseColor("#707070"));
							view[i].setGravity(Gravity.RIGHT);

							holder.date.addView(view[i]);
						}
					}

				}

			}

			// In day mode with a selection, the selected row is white and the others use
			// list_back, all with dark text; in night mode with a selection, the selected row uses
			// select_night and the others list_backdark, with white text; with no selection, or
			// with the preference missing and so read as "empty", every row is dark with white
			// text.
			if ((!mSelected.equals(""))
					&& (prefs.getString("modeChange", "empty").equals("dayMode"))) {
				if (listaArtikala.get(position).getUrl().equals(mSelected)) {
					holder.rel.setBackgroundColor(Color.WHITE);
					holder.title.setTextColor(Color.parseColor("#333333"));
				} else {
					holder.rel.setBackgroundResource(R.drawable.list_back);
					holder.title.setTextColor(Color.parseColor("#333333"));
				}
			} else if ((!mSelected.equals(""))
					&& (prefs.getString("modeChange", "empty")
							.equals("nightMode"))) {
				if (listaArtikala.get(position).getUrl().equals(mSelected)) {
					holder.rel.setBackgroundResource(R.drawable.select_night);
					holder.title.setTextColor(Color.parseColor("#ffffff"));
				} else {
					holder.rel.setBackgroundResource(R.drawable.list_backdark);
					holder.title.setTextColor(Color.parseColor("#ffffff"));
				}
			} else {
				holder.rel.setBackgroundResource(R.drawable.list_backdark);
				holder.title.setTextColor(Color.parseColor("#ffffff"));
			}

			// Set again on each bind so that it captures this row's position; the activity is told
			// first, then mSelected is updated, and modeChange rebinds the rows so the highlight
			// moves.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tutSelectedListener.onTutSelected(
							listaArtikala.get(position).getUrl(), listaArtikala.get(
									position).getCategoryUrl());
					

					changeSelectedArticleUrl(listaArtikala.get(position)
							.getUrl(), position);

					modeChange();

				}
			});

			return v;
		}

	}
	
	/**
	 * Any preference value other than "dayMode", including a missing key, gives the header label
	 * night colors.
	 */
	public void modeChange() {

		
		// Both branches notify the adapter so every visible row is rebound with the current mode
		// and selection, keeping the scroll position.
		if (prefs.getString("modeChange", "empty").equals("dayMode")) {
			moreon.setTextColor(Color.parseColor("#333333"));
			moreon.setBackgroundColor(Color.parseColor("#ffffff"));
			resetBackground(tempView);
			adapter.notifyDataSetChanged();
		} else {
			moreon.setTextColor(Color.parseColor("#ffffff"));
			moreon.setBackgroundColor(Color.parseColor("#333333"));
			resetBackground(tempView);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Recolors the second child of each visible list child, with the header left out, and paints
	 * the child equal to tempView white; when the preference is neither day nor night nothing
	 * changes here, and the adapter notify that follows in modeChange rebinds the rows anyway.
	 */
	public void resetBackground(View tempView) {
		// getChildCount covers only the children currently on screen, the header among them when
		// it is visible.
		for (int i = 0; i < list.getChildCount(); i++) {
			if ((list.getChildAt(i) != null)
					&& (prefs.getString("modeChange", "empty")
							.equals("dayMode"))) {
				if (list.getChildAt(i).equals(tempView)) {

					((ViewGroup) list.getChildAt(i)).getChildAt(1)
							.setBackgroundColor(Color.WHITE);
				} else {

					if (!list.getChildAt(i).equals(mHeader)) {
						((ViewGroup) list.getChildAt(i)).getChildAt(1)
								.setBackgroundResource(R.drawable.list_back);
						// holder is the last-bound row's holder, not the holder of child i.
						holder.title.setTextColor(Color.parseColor("#ffffff"));
					}
				}
			} else if ((list.getChildAt(i) != null)
					&& (prefs.getString("modeChange", "empty").equals("nightMode"))) {
				if (list.getChildAt(i).equals(tempView)) {
					((ViewGroup) list.getChildAt(i)).getChildAt(1)
							.setBackgroundColor(Color.WHITE);
				} else {

					if (!list.getChildAt(i).equals(mHeader)) {
						((ViewGroup) list.getChildAt(i)).getChildAt(1)
								.setBackgroundResource(R.drawable.list_backdark);
						holder.title.setTextColor(Color.parseColor("#ffffff"));
					}
				}
			}
		}
	}

}
