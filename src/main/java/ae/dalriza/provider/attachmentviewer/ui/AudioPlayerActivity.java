/*
 * Callers start the screen through startActivity, which puts the URL and title into the intent.
 * onCreate builds the layout in code, creates a MediaPlayer and prepares it asynchronously; the
 * prepared callback starts playback and enables the button, which then toggles pause and resume.
 * onDestroy releases the player.
 */
package ae.dalriza.provider.attachmentviewer.ui;

import ae.dalriza.R;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

/**
 * Plays an audio URL with the platform MediaPlayer; its title and one play/pause button.
 */
public class AudioPlayerActivity extends FragmentActivity {

	private static final String EXTRA_URL = "url";
	private static final String EXTRA_TITLE = "title";

	private MediaPlayer player;
	private Button playPause;

	public static void startActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, AudioPlayerActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(20, 20, 20, 20);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		layout.addView(title);
		playPause = new Button(this);
		playPause.setText(R.string.info_play);
		// The button stays disabled until the player is prepared, because start and pause are only
		// valid on a prepared MediaPlayer.
		playPause.setEnabled(false);
		layout.addView(playPause);
		setContentView(layout);

		player = new MediaPlayer();
		player.setAudioAttributes(new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
				.setUsage(AudioAttributes.USAGE_MEDIA).build());
		// Runs once prepareAsync has finished; playback starts by itself and only then does the
		// button become usable, showing "pause".
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				playPause.setText(R.string.info_pause);
				playPause.setEnabled(true);
			}
		});
		playPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label follows the player's state: "play" while paused, "pause" while
				// playing.
				if (player.isPlaying()) {
					player.pause();
					playPause.setText(R.string.info_play);
				} else {
					player.start();
					playPause.setText(R.string.info_pause);
				}
			}
		});
		// If setDataSource fails, the error is only logged; the button then stays disabled and
		// shows "play".
		try {
			player.setDataSource(getIntent().getStringExtra(EXTRA_URL));
			player.prepareAsync();
		} catch (IOException e) {
			Log.e("AudioPlayerActivity", "cannot play " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; the player object must not be used after this.
		player.release();
	}
}
