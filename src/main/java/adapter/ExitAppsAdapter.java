/*
 * Passes its lists straight to MoreAppsAdapter and picks the item_exit_app layout through the
 * protected constructor; binding, icon loading and taps work exactly as in the parent.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

/** The exit screen's horizontal row of popular apps. */
public class ExitAppsAdapter extends MoreAppsAdapter {

    public ExitAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> images, ArrayList<String> names) {
        super(context, links, images, names, R.layout.item_exit_app);
    }
}
