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
public class ArabicTextViewBold extends TextView {
	
	Typeface face;

	/**
	 * Create a text view containing Arabic characters
	 * 
	 * @param context
	 */
	public ArabicTextViewBold(Context context) {
		super(context);

		// This uses the bold face; the rest of the setup matches the regular view.
		face = SetFontFace.getFontBold();
		setTypeface(face);
		// Only the exact release "2.3.7" changes gravity here. Every other release keeps the
		// gravity from the superclass or layout, with no right gravity forced.
		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
		}
	}

	/**
	 * Create a text view containing Arabic characters
	 * 
	 * @param context
	 * @param attrs
	 */
	public ArabicTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);

		face = SetFontFace.getFontBold();
		setTypeface(face);
		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
		}
		
		// Only a resource reference yields an id. Inline literal text returns the -1 default and
		// is never passed through setArabicText.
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
	public ArabicTextViewBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		face = SetFontFace.getFontBold();
		setTypeface(face);
		
		if ( android.os.Build.VERSION.RELEASE.equals("2.3.7"))
		{
			setGravity(Gravity.LEFT);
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

		if (text != null )	// In order to avoid NullPointerException
		{
			// Prefix a right-to-left mark when the text starts with a non-Arabic word
			if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			{
				String[] tabWords = ArabicUtilities.getWords(text);

				if( tabWords != null && tabWords.length > 1 && !ArabicUtilities.isArabicWord( tabWords[0] ) )
					text = "\u200F" + text;


				// Inside the SDK_INT < 14 branch, so from API 14 on a trailing guillemet gets no
				// appended mark.
				if (text.endsWith("\u00AB") || text.endsWith("\u00BB") )
					text += " \u200F";
			}
		}
		else
		{
			// Null becomes empty text, so reshape and setText below never receive null.
			text = "";
		}

		// On qnx the text is always reshaped, whatever SDK_INT reports.
		if (System.getProperty("os.name").equals("qnx") ) {
			// QNX device
			setText(ArabicUtilities.reshape(text));
			// Any gravity other than exactly CENTER_HORIZONTAL is replaced by right gravity.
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
