package ae.dalriza.view;

import ae.dalriza.utils.ArabicUtilities;
import ae.dalriza.utils.SetFontFace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 
 * This class display text in an Arabic font with good shape and
 * reversed right to left
 * 
 * @see ArabicUtilities#reshape(String)
 *
 */
public class ArabicTextView extends TextView {

	Typeface face;

	/**
	 * Create a text view containing Arabic characters
	 * 
	 * @param context
	 */
	public ArabicTextView(Context context) {
		super(context);
		face = SetFontFace.getFont();
		setTypeface(face);
		// Only the exact release string "2.3.7" gets left gravity; every other release, including
		// other 2.3 releases, gets right gravity.
		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
		}
		else
		{
			setGravity( Gravity.RIGHT );
		}
	}

	/**
	 * Create a text view containing Arabic characters
	 * 
	 * @param context
	 * @param attrs
	 */
	public ArabicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		face = SetFontFace.getFont();
		setTypeface(face);

		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
		}
		else
		{
			setGravity( Gravity.RIGHT );
		}
		
		// Only a resource reference such as @string/name yields an id. Inline literal text returns
		// the -1 default and keeps the superclass handling, so it is never reshaped.
		int resource_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);

		if (resource_id > 0) {
			setArabicText(getResources().getString(resource_id));
		}
		
	}

	/**
	 * Create a text view containing Arabic characters
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ArabicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		face = SetFontFace.getFont();
		setTypeface(face);
		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
		}
		else
		{
			setGravity( Gravity.RIGHT );
		}
		
		int resource_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);

		if (resource_id > 0) {
			setArabicText(getResources().getString(resource_id));
		}

	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Set the text display in this view
	 * Modification for Qnx is made : does not reverse Arabic and other letters
	 * @param text : the Arabic and/or Latin text
	 */
	public void setArabicText(String text) {

		if (text != null)	// In order to avoid NullPointerException
		{
			// Prefix a right-to-left mark when the text starts with a non-Arabic word
			if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			{
				String[] tabWords = ArabicUtilities.getWords(text);

				// At least two words are needed, so a single non-Arabic word gets no mark.
				if( tabWords != null && tabWords.length > 1 && !ArabicUtilities.isArabicWord( tabWords[0] ) )
					text = "\u200F" + text;
			}

			// Text ending in a guillemet gets a space and a right-to-left mark appended. This runs
			// on every API level.
			if (text.endsWith("\u00AB") || text.endsWith("\u00BB") )
				text += " \u200F";
		}
		else
		{
			// Null becomes empty text, so reshape and setText below never receive null.
			text = "";
		}

		// This is checked before the API level: on qnx the text is always reshaped, whatever
		// SDK_INT reports.
		if (System.getProperty("os.name").equals("qnx") ) {
			// QNX device
			setText(ArabicUtilities.reshape(text));
			
			// Any gravity other than exactly CENTER_HORIZONTAL is replaced by right gravity here.
			if( getGravity() != Gravity.CENTER_HORIZONTAL)
				setGravity( Gravity.RIGHT );
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				// The platform shapes Arabic text itself
				setText(text);
			}
			else{
				setText(ArabicUtilities.reshape(text));
			}

		}

	}
}
