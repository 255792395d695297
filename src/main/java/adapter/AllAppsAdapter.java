/*
 * Reorders its constructor arguments into MoreAppsAdapter's links-then-images order and keeps the
 * default item layout, so all binding behaviour comes from the parent.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

/** The exit screen's three-column grid of the other apps; images come before links here. */
public class AllAppsAdapter extends MoreAppsAdapter {

    public AllAppsAdapter(Context context, ArrayList<String> images, ArrayList<String> links, ArrayList<String> names) {
        super(context, links, images, names);
    }
}
