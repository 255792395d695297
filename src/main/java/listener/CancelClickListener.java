/*
 * Dismisses the activity's exitDialog on click; it keeps the BackActivity in a field so
 * ExitClickListener can reuse the same dismissal and then act on that activity.
 */
package listener;

import android.view.View;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.BackActivity;

/** Closes the exit dialog; the exit screen stays. */
public class CancelClickListener implements View.OnClickListener {

    public BackActivity activity;

    public CancelClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
