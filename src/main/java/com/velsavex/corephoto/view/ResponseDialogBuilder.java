/*
 * Builds a two-button AlertDialog whose answer reaches a Handler as a Message rather than a
 * callback. The caller reacts to it in that handler's handleMessage.
 */
package com.velsavex.corephoto.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

/**
 * A confirm dialog that answers through a Message: pressing a button sets response.arg1 to
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE and sends the message to its target
 * handler (the message must come from Message.obtain(handler)). Dismissing the dialog without a
 * button sends nothing.
 */
public class ResponseDialogBuilder extends AlertDialog.Builder {

	/**
	 * @param negativeTextId label of the negative button, e.g. android.R.string.cancel
	 * @param positiveTextId label of the positive button, e.g. android.R.string.ok
	 */
	public ResponseDialogBuilder(Context context, int titleId, int messageId, int negativeTextId,
			int positiveTextId, final Message response) {
		super(context);
		// One listener serves both buttons. which is the button constant, e.g. BUTTON_POSITIVE
		// (-1) or BUTTON_NEGATIVE (-2), stored in arg1 before sendToTarget delivers the message. A
		// button press also closes the dialog, so one dialog sends the message at most once.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				response.arg1 = which;
				response.sendToTarget();
			}
		};
		setTitle(titleId);
		setMessage(messageId);
		setNegativeButton(negativeTextId, listener);
		setPositiveButton(positiveTextId, listener);
	}
}
