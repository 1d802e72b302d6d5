/*
 * Shows a non-cancelable alert dialog with optional negative and positive buttons, each running a
 * stored Runnable when clicked. SimpleDialog is a one-button shortcut over Confirm.
 */
package org.mellatia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.mellatia.incidentcommandsimulation.R;

public class ConfirmationDialog
{
	public Runnable ans_true = null;
	public Runnable ans_false = null;

	public boolean SimpleDialog(final Activity activity, final String title, final String message,final String positiveBtn, final Runnable r)
	{
		// A null or empty label becomes "Ok", and the null negative label means only the positive
		// button is added.
		return this.Confirm(activity, title, message, null, positiveBtn==null||positiveBtn.isEmpty()? "Ok":positiveBtn,  null, r);
	}

	public boolean Confirm(Activity activity, String title, String message, String n_button, String p_button, Runnable answerf, Runnable answert)
	{
		// Clicks read these fields when they happen, so calling Confirm again on this instance
		// before a click replaces the earlier dialog's callbacks.
		this.ans_true = answert;
		this.ans_false = answerf;

		AlertDialog.Builder adb = new AlertDialog.Builder(activity);

		final AlertDialog alertDialog = adb.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Back and outside touches do not dismiss it, so only a button closes it.
		alertDialog.setCancelable(false);

		if(n_button!=null&&!n_button.isEmpty())
		{
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, n_button, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// A null callback lets the button simply dismiss the dialog.
					if(ConfirmationDialog.this.ans_false!=null)
					{
						ConfirmationDialog.this.ans_false.run();
					}
				}
			});
		}
		
		if(p_button!=null&&!p_button.isEmpty())
		{
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, p_button, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(ConfirmationDialog.this.ans_true!=null)
					{
						ConfirmationDialog.this.ans_true.run();
					}
				}
			});
		}

		alertDialog.setIcon(R.drawable.ic_dialog_alert_green);
		alertDialog.show();
		// Always true; the user's choice arrives only through the Runnables.
		return true;
	}

}
