/*
 * Launched through startActivity with a MediaAttachment, which is carried as a serializable intent
 * extra and read back in onCreate to load its URL into a full-screen ImageView.
 */
package ae.dalriza.provider.attachmentviewer.ui;

import ae.dalriza.provider.attachmentviewer.model.MediaAttachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one image attachment, fitted to the screen on a black background.
 */
public class AttachmentActivity extends FragmentActivity {

	private static final String EXTRA_ATTACHMENT = "attachment";

	public static void startActivity(Context context, MediaAttachment attachment) {
		Intent intent = new Intent(context, AttachmentActivity.class);
		// MediaAttachment is Serializable, so it travels inside the intent; onCreate reads it back
		// under the same key.
		intent.putExtra(EXTRA_ATTACHMENT, attachment);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		MediaAttachment attachment = (MediaAttachment) getIntent().getSerializableExtra(EXTRA_ATTACHMENT);
		// A new Picasso instance is built on each onCreate; it fetches the image asynchronously
		// and sets it on the view when ready.
		new Picasso.Builder(this).build().load(attachment.getUrl()).into(image);
	}
}
