package app.guide.sightinfo.listeners;

import android.content.DialogInterface;

import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

/**
 * Closes a dialog when its button is clicked. The activity passed in is ignored and not stored.
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

	public DialogCancelListener(SfgSightInfoViewActivity activity){
	
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
