/*
 * Runs a category panel that slides in beside the home screen, and reloads the home content when
 * that panel closes. Every constructor chains to the five-argument one, which stores the given
 * panel both as relativeHappiness and as cat. The optional extras are a list, a tablet strip, a
 * header and a progress overlay. Whether listMain or forTablet is set decides how
 * refreshHomeScreen reloads. showCat builds a fresh meter from these fields, runs ShowCat on it to
 * animate both layouts, and copies the returned open state back. A reload fetches topOneList on a
 * background thread, then fills the list adapter or the tablet strip on the UI thread.
 */
package ae.dalriza;

import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.parser.data.DArticleList;
import ae.dalriza.parser.data.TopNews;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.view.ArabicTextView;
import ae.dalriza.view.ArabicTextViewBold;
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
import android.view.View.OnClickListener;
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

public class HappinessMeter {
    private Context mContext;
    private RelativeLayout home;
    private RelativeLayout relativeHappiness;
    private boolean happiness;
    /**
     * Horizontal slide distance in pixels for both animations. The 300 is only a default: ShowCat
     * replaces it with a fraction of the display width before each animation.
     */
    private int pomak = 300;
    private Button menu;
    /**
     * Length in milliseconds of each slide animation, used for both opening and closing.
     */
    private int duration = 400;
    private int screenWidth = 480;
    RelativeLayout newLayout;
    private RelativeLayout cat;

    /**
     * Open state of the category panel. ShowCat flips it, and the adapter's tap listeners read it
     * so that they only open the panel when it is closed.
     */
    private boolean showCat;
    private ListView listMain;
    LinearLayout forTablet;
    /**
     * Written by the async tasks on a background thread and read on the UI thread by the adapter
     * and the tablet fill. It stays null until the first reload finishes.
     */
    List<TopNews> topOneList;
    LinearLayout llProgress;
    private ImageFetcher mFetcher;
    RelativeLayout header;


    /**
     * mFetcher stays null when the context is not an ImageFetcherHolder, and getView then leaves
     * article images unloaded. The happiness flag and the panel open state start from the same
     * argument.
     */
    public HappinessMeter(Context context, RelativeLayout mainApp, RelativeLayout relativeHappiness, boolean happinessShowed, Button btn) {
        this.home = mainApp;
        this.relativeHappiness = relativeHappiness;
        this.mContext = context;
        if (context instanceof ImageFetcherHolder) {
            mFetcher = ((ImageFetcherHolder) context).getImageFetcher(ImageFetcherHolder.Type.PREVIEWS, false);
        }
        this.happiness = happinessShowed;
        // The panel constructors pass the category panel and its open state in these same places.
        this.cat = relativeHappiness;
        this.showCat = happinessShowed;
        this.menu = btn;
    }

    // TABLET
    public HappinessMeter(Context context, RelativeLayout mainApp, RelativeLayout homeCat, boolean showCat, Button btn, LinearLayout forTablet, RelativeLayout header, LinearLayout llProgress) {
        // Setting forTablet makes refreshHomeScreen take the tablet strip path. llProgress must be
        // non-null for that task.
        this(context, mainApp, homeCat, showCat, btn);
        this.forTablet = forTablet;
        this.header = header;
        this.llProgress = llProgress;
    }

    public HappinessMeter(Context context, RelativeLayout mainApp, RelativeLayout homeCat, boolean showCat, Button btn, ListView listMain,
                          RelativeLayout header) {
        this(context, mainApp, homeCat, showCat, btn);
        this.listMain = listMain;
        this.header = header;
    }

    public HappinessMeter(Context context, RelativeLayout mainApp, RelativeLayout homeCat, boolean showCat, Button btn, ListView listMain,
                          RelativeLayout header, LinearLayout llProgress) {
        // Chains through the list constructor with a null header, then sets header afterwards, so
        // the header given here is the one kept.
        this(context, mainApp, homeCat, showCat, btn, listMain, null);
        this.llProgress = llProgress;
        this.header = header;
    }

    public HappinessMeter(Context context, RelativeLayout mainApp, RelativeLayout homeCat, boolean showCat, Button btn, RelativeLayout header) {
        this(context, mainApp, homeCat, showCat, btn);
        this.header = header;
    }

    public HappinessMeter(Context context, RelativeLayout home, RelativeLayout homeCat, boolean showCat, Button btn,
                          LinearLayout progressLayout) {
        this(context, home, homeCat, showCat, btn);
        // Neither listMain nor forTablet is set by this constructor, so refreshHomeScreen on such
        // an instance starts no reload.
        this.llProgress = progressLayout;
    }

