// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android Player
// API, a jar no registry serves): not served here; it plays nothing. An androidx Fragment showing a
// plain dark placeholder box with the cued video id. initialize(...) calls the listener back on the main
// thread with a player (or with INVALID_DEVELOPER_KEY when the key is empty); cueVideo keeps the id; a
// tap on the box asks the OnFullscreenListener for fullscreen, as the player's button would.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private final PlaceholderPlayer player = new PlaceholderPlayer();
	private TextView placeholder;

	public YouTubePlayerSupportFragment() {
	}

	public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (developerKey == null || developerKey.isEmpty()) {
					listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
							YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
				} else {
					listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		placeholder = new TextView(inflater.getContext());
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
		placeholder.setTextColor(Color.WHITE);
		placeholder.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
				inflater.getContext().getResources().getDisplayMetrics()));
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.fullscreenListener != null) {
					player.fullscreenListener.onFullscreen(true);
				}
			}
		});
		showVideoId();
		return placeholder;
	}

	@Override
	public void onDestroyView() {
		placeholder = null;
		super.onDestroyView();
	}

	private void showVideoId() {
		if (placeholder != null) {
			placeholder.setText(player.videoId == null ? "فيديو" : "فيديو ▶ " + player.videoId);
		}
	}

	/** The stand-in player: it keeps the cued id and the listener, and never plays. */
	private class PlaceholderPlayer implements YouTubePlayer {

		String videoId;
		int fullscreenControlFlags;
		OnFullscreenListener fullscreenListener;

		@Override
		public void cueVideo(String videoId) {
			this.videoId = videoId;
			showVideoId();
		}

		@Override
		public void setFullscreenControlFlags(int flags) {
			this.fullscreenControlFlags = flags;
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
			this.fullscreenListener = listener;
		}

		@Override
		public int getCurrentTimeMillis() {
			return 0;
		}

		@Override
		public boolean isPlaying() {
			return false;
		}
	}
}
