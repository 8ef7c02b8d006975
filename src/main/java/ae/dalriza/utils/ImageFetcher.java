package ae.dalriza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread, scales them down to the fetcher's size, keeps them in an
 * {@link ImageCache} and sets them on the given ImageView on the main thread.
 */
public class ImageFetcher {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final int mImageSize;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The URL each view waits for, so that a recycled view shows only its latest image. */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();
	private ImageCache mImageCache;
	private volatile boolean mExitTasksEarly = false;

	public ImageFetcher(FragmentActivity activity, int imageSize) {
		mImageSize = imageSize;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	/**
	 * Shows the image at url in imageView. A null or empty URL sets nothing.
	 */
	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0 || imageView == null) {
			return;
		}
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		synchronized (mPending) {
			mPending.put(imageView, url);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = mExitTasksEarly ? null : download(url);
				if (bitmap == null) {
					return;
				}
				if (mImageCache != null) {
					mImageCache.addBitmapToCache(url, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mPending) {
							if (!url.equals(mPending.get(imageView))) {
								return;
							}
							mPending.remove(imageView);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			if (mImageSize > 0) {
				while (options.outWidth / (options.inSampleSize * 2) >= mImageSize
						|| options.outHeight / (options.inSampleSize * 2) >= mImageSize) {
					options.inSampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			Log.e("ImageFetcher", url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * While true (the screen is paused), downloads not yet started are skipped.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * The cache keeps images in memory only, so there is nothing to write out.
	 */
	public void flushCache() {
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}
}
