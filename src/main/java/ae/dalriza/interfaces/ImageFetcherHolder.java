/*
 * Declares a holder that keeps one ImageFetcher per Type, along with the Type enum that sizes
 * those fetchers, configures their caches and drives them through activity lifecycle steps.
 * getImageFetcher(FragmentActivity) builds a fetcher with a target size and a cache attached
 * through the activity's fragment manager. The static onResume, onPause and onDestroy helpers walk
 * every Type and ask the holder with createIfNotExisting false. They skip nulls, so they act only
 * on fetchers already made. onPause sets early exit, onResume clears it, and onDestroy flushes
 * then closes the cache.
 */
package ae.dalriza.interfaces;

import ae.dalriza.DalriZaApplication;
import ae.dalriza.utils.DeviceDisplay;
import ae.dalriza.utils.ImageCache;
import ae.dalriza.utils.ImageFetcher;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Interface to retrieve our common app image fetchers.
 */
public interface ImageFetcherHolder {
    /**
     * All three types use this one directory, so their disk caches share a location.
     */
    public static final String IMAGE_CACHE_DIR_PREVIEWS = "previews";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the disk cache size of any type built with the
     * three-argument constructor.
     */
    public static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 10;
    public static final boolean DISABLE_IMAGE_FETCHERS = false;

    public enum Type {

        /**
         * A dimenResId of 0 selects the auto size in getSize.
         */
        PREVIEWS(IMAGE_CACHE_DIR_PREVIEWS , 0, 0.1f),
        PREVIEWS_ARTICLES(IMAGE_CACHE_DIR_PREVIEWS, 0, 0.1f ),
        PREVIEWS_ARTICLE(IMAGE_CACHE_DIR_PREVIEWS, 0, 0.1f);

        public final String cacheDir;
        private final int dimenResId;
        private final float memCacheSizePercent;
        private final int diskCacheSize;

        Type(String cacheDir, int dimenResId, float memCacheSizePercent ) {
            this(cacheDir, dimenResId, memCacheSizePercent, DEFAULT_CACHE_SIZE);

        }

        Type(String cacheDir, int dimenResId, float memCacheSizePercent, int diskCacheSize ) {
            this.cacheDir = cacheDir;
            this.dimenResId = dimenResId;
            this.memCacheSizePercent = memCacheSizePercent;
            this.diskCacheSize = diskCacheSize;
        }

        /**
         * Example: a 1080×1920 screen with memory class 96 gives 1920 × 2 = 3840; with class 32 it
         * gives 1920 × 0.667, truncated to 1280. The float cast keeps 32/48 from becoming 0.
         */
        public int getSize(Context context) {
            if (dimenResId == 0) {
                // This is an "auto" size, computed from the device's size
                // scaled by the available memory class.
                return (int) (Math.max(DeviceDisplay.getDeviceX(), DeviceDisplay.getDeviceY())
                        * (((float) DalriZaApplication.getInstance().getMemoryClass()) / 48.0f));
            } else {
                return context.getResources().getDimensionPixelSize(dimenResId);
            }
        }

        public ImageCache.ImageCacheParams getCacheParams(Context context) {
            ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(context, cacheDir);
            imageCacheParams.diskCacheSize = this.diskCacheSize;
            // Only a positive value overrides; 0 leaves ImageCacheParams at its default.
            if (memCacheSizePercent > 0) imageCacheParams.setMemCacheSizePercent(memCacheSizePercent);
            return imageCacheParams;
        }

        public ImageFetcher getImageFetcher(FragmentActivity activity) {
            ImageFetcher f =  new ImageFetcher(activity, getSize(activity));
            f.addImageCache(activity.getSupportFragmentManager(), getCacheParams(activity));
            return f;
        }

        public static void onResume(ImageFetcherHolder holder) {
            // ensures image fetchers are up and running
            for (Type t : values()) {
                // Passing false keeps a lifecycle step from creating fetchers that were never
                // requested.
                onResume(holder.getImageFetcher(t, false));
            }
        }

        protected static void onResume(ImageFetcher f){
            if (f == null) return;
            f.setExitTasksEarly(false);
        }

        public static void onPause(ImageFetcherHolder holder) {
            for (Type t : values()) {
                onPause(holder.getImageFetcher(t, false));
            }
        }

        protected static void onPause(ImageFetcher f) {
            if (f == null) return;
            f.setExitTasksEarly(true);
        }

        public static void onDestroy(ImageFetcherHolder holder) {
            // shuts down image fetchers
            for (Type t : values()) {
                onDestroy(holder.getImageFetcher(t, false));
            }
        }

        protected static void onDestroy(ImageFetcher f) {
            if (f == null) return;
            f.flushCache();
            f.closeCache();
        }
    }

    /**
     * Retrieves the assigned fetcher for the given type. May return
     * null if the fetcher has not been created yet.
     */
    public ImageFetcher getImageFetcher(Type t, boolean createIfNotExisting);
}
