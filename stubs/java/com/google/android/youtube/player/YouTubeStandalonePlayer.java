// Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer (YouTube Android Player API, a
// jar no registry serves): not served here. createVideoIntent gives a plain ACTION_VIEW intent for the
// video's web page, with the start time, autoplay and lightbox choices as extras.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

	private YouTubeStandalonePlayer() {
	}

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
			int timeMillis, boolean autoplay, boolean lightboxMode) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
		intent.putExtra("start_time_millis", timeMillis);
		intent.putExtra("autoplay", autoplay);
		intent.putExtra("lightbox_mode", lightboxMode);
		return intent;
	}
}
