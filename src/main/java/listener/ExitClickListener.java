/*
 * Runs the parent's dismissal first, so the dialog is gone before finishAffinity finishes the exit
 * screen and the activities below it in the task that share its affinity.
 */
package listener;

import android.view.View;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.BackActivity;

/** Closes the exit dialog as Cancel does, then the app: the exit screen and the start screen beneath it. */
public class ExitClickListener extends CancelClickListener {

    public ExitClickListener(BackActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.finishAffinity();
    }
}
