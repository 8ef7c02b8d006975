// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, a jar no
// registry serves): not served here; the members, listeners and flag the project's code uses. The
// stand-in player (see YouTubePlayerSupportFragment) plays nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/** Fullscreen requests go to the OnFullscreenListener instead of the player's own layout. */
	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

	void cueVideo(String videoId);

	void setFullscreenControlFlags(int flags);

	void setOnFullscreenListener(OnFullscreenListener listener);

	int getCurrentTimeMillis();

	boolean isPlaying();

	/** What hands out players; YouTubePlayerSupportFragment is one. */
	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {

		void onFullscreen(boolean fullscreen);
	}
}
