/*
 * A SeekBar turned upright. Width and height are swapped in measuring and in size handling, and
 * the canvas is rotated a quarter turn before the base draws. Touches are handled here instead of
 * by the base: the vertical position sets the progress (0..4 unless changed), with the top giving
 * the maximum, and the start and stop callbacks go to the stored listener.
 */
package ae.dalriza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: drawn rotated, with the largest value at the top. A vertical drag
 * sets the progress (0..4 by default) and reports it to the change listener.
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * The listener is kept here so that onTouchEvent can call the start and stop callbacks itself.
	 */
	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
		setMax(4);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(4);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(4);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Handing the base the height as its width lets it lay out the track along the view's tall
		// side.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base measured with swapped specs, so its result is swapped back to fit the upright
		// view.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree rotation, the translation moves the drawing back into the view, so
		// the track's start lies at the bottom.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar returns false and consumes no touches.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			setFromY(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setFromY(event.getY());
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void setFromY(float y) {
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		float fraction = 1f - y / height;
		// Worked example: with height 200 and y 50, fraction is 0.75 and 0.75 * 4 rounds to 3. y 0
		// gives 4, and y 200 gives 0.
		int progress = Math.round(fraction * getMax());
		// A touch dragged above the top or below the bottom clamps to max or 0 instead of going
		// out of range.
		progress = Math.max(0, Math.min(getMax(), progress));
		if (progress != getProgress()) {
			setProgress(progress);
			// This re-runs the swapped size handling so the base places the thumb again for the
			// new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
		}
	}
}
