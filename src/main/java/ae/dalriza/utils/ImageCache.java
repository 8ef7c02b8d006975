package ae.dalriza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of decoded bitmaps, sized as a share of the VM's memory.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return url == null ? null : mMemoryCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}

	/**
	 * Cache settings of one image type.
	 */
	public static class ImageCacheParams {
		public final String uniqueName;
		/** Memory cache size in kilobytes. */
		public int memCacheSize = 1024 * 5;
		/** Disk cache size in bytes; this cache keeps images in memory only. */
		public int diskCacheSize = 1024 * 1024 * 10;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/**
		 * Sets the memory cache to the given share (e.g. 0.1f) of the VM's maximum memory.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
