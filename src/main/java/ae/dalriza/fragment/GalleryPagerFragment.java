/*
 * Shows one gallery image per page, filling the page, with a loading background until the image
 * arrives. The position and the URL list travel in the fragment's arguments, so a page rebuilt by
 * the pager still finds its image.
 */
package ae.dalriza.fragment;

import ae.dalriza.R;
import ae.dalriza.interfaces.ImageFetcherHolder;
import ae.dalriza.utils.ImageFetcher;
import ae.dalriza.view.RecyclingImageView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an article's gallery: the image at its position in the gallery's URLs, loaded
 * through the activity's image fetcher.
 */
public class GalleryPagerFragment extends Fragment {

	private static final String ARG_POSITION = "position";
	private static final String ARG_URLS = "urls";

	public static GalleryPagerFragment create(int position, List<String> urls) {
		GalleryPagerFragment fragment = new GalleryPagerFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		// The list is copied into a new ArrayList for the bundle; a null list becomes empty, and
		// that page then shows only the background.
		args.putStringArrayList(ARG_URLS, urls == null ? new ArrayList<String>() : new ArrayList<String>(urls));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclingImageView image = new RecyclingImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundResource(R.drawable.im_loading_back_small);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		int position = getArguments().getInt(ARG_POSITION);
		List<String> urls = getArguments().getStringArrayList(ARG_URLS);
		// The image is requested only when the activity supplies fetchers and the position is in
		// range, for example 2 with three URLs; otherwise the page keeps its loading background.
		if (getActivity() instanceof ImageFetcherHolder && urls != null && position >= 0 && position < urls.size()) {
			ImageFetcher fetcher = ((ImageFetcherHolder) getActivity())
					.getImageFetcher(ImageFetcherHolder.Type.PREVIEWS_ARTICLE, true);
			if (fetcher != null) {
				fetcher.loadImage(urls.get(position), image);
			}
		}
		return image;
	}
}
