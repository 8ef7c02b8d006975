/*
 * Builds a non-cancelable alert saying there is no internet connection, under a right-aligned
 * Arabic title. The constructor only prepares an AlertDialog builder, and show() displays that
 * alert rather than this Dialog. Both buttons finish the hosting activity, so the context must be
 * an Activity.
 */
package ae.dalriza.view;

import ae.dalriza.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;

public class NoInternetDialog extends Dialog {
	  
	  private AlertDialog.Builder alertNoInternet;

	  public NoInternetDialog(final Context context) {
	    super(context);
	    
	    alertNoInternet = new AlertDialog.Builder(context);
	    ArabicTextView title = new ArabicTextView(context);
	    // Overrides the gravity that the ArabicTextView constructor picks from the release check,
	    // so the title is right-aligned on every release.
	    title.setGravity(Gravity.RIGHT);
	    title.setTextSize(22);
	    title.setPadding(5, 5, 5, 5);
	    title.setText(context.getResources().getString(R.string.nointernet));
	    new ArabicTextView(context).setText(context.getResources().getString(R.string.nointernet));
	    alertNoInternet.setCustomTitle(title);
	    alertNoInternet.setCancelable(false).setPositiveButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int which) {
	          ((Activity)context).finish();
	        }
	      }).setNeutralButton(context.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the wireless settings screen before finishing the activity.
				context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				((Activity)context).finish();
	        }
	      });
	  }
	  
	  @Override
	  public void show(){
		  // Each call creates and shows a new AlertDialog from the same builder.
		  alertNoInternet.create().show();
	  }
}
