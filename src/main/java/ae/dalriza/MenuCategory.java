/*
 * Drives a slide-out category panel and fills the home screen with top category tiles. ShowCat
 * moves the cat panel in and the home layout out by pomak pixels, or the reverse, and returns the
 * new open state. The public showCat() builds a fresh MenuCategory from this one's fields, toggles
 * it, copies the result back into showCat and rewires header taps. refreshHomeScreen reloads
 * topOneList on a background task and then fills either the phone ListView through ListAdapter or
 * the tablet strip. topOneList and showCat are shared by the adapter, the tasks and the tap
 * listeners.
 */
package ae.dalriza;

import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DArticleList;
import ae.dalriza.parser.data.TopNews;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.OtherNewsTabletView;
import ae.dalriza.view.RecyclingImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public class MenuCategory {

	private Context mContext;
	private RelativeLayout home, cat;
	private boolean showCat;
	private Button menu;
	private int pomak = 300;
	private int screenWidth = 480;
	private ImageFetcher mFetcher;
	private ListView listMain;
	LinearLayout forTablet;
	RelativeLayout header,newLayout;
	LinearLayout llProgress;
	
	private int duration = 400;

	List<TopNews> topOneList;

	public MenuCategory(Context context, RelativeLayout home,
			RelativeLayout cat, boolean showCat, Button menu) {
		this.home = home;
		this.cat = cat;
		this.mContext = context;
		// The fetcher is only set when the context implements ImageFetcherHolder; otherwise
		// mFetcher stays null, tiles with images get no picture, and the null checks in getView
		// skip loading.
		if (context instanceof ImageFetcherHolder) {
			mFetcher = ((ImageFetcherHolder) context).getImageFetcher(
					ImageFetcherHolder.Type.PREVIEWS, false);
		}
		this.showCat = showCat;
		this.menu = menu;
	}
	
	public MenuCategory(Context context, RelativeLayout home,
			RelativeLayout cat, boolean showCat, Button menu,
			LinearLayout forTablet,RelativeLayout header,LinearLayout progress) {
		this(context, home, cat, showCat, menu);
		this.forTablet = forTablet;
		this.header=header;
		this.llProgress=progress;
	}

	public MenuCategory(Context context, RelativeLayout home,
			RelativeLayout cat, boolean showCat, Button menu, ListView listMain,RelativeLayout header)
					 {
		this(context, home, cat, showCat, menu);
		this.listMain = listMain;	
		this.header=header;
	}
	
	public MenuCategory(Context context, RelativeLayout home,
			RelativeLayout cat, boolean showCat, Button menu, ListView list,RelativeLayout header,LinearLayout progress) {
		// Delegates with a null header, then sets header afterwards, so the stored header is the
		// one passed here.
		this(context, home, cat, showCat, menu, list,null);
		this.llProgress=progress;
		this.header=header;
	}
	
	public MenuCategory(Context context, RelativeLayout home,
			RelativeLayout cat, boolean showCat, Button menu, RelativeLayout header)
	{
		this(context, home, cat, showCat, menu);
		this.header=header;
		
	}
	
	public MenuCategory(Context context, RelativeLayout home,  RelativeLayout cat, boolean showCat, Button menu, LinearLayout progress)
	{
		this(context, home, cat, showCat, menu);
		this.llProgress=progress;
	}
	
	/**
	 * Toggles the panel from the current showCat value and returns the new value. pomak is
	 * recomputed on each call so rotation is picked up. For example, a phone 480 px wide gives 480
	 * / 1.6161 = 297, and a tablet 1280 px wide gives 1280 / 4.5 = 284.
	 */
	public boolean ShowCat() {
		if (showCat == false) {
			// je vidljiv odmota

			screenWidth = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getWidth();
			if (isTablet()) {
				pomak = (int) (screenWidth / 4.5);
			} else {
				pomak = (int) (screenWidth / 1.6161);
			}

			// The panel must be visible and on top before its slide-in starts, or it would animate
			// behind home.
			cat.setVisibility(View.VISIBLE); // prvo postaviti da je vidljiv
			cat.bringToFront();
			showCat = true;
			// The panel slides from pomak px to the right of its place back to 0, while home
			// slides left by pomak px. fillAfter keeps home shifted once the animation ends.
			TranslateAnimation panelIn = new TranslateAnimation(pomak, 0, 0, 0);
			panelIn.setDuration(duration);
			panelIn.setFillEnabled(true);
			cat.startAnimation(panelIn);

			TranslateAnimation homeOut = new TranslateAnimation(0, -pomak,
					0, 0);
			homeOut.setDuration(duration);
			homeOut.setFillAfter(true);
			homeOut.setFillEnabled(true);
			home.startAnimation(homeOut);
			menu.setBackgroundResource(R.drawable.menuwitharrow);
		} else {
			// je vidljiv pokri
			screenWidth = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getWidth();
			if (isTablet()) {
				pomak = (int) (screenWidth / 4.5);
			} else {
				pomak = (int) (screenWidth / 1.6161);
			}
			TranslateAnimation panelOut = new TranslateAnimation(0, pomak, 0, 0);
			// The panel is hidden at once, and the slide-out still plays over it.
			cat.setVisibility(View.INVISIBLE);
			panelOut.setDuration(duration);
			panelOut.setFillBefore(true);
			cat.startAnimation(panelOut);

			TranslateAnimation homeIn = new TranslateAnimation(-pomak, 0, 0,
					0);
			homeIn.setDuration(duration);
			homeIn.setFillAfter(true);
			homeIn.setFillEnabled(true);
			home.startAnimation(homeIn);
			menu.setBackgroundResource(R.drawable.menu_selector);
			showCat = false;

			// The home list is reloaded only when closing, and only if the application flag asks
			// for it.
			if (DalriZaApplication.getInstance().isRefreshHome()) {
				refreshHomeScreen();
			}
		}

		return showCat;
	}

	
	/**
	 * Picks the phone path when a ListView was given, else the tablet path; with neither set,
	 * nothing is loaded. Both tasks need llProgress to be non-null.
	 */
	public void refreshHomeScreen() 
	{
		if(listMain!=null)
		{
			new GetTopOneAsync().execute();
		}
		else if(forTablet!=null)
		{
			new GetOnlyNewsTabletAsync().execute();
		}
	}
	
	// A device counts as a tablet when its shorter side is at least 450 dp
	public boolean isTablet()
	{
	    // Uses the shorter side so orientation does not matter. For example, 800x1280 px at
	    // density 2.0 gives 400 dp, not a tablet, while 1200x1920 px at density 2.0 gives 600 dp,
	    // a tablet.
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int widthDp;
	    if (metrics.widthPixels < metrics.heightPixels)
	       widthDp = (int) (metrics.widthPixels / metrics.density);
	    else
	       widthDp = (int) (metrics.heightPixels / metrics.density);
	    
	    return widthDp >= 450;
	}


	class ViewHolderList {
		private ArabicTextView titleLeft;
		private ArabicTextView titleRight;
		private ArabicTextView sectionAdd;
		private ArabicTextView sectionAddLeft;
		private RecyclingImageView imageLeft;
		private RecyclingImageView imageRight;
	}

	/**
	 * Lays out topOneList two items per row, with the right tile taking the first of each pair.
	 * Because offset is 1 for row 0 and 2 after it, row 0 uses indices 0 and 1, row 1 uses 2 and
	 * 3, row 2 uses 4 and 5.
	 */
	class ListAdapter extends BaseAdapter {
		private int offset;

		private LayoutInflater mInflater;

		public ListAdapter(Context context) 
		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			offset = 1;
		}

		/**
		 * Two categories per row, plus one row.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// For example, 5 items give 5 / 2 + 1 = 3 rows. Row 2 shows item 4 on the right and
			// the add-section tile on the left. With 4 items there are also 3 rows, and row 2 has
			// no item at all. A null list still gives one row.
			if (topOneList != null)
				return topOneList.size() / 2 + 1;
			else
				return 1;

		}

		/**
		 * Returns the category at the given index of the top list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */

		public Object getItem(int position) {

			if (topOneList != null) {
				return topOneList.get(position);
			}

			else
				return null;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// A row's own offset, so that its tap listeners keep it after other rows are drawn.
			final int offset;
			if (position == 0)
				offset = 1; // ako je prvi item tada to samo jedna vijest
			else
				offset = 2;

			// Each row is as wide as the list and half as tall. For example, a 720 px list gives
			// rows of 720x360, label text size 720 / 32 = 22, and bottom padding 720 / 40 = 18.
			int widthScreen = parent.getWidth();
			int heightScreen = widthScreen / 2;

			// A new row is inflated on every call and convertView is never reused. The holder's
			// views therefore start from the layout defaults, and the visibility checks below act
			// on those defaults.
			View v = mInflater.inflate(R.layout.viewforhomelist, null);

			ViewHolderList holder = new ViewHolderList();

			holder.titleLeft = (ArabicTextView) v.findViewById(R.id.text_left);
			holder.titleRight = (ArabicTextView) v
					.findViewById(R.id.text_right);

			holder.imageLeft = (RecyclingImageView) v
					.findViewById(R.id.image_left);
			holder.imageRight = (RecyclingImageView) v
					.findViewById(R.id.image_right);

			holder.sectionAdd = (ArabicTextView) v
					.findViewById(R.id.sectionAdd);
			
			holder.sectionAddLeft = (ArabicTextView) v
			.findViewById(R.id.sectionAddLeft);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					100, 200);
			params.height = heightScreen;
			params.width = widthScreen;

			v.setLayoutParams(params);

			// postavljaj liste
			if (topOneList != null && topOneList.size() != 0) {
				// The right index is past the end, so the right tile becomes the add-section tile
				// with its label, and the left side is left as a blank white tile.
				if (offset * position > topOneList.size() - 1) {

					// kada postji samo jedan evenat
					holder.imageRight.setImageResource(R.drawable.addsection);
					holder.titleRight.setVisibility(View.GONE);

					holder.sectionAdd.setArabicText("\u0627\u0644\u0645\u0632\u064a\u062f");
					holder.sectionAdd.setTextColor(Color.parseColor("#c7a73f"));
					holder.sectionAdd.setTextSize((widthScreen / 32));
					holder.sectionAdd.setPadding(0, 0, 0, (widthScreen / 40));
					holder.sectionAdd.setVisibility(View.VISIBLE);
					holder.sectionAdd.setGravity(Gravity.CENTER_HORIZONTAL);
					holder.imageLeft.setBackgroundColor(Color.WHITE);

					holder.titleLeft.setVisibility(View.GONE);
				} else {
					if (holder.titleRight.getVisibility() != View.VISIBLE) {
						holder.titleRight.setVisibility(View.VISIBLE);
						holder.sectionAdd.setVisibility(View.GONE);
					}

					if (holder.imageLeft.getVisibility() != View.VISIBLE) {
						holder.imageLeft.setVisibility(View.VISIBLE);
					}
					
					if(holder.titleLeft.getVisibility() != View.VISIBLE)
					{
						holder.titleLeft.setVisibility(View.VISIBLE);
						holder.sectionAddLeft.setVisibility(View.GONE);
					}
					
					holder.titleRight.setArabicText(topOneList.get(offset * position).getCategoryTitle());

					if (topOneList.get(offset * position).getImage() != null) {
						if (mFetcher != null) {
							mFetcher.loadImage(topOneList.get(offset
									* position).getImage(), holder.imageRight);
						}
					} else {
						holder.imageRight
								.setBackgroundResource(R.drawable.im_loading_back_small);
					}

					// The right index is valid but the left one may not be. With an odd count, the
					// last row's left tile shows the add-section label and image instead of an
					// item.
					if (offset * position + 1 < topOneList
							.size()) // za lijevu stranu
					{

						holder.titleLeft.setArabicText(topOneList.get(
								offset * position + 1).getCategoryTitle());

						if (topOneList.get(offset * position + 1).getImage() != null) 
						{
							if (mFetcher != null) 
							{
								mFetcher.loadImage(topOneList.get(offset
										* position + 1).getImage(),
										holder.imageLeft);
							}
						} else {
							holder.imageLeft
									.setBackgroundResource(R.drawable.im_loading_back_small);
						}
						
					} else // za prikazivanje reklame za sekcije
					{
						holder.sectionAddLeft.setArabicText("\u0627\u0644\u0645\u0632\u064a\u062f");

						holder.sectionAddLeft.setTextColor(Color
								.parseColor("#c7a73f"));
						holder.sectionAddLeft.setTextSize((widthScreen / 32));
						holder.sectionAddLeft.setPadding(0, 0, 0,
								(widthScreen / 40));

						holder.sectionAddLeft.setVisibility(View.VISIBLE);
						holder.sectionAddLeft
								.setGravity(Gravity.CENTER_HORIZONTAL);

						holder.imageLeft
								.setImageResource(R.drawable.addsection);
						
						holder.titleLeft.setVisibility(View.GONE);
					}
				}

			} else { // za prikazivanje reklame
					 // za
					 // sekcije

				holder.imageRight.setImageResource(R.drawable.addsection);
				holder.titleRight.setVisibility(View.GONE);

				holder.sectionAdd.setArabicText("\u0627\u0644\u0645\u0632\u064a\u062f");
				holder.sectionAdd.setTextColor(Color.parseColor("#c7a73f"));
				holder.sectionAdd.setTextSize((widthScreen / 32));
				holder.sectionAdd.setPadding(0, 0, 0, (widthScreen / 40));
				holder.sectionAdd.setVisibility(View.VISIBLE);
				holder.sectionAdd.setGravity(Gravity.CENTER_HORIZONTAL);
				holder.imageLeft.setBackgroundColor(Color.WHITE);

				holder.titleLeft.setVisibility(View.GONE);
			}

			// Listeners read position and the row's own offset at tap time, and they read
			// topOneList as it is then, which may have been replaced by a later refresh.
			holder.imageLeft.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A left tap whose index is at or past the list end is on the "more" tile or
					// the blank tile and opens the panel. Any other left tap opens that item's
					// articles.
					if ((position * offset + 1) >= topOneList.size()) // za
																		// prikaz
																		// sekcija
					{

						if (showCat == false) {
							showCat();
						}
					} else {
						Intent inte = new Intent(mContext,
								ArticlesActivity.class);
						inte.putExtra("categoryUrl", topOneList.get(
								position * offset + 1).getCategory_url());
						
						inte.putExtra("category_title",
								topOneList.get(position * offset + 1)
										.getCategoryTitle());

						mContext.startActivity(inte);
					}
				}
			});

			holder.imageRight.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A valid right index opens that item's articles with its URL and title as
					// extras. Otherwise the tap only opens the panel, and only if it is closed.
					if ((topOneList.size() != 0)
							&& ((position * offset) <= topOneList.size() - 1)) {
						Intent inte = new Intent(mContext,
								ArticlesActivity.class);
						inte.putExtra("categoryUrl", topOneList.get(
								position * offset).getCategory_url());
						
						inte.putExtra("category_title",
								topOneList.get(position * offset)
										.getCategoryTitle());

						mContext.startActivity(inte);
					} else // za prikaz sekcija
					{
						if (showCat == false) {
							showCat();
						}
					}
				}
			});

			return v;
		}

	}

	/*
	 * AsyncTask for getting top one list
	 */

	class GetTopOneAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is made clickable while loading, so it takes the touches meant for the
			// views under it.
			llProgress.setVisibility(View.VISIBLE);
			llProgress.setClickable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The singleton's list is read off the UI thread and stored in the shared field that
			// the adapter reads.
			topOneList = DArticleList.getInstance().getTopOneList();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			llProgress.setVisibility(View.GONE);
			llProgress.setClickable(false);
			
			// A new adapter is built on every refresh rather than notifying an existing one.
			listMain.setAdapter(new ListAdapter(mContext));

		}
	}

	/*
	 * AsyncTask for getting top one list
	 */

	class GetOnlyNewsTabletAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			llProgress.setVisibility(View.VISIBLE);
			llProgress.setClickable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			topOneList = DArticleList.getInstance().getTopOneList();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			llProgress.setVisibility(View.GONE);
			llProgress.setClickable(false);
			
			// The first child is a view built with no item, tied to the activity's viewForClick
			// view. The items follow it in reverse order, so item 0 ends up as the rightmost
			// child.
			OtherNewsTabletView ontv = new OtherNewsTabletView(mContext,showCat);
			forTablet.removeAllViews();
			
			View viewForClick=((Activity) mContext).findViewById(R.id.viewForClick);
			forTablet.addView(ontv.view(null, null, true,viewForClick));

			// items are added from last to first
			for(int i=topOneList.size()-1;i>=0;i--)
			{
				forTablet.addView(ontv.view(topOneList.get(i), topOneList.get(i).getCategoryTitle(), false,null));
			}
			
			// The scroll to the right end waits 200 ms, presumably to let the views just added be
			// measured. This brings item 0 and the rightmost children into view first.
			new Handler().postDelayed(new Runnable() {

	           @Override
	           public void run() {
	            HorizontalScrollView scroll = (HorizontalScrollView)((Activity) mContext).findViewById(R.id.horScrollViewDva);
	            scroll.fullScroll(View.FOCUS_RIGHT);
	           }
	         }, 200L);
			

		}
	}
	
	/**
	 * The toggle runs on a new MenuCategory that copies this one's state. The progress layout is
	 * looked up here because a refresh started on close needs llProgress in that instance. Only
	 * the returned open state is copied back into this object.
	 */
	public void showCat() {

		
		MenuCategory mc;
		
		if(forTablet!=null)
		{
			LinearLayout progress=(LinearLayout) ((Activity) mContext).findViewById(R.id.progresLayout);
					
			mc = new MenuCategory(mContext, home, cat, showCat, menu,
					forTablet,header,progress);
		}
		else
		{
			LinearLayout progress=(LinearLayout) ((Activity) mContext).findViewById(R.id.progresLayout);
			
			mc = new MenuCategory(mContext, home, cat, showCat, menu,
					listMain,header,progress);
		}

		showCat = mc.ShowCat();
		// While the panel is open, a header tap closes it through this same method. Once it is
		// closed, the header stops taking clicks.
		if (showCat == true) // ako je true klikom u header sakrivaj cat
		{
			header.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					showCat();
				}
			});
		} else { // blokiraj click u hader
			header.setClickable(false);
		}

	}

}