    /**
     * Takes the current shown state and returns the new one: false shows the panel and returns
     * true, and true hides it, reloads the home screen and returns false. The caller must keep the
     * returned value for the next call.
     */
    public boolean viewHappiness(boolean happinessShowed) {
        if (!happinessShowed) {
            relativeHappiness.setVisibility(View.VISIBLE);
            relativeHappiness.bringToFront();
            return true;
        } else {
            relativeHappiness.setVisibility(View.INVISIBLE);
            relativeHappiness.setVisibility(View.GONE);
            //reload home screen
            refreshHomeScreen();
            return false;
        }
    }

    public boolean ShowCat() {
        if (!showCat) {
            //postavlja CAT na front
            screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            if (isTablet()) {
                pomak = (int) (screenWidth / 4.5);
            } else {
                pomak = (int) (screenWidth / 1.6161);
            }
            cat.setVisibility(View.VISIBLE);
            cat.bringToFront();
            showCat = true;
            //ANIMACIJA
            //CAT
            TranslateAnimation ta = new TranslateAnimation(pomak, 0, 0f, 0);
            ta.setDuration(duration);
            ta.setFillEnabled(true);
            cat.startAnimation(ta);
            //MAIN
            TranslateAnimation taMain = new TranslateAnimation(0, -pomak, 0, 0);
            taMain.setDuration(duration);
            taMain.setFillAfter(true);
            taMain.setFillEnabled(true);
            home.startAnimation(taMain);

            menu.setBackgroundResource(R.drawable.menuwitharrow);
        } else {

            // The distance is recomputed here rather than reused from the open branch, so the
            // closing slide matches the current display width.
            screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            if (isTablet()) {
                pomak = (int) (screenWidth / 4.5);
            } else {
                pomak = (int) (screenWidth / 1.6161);
            }
            //ANIMACIJA
            //CAT
            cat.setVisibility(View.INVISIBLE);
            TranslateAnimation ta = new TranslateAnimation(0, (float) pomak, 0f, 0);
            ta.setDuration(duration);
            ta.setFillBefore(true);
            cat.startAnimation(ta);
            //MAIN
            TranslateAnimation taMain = new TranslateAnimation(-pomak, 0, 0, 0);
            taMain.setDuration(duration);
            taMain.setFillAfter(true);
            taMain.setFillEnabled(true);
            home.startAnimation(taMain);
            menu.setBackgroundResource(R.drawable.menu_selector);
            showCat = false;
            //reload home screen
            if (DalriZaApplication.getInstance().isRefreshHome()) {
                refreshHomeScreen();
            }
        }
        // Returns the state after toggling: true after opening, false after closing.
        return showCat;
    }

    public void refreshHomeScreen() {
        // listMain takes precedence when both targets are set. With neither set, nothing happens.
        // Both tasks show llProgress, so it must be set on this instance.
        if (listMain != null) {
            new GetTopOneAsync().execute();
        } else if (forTablet != null) {
            new GetOnlyNewsTabletAsync().execute();
        }
    }

