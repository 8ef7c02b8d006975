package ae.dalriza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that takes over horizontal drags and hands mostly vertical drags
 * back to its parent.
 */
public class PrototypeViewPager extends ViewPager {
	/**
	 * A move must exceed this straight-line distance from the down position, in pixels, before it
	 * counts as a drag rather than a click.
	 */
	protected final float minDragForTouchIntercept;
	protected final static boolean VERBOSE = false;
	/**
	 * The down position as {x, y}. It is written only on ACTION_DOWN in onInterceptTouchEvent and
	 * is read by both handlers.
	 */
	float[] mTouchStart = new float[2]; 
	private int mActivePointerId = INVALID_POINTER;

	/**
	 * Whether or not to allow the parent view to inject drag events.
	 */
	protected final static boolean ALLOW_PARENT_INTERCEPT_ON_DRAG = true; 

	/**
	 * Whether or not to give back touches to the parent view.
	 */
	protected final static boolean DISALLOW_PARENT_INTERCEPT_ON_TOUCH = true; 
	/**
	 * What minimum drag length to intercept touch from the parent
	 */
	private static final float DEFAULT_MIN_DRAG_FOR_TOUCH_INTERCEPT = 10.0f;
	/**
	 * Invalid pointer ID
	 */
	private static final int INVALID_POINTER = -1;


	/**
	 * Create a ViewPager
	 * @param context Context for ViewPager
	 */
	public PrototypeViewPager(Context context) {
		this(context, DEFAULT_MIN_DRAG_FOR_TOUCH_INTERCEPT);
	}

	/**
	 * Create a ViewPager
	 * @param context Context for ViewPager
	 * @param attrs Attributes
	 */
	public PrototypeViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, DEFAULT_MIN_DRAG_FOR_TOUCH_INTERCEPT);
	}

	/**
	 * Same as {@link ViewPager#ViewPager(Context)} only this allows an optional minDragForTouchIntercept
	 * @param context Context for ViewPager
	 * @param minDragForTouchIntercept Minimum distance for drag before finding the it a drag (and not a click)
	 */
	public PrototypeViewPager(Context context, float minDragForTouchIntercept) {
		super(context);
		this.minDragForTouchIntercept = minDragForTouchIntercept;
	}

	/**
	 * Same as {@link ViewPager#ViewPager(Context, AttributeSet)} only this allows an optional minDragForTouchIntercept
	 * @param context Context for ViewPager
	 * @param attrs Attributes
	 * @param minDragForTouchIntercept Minimum distance for drag before finding the it a drag (and not a click)
	 */
	public PrototypeViewPager(Context context, AttributeSet attrs, float minDragForTouchIntercept) {
		super(context, attrs);
		this.minDragForTouchIntercept = minDragForTouchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// Let the parent handle touches while disabled
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			return false;
		}


		final int action = MotionEventCompat.getActionMasked(ev);
		switch(action) {
		case MotionEvent.ACTION_DOWN: {
			requestFocus();
			mTouchStart[0] = ev.getX();
			mTouchStart[1] = ev.getY();
			ViewParent parent = getParent();

			mActivePointerId = ev.getPointerId(0);
			if (parent != null) {
				// This claims the gesture at once. The parent may not intercept until onTouchEvent
				// sees a mostly vertical drag.
				parent.requestDisallowInterceptTouchEvent(DISALLOW_PARENT_INTERCEPT_ON_TOUCH);
			}
			// The superclass must see the down to track the gesture. Its result is ignored and
			// false returned, so children still receive the down.
			super.onInterceptTouchEvent(ev);
			break;
		}



		case MotionEvent.ACTION_MOVE: {
			final float dragX = getDragX(mTouchStart, ev);
			final float dragY = getDragY(mTouchStart, ev);

			// Euclidean distance: dx 6 and dy 8 give 10, which does not exceed the default 10, so
			// it is still no drag.
			final float dragLength = (float)Math.sqrt(dragX*dragX + dragY*dragY);

			if ( dragLength > minDragForTouchIntercept ) {
				if (mActivePointerId != INVALID_POINTER) {
					final int pointerIndex = ev.findPointerIndex(mActivePointerId);
					// If the tracked pointer is absent from this event, the superclass is skipped,
					// but the move is still intercepted.
					if (pointerIndex == -1) {
						Log.w("PrototypeViewPager", "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
					} else {
						super.onInterceptTouchEvent(ev);
					}
				}
				// Every move past the threshold is intercepted, whatever its direction; direction
				// is decided in onTouchEvent.
				return true;
			}
			break;
		}

		// The superclass sees the up so it can end its drag tracking; false is still returned.
		case MotionEvent.ACTION_UP: {
			super.onInterceptTouchEvent(ev);			
		}

		}
		return false;
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {


		final int action = MotionEventCompat.getActionMasked(ev);
		switch(action) {
		case MotionEvent.ACTION_MOVE: {
			final float dragX = getDragX(mTouchStart, ev);
			final float dragY = getDragY(mTouchStart, ev);

			final float dragLength = (float)Math.sqrt(dragX*dragX + dragY*dragY);

			// This avoids division by zero when the finger is back at the start point.
			final float angleScale = 1f / (dragLength != 0 ? dragLength : 1);

			if ( dragLength > minDragForTouchIntercept ) {
				// |dy| / length is the sine of the drag angle, so above 0.5 means steeper than 30
				// degrees. For example, dx 8 and dy 6 give 0.6, and the drag goes to the parent.
				final float angle = Math.abs(dragY * angleScale);

				ViewParent parent = getParent();

				if (parent != null) {
					// Mostly vertical drags go back to the parent
					if ( angle > 0.5 ) {
						parent.requestDisallowInterceptTouchEvent(false);
						return false;
					} else {
						parent.requestDisallowInterceptTouchEvent(DISALLOW_PARENT_INTERCEPT_ON_TOUCH);
					}
				}
			}
			break;
		}
		}

		// The superclass can throw here (Android issue 10238); such events are treated as unhandled
		try {
			return super.onTouchEvent(ev);
		} catch ( Exception e ) {
			Log.w("PrototypeViewPager", "Caught Android issue 10238");
			return false;
		}
	}


	/**
	 * Helper function for subclasses to get the current horizontal displacement of the touch from the location of the touch
	 * @param touchStart Touch start coordinates
	 * @param ev Motion event
	 * @return displacement from touch start, negative is moving to the right 
	 */
	protected static float getDragX(float[] touchStart, MotionEvent ev) {
		return touchStart[0] - ev.getX();
	}

	/**
	 * Helper function for subclasses to get the current vertical displacement of the touch from the location of the touch
	 * @param touchStart Touch start coordinates
	 * @param ev Motion event
	 * @return displacement from touch start, negative is moving down
	 */
	protected static float getDragY(float[] touchStart, MotionEvent ev) {
		return touchStart[1] - ev.getY();
	}
}
