/*
 * Builds one text row per category for the side menu's ListView, recycling rows the list hands
 * back. Each row is bound to its category on every call, so a recycled row takes the colours and
 * tap target of its new position.
 */
package ae.dalriza.adapter;

import ae.dalriza.ArticlesActivity;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.view.ArabicTextView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of the side category menu. The current category (its URL equals current) has its own
 * colour; a tap on a row opens that category in ArticlesActivity.
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Row colours: dark grey for ordinary rows and a gold tone for the current category.
	 */
	private static final int ROW_BACKGROUND = Color.parseColor("#2b2b2b");
	private static final int CURRENT_BACKGROUND = Color.parseColor("#c7a73f");

	private final Context mContext;
	private final List<DCategory> categories;
	private final String current;

	/**
	 * The two flags are what the callers pass; no caller shows a use for them, so they change
	 * nothing here.
	 */
	public CategoryAdapter(Context context, List<DCategory> categories, String current,
			boolean flag1, boolean flag2) {
		this.mContext = context;
		this.categories = categories;
		this.current = current;
	}

	@Override
	public int getCount() {
		// A null list gives an empty menu rather than an error.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ArabicTextView is reused; any other recycled view is dropped and a new row is
		// built.
		ArabicTextView row = convertView instanceof ArabicTextView ? (ArabicTextView) convertView
				: newRow();
		final DCategory category = categories.get(position);
		// A null current never matches, so no row is highlighted; the current row gets dark text
		// on gold, the others white on grey.
		boolean isCurrent = current != null && current.equals(category.getUrl());
		row.setArabicText(category.getTitle());
		row.setBackgroundColor(isCurrent ? CURRENT_BACKGROUND : ROW_BACKGROUND);
		row.setTextColor(isCurrent ? Color.parseColor("#333333") : Color.WHITE);
		// The listener is set again on each bind, so a reused row opens its new category, not the
		// one it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ArticlesActivity.class);
				intent.putExtra("categoryUrl", category.getUrl());
				intent.putExtra("category_title", category.getTitle());
				mContext.startActivity(intent);
			}
		});
		return row;
	}

	private ArabicTextView newRow() {
		ArabicTextView row = new ArabicTextView(mContext);
		float density = mContext.getResources().getDisplayMetrics().density;
		// Padding is in dp: at density 2.0 it is 32 px at the sides and 24 px above and below; the
		// cast drops fractions.
		int h = (int) (16 * density);
		int v = (int) (12 * density);
		row.setPadding(h, v, h, v);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// ListView rows need AbsListView layout params.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
