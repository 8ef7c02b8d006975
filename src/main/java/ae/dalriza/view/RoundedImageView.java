/*
 * Clips the image to a rounded rectangle the size of the view, with a 6dp corner radius worked out
 * once in every constructor. The clip Path and its bounds are fields reused on each draw, so
 * drawing allocates nothing.
 */
package ae.dalriza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A {@link RecyclingImageView} drawn with rounded corners (the article rows' thumbnails).
 */
public class RoundedImageView extends RecyclingImageView {

	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The radius is in pixels: at density 2 it is 12 pixels.
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from reaching anything the canvas draws after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