    public boolean isTablet() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the shorter screen side in density-independent pixels, so orientation does not
        // change the answer. For example, 1080x1920 at density 3 gives 360 (phone), and 1200x1920
        // at density 2 gives 600 (tablet).
        int smallestWidth = (int) ((metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels) / metrics.density);
        if (smallestWidth >= 450) {
            return true;
        } else {
            return false;
        }
    }

    public void showCat() {
        // The temporary meter gets this instance's current showCat, so its ShowCat toggles from
        // the right state. It also gets this instance's list or strip, so any reload in it targets
        // the same views. The progress view is looked up again by id from the activity.
        HappinessMeter meter = null;
        if (forTablet != null) {
            LinearLayout viewForProgress = (LinearLayout) ((Activity) mContext).findViewById(R.id.progresLayout);
            meter = new HappinessMeter(mContext, home, cat, showCat, menu, forTablet, header, viewForProgress);
        } else {
            LinearLayout viewForProgress = (LinearLayout) ((Activity) mContext).findViewById(R.id.progresLayout);
            meter = new HappinessMeter(mContext, home, cat, showCat, menu, listMain, header, viewForProgress);
        }

        // The toggled state is copied back here because the temporary meter, not this one, did the
        // toggling.
        showCat = meter.ShowCat();
        if (showCat) {
            // While the panel is open, a header tap runs showCat again, which closes it. After
            // closing, the header stops taking clicks.
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCat();
                }
            });

        } else {
            header.setClickable(false);
        }
    }

    //-----------------------------------LIST ADAPTER------------------------------------

    class ViewHolderList {
        /**
         * Views of one row: the right slot shows the item at offset * position, and the left slot
         * shows the next one.
         */
        private ArabicTextViewBold titleLeft;
        private ArabicTextViewBold titleRight;
        private RecyclingImageView imageLeft;
        private RecyclingImageView imageRight;
        private ArabicTextView sectionAdd;
        private ArabicTextView sectionAddLeft;
    }

    /**
     * Lays topOneList out two categories per row, right slot first, with a trailing add-section
     * tile. Tapping a slot opens that category's articles or, past the list end, the category
     * panel.
     */
    class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private int offset;

        public ListAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            offset = 1;

        }

        //broj redova je pola broja vesti +1 da bi ispisao dugme "Svi Sectioni"
        @Override
        public int getCount() {
            // Half the item count plus one extra row, so the add-section tile always has a place.
            // For example, 5 items give 3 rows (4, 5), and 4 items give 3 rows where the last row
            // is only the tile. A null list gives 1 row.
            if (topOneList != null) {
                return (topOneList.size() / 2) + 1;
            } else return 1;
        }

        @Override
        public Object getItem(int position) {
            if (topOneList != null) {
                return topOneList.get(position);
            } else return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row's own offset, so that its tap listeners keep it after other rows are drawn.
            final int offset;

            // Row 0 uses offset 1 and later rows use offset 2, so row 0 shows items 0 and 1, row 1
            // shows items 2 and 3, and row 2 shows items 4 and 5.
            if (position != 0) {
                offset = 2;
            } else {
                offset = 1;
            }

            // Each row is as wide as the list and half as tall. The 100 and 200 passed to the
            // LayoutParams constructor are overwritten right after.
            int width = parent.getWidth();
            int height = width / 2;

            final View view;
            // A fresh view is inflated on every call and convertView is not used, so the
            // visibility checks below compare against the layout's own defaults.
            view = mInflater.inflate(R.layout.viewforhomelist, null);

            ViewHolderList holder = new ViewHolderList();

            holder.titleLeft = ((ArabicTextViewBold) view.findViewById(R.id.text_left));
            holder.titleRight = ((ArabicTextViewBold) view.findViewById(R.id.text_right));
            holder.imageLeft = ((RecyclingImageView) view.findViewById(R.id.image_left));
            holder.imageRight = ((RecyclingImageView) view.findViewById(R.id.image_right));
            holder.sectionAdd = ((ArabicTextView) view.findViewById(R.id.sectionAdd));
            holder.sectionAddLeft = (ArabicTextView) view.findViewById(R.id.sectionAddLeft);

            ListView.LayoutParams params = new AbsListView.LayoutParams(100, 200);
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);

            // With no items, the only row shows the add-section tile on the right and a plain
            // white left slot with no title.
            if (topOneList == null || topOneList.size() == 0) {

                holder.imageRight.setImageResource(R.drawable.addsection);
                holder.titleRight.setVisibility(View.GONE);
                holder.sectionAdd.setArabicText("المزيد");
                holder.sectionAdd.setTextColor(Color.parseColor("#c7a73f"));
                holder.sectionAdd.setTextSize(width / 32);
                holder.sectionAdd.setPadding(0, 0, 0, width / 40);
                holder.sectionAdd.setVisibility(View.VISIBLE);
                holder.sectionAdd.setGravity(Gravity.CENTER_HORIZONTAL);

                holder.imageLeft.setBackgroundColor(Color.WHITE);
                holder.titleLeft.setVisibility(View.GONE);
            } else {

                // The right index runs past the end. For example, with 4 items, row 2 asks for
                // index 4 > 3, so that row shows the tile instead.
                if (topOneList.size() - 1 < offset * position) {
                    holder.imageRight.setImageResource(R.drawable.addsection);
                    holder.titleRight.setVisibility(View.GONE);
                    holder.sectionAdd.setArabicText("المزيد");
                    holder.sectionAdd.setTextColor(Color.parseColor("#c7a73f"));
                    holder.sectionAdd.setTextSize(width / 32);
                    holder.sectionAdd.setPadding(0, 0, 0, width / 40);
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
                    if (holder.titleLeft.getVisibility() != View.VISIBLE) {
                        holder.titleLeft.setVisibility(View.VISIBLE);
                        holder.sectionAddLeft.setVisibility(View.GONE);
                    }

                    holder.titleRight.setArabicText(topOneList.get(offset * position).getCategoryTitle());

                    // A null image gets the loading placeholder as background. With no fetcher, a
                    // non-null image is simply not loaded.
                    if (topOneList.get(offset * position).getImage() != null) {
                        if (mFetcher != null) {
                            mFetcher.loadImage(topOneList.get(offset * position).getImage(), holder.imageRight);
                        }
                    } else {
                        holder.imageRight.setBackgroundResource(R.drawable.im_loading_back_small);
                    }

                    // The left slot needs one more item. For example, with 5 items, row 2 puts
                    // item 4 on the right but index 5 is not below 5, so the left slot shows the
                    // tile.
                    if (offset * position + 1 < topOneList.size()) {
                        holder.titleLeft.setArabicText(topOneList.get(offset * position + 1).getCategoryTitle());

                        if (topOneList.get(offset * position + 1).getImage() != null) {
                            if (mFetcher != null) {
                                mFetcher.loadImage(topOneList.get(offset * position + 1).getImage(), holder.imageLeft);
                            }
                        } else {
                            holder.imageLeft.setBackgroundResource(R.drawable.im_loading_back_small);
                        }

                    } else {

                        holder.sectionAddLeft.setArabicText("المزيد");
                        holder.sectionAddLeft.setTextColor(Color.parseColor("#c7a73f"));
                        holder.sectionAddLeft.setTextSize(width / 32);
                        holder.sectionAddLeft.setPadding(0, 0, 0, (width / 40));
                        holder.sectionAddLeft.setVisibility(View.VISIBLE);
                        holder.sectionAddLeft.setGravity(Gravity.CENTER_HORIZONTAL);

                        holder.imageLeft.setImageResource(R.drawable.addsection);
                        holder.titleLeft.setVisibility(View.GONE);
                    }
                }
            }


            // position and offset are final locals captured per row, so each listener recomputes
            // the same indexes that drew its slot.
            holder.imageLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A left slot at or past the list end shows the add-section tile or a blank
                    // one, so this opens the categories instead of an article.
                    if (position * offset + 1 >= topOneList.size()) {
                        if (!showCat) {
                            showCat();
                        }
                    } else {
                        // Opens the articles screen for the left slot's item, passing its category
                        // url and title under these extra keys.
                        Intent i = new Intent(mContext, ArticlesActivity.class);
                        i.putExtra("categoryUrl", topOneList.get(position * offset + 1).getCategory_url());
                        i.putExtra("category_title", topOneList.get(position * offset + 1).getCategoryTitle());
                        mContext.startActivity(i);
                    }
                }
            });

            holder.imageRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tile or past the list end opens the category panel, but only
                    // when it is not already open. Otherwise the tapped item's articles screen
                    // starts.
                    if (topOneList.size() == 0 || position * offset > topOneList.size() - 1) {
                        if (!showCat) {
                            showCat();
                        }
                    } else {
                        Intent i = new Intent(mContext, ArticlesActivity.class);
                        i.putExtra("categoryUrl", topOneList.get(position * offset).getCategory_url());
                        i.putExtra("category_title", topOneList.get(position * offset).getCategoryTitle());
                        mContext.startActivity(i);
                    }
                }
            });
            return view;
        }

    }

    //--------------------------------------ASINC TASK---------------------------------------------
    class GetTopOneAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Shows the progress overlay and makes it clickable, so that while loading it takes taps
         * instead of the views beneath it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgress.setVisibility(View.VISIBLE);
            llProgress.setClickable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and only replaces the shared list. All view work waits for
            // onPostExecute.
            topOneList = DArticleList.getInstance().getTopOneList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llProgress.setVisibility(View.GONE);
            llProgress.setClickable(false);

            // A new adapter is set on every reload rather than updating the old one, so getCount
            // and getView read the freshly assigned list.
            listMain.setAdapter(new ListAdapter(mContext));
        }
    }

    //---------------------------------------------------------------------------------------------
    class GetOnlyNewsTabletAsync extends AsyncTask<Void, Void, Void> {


        /**
         * Same progress handling as the phone task: visible and taking taps until the data
         * arrives.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgress.setVisibility(View.VISIBLE);
            llProgress.setClickable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fetches the same top list as the phone path. Only the way it is shown differs.
            topOneList = DArticleList.getInstance().getTopOneList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llProgress.setVisibility(View.GONE);
            llProgress.setClickable(false);

            // The strip is cleared, then given a leading entry built with no item and the
            // activity's viewForClick view. The items follow in reverse order, so with 3 items the
            // children after that entry are item 2, item 1, item 0.
            OtherNewsTabletView otherTabletNews = new OtherNewsTabletView(mContext, showCat);

            forTablet.removeAllViews();
            View viewForClick = ((Activity) mContext).findViewById(R.id.viewForClick);
            forTablet.addView(otherTabletNews.view(null, null, true,viewForClick));

            for (int i = topOneList.size() - 1; i >= 0; i--) {
                forTablet.addView(otherTabletNews.view(topOneList.get(i), topOneList.get(i).getCategoryTitle(), false, null));
            }
            // skroluje pogled na kraj posle kratkog kasnjenja
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay gives the newly added children time to be laid out before
                    // scrolling, so the scroll reaches the right end, where item 0 sits.
                    HorizontalScrollView hz = (HorizontalScrollView) ((Activity) mContext).findViewById(R.id.horScrollViewDva);
                    hz.fullScroll(View.FOCUS_RIGHT);
                }
            }, 200);
        }
    }
}
