/*
 * Binds three parallel string lists to RecyclerView items. onCreateViewHolder inflates the layout
 * chosen at construction, and onBindViewHolder fills in the name, a placeholder and the click
 * action. loadIcon then fetches the image on a new thread and posts it back to the view. The lists
 * are read by position and names.size() sets the item count, so links and images must hold at
 * least as many entries as names. The subclasses differ only in argument order or item layout.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

/**
 * The start screen's grid of more apps. Each item shows the app's name and its icon loaded from
 * its URL, and a tap opens the app's link. The exit screen's adapters extend it.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {

    public Context context;
    public ArrayList<String> links, images, names;
    /**
     * Layout resource inflated for every item; the public constructor fixes it to item_app, and
     * subclasses choose their own through the protected constructor.
     */
    public int itemLayout;

    public MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> images, ArrayList<String> names) {
        this(context, links, images, names, R.layout.item_app);
    }

    protected MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> images, ArrayList<String> names, int itemLayout) {
        this.context = context;
        this.links = links;
        this.images = images;
        this.names = names;
        this.itemLayout = itemLayout;
    }

    /**
     * Looks up ivIcon and tvName once per inflated view so later binds reuse them; any item layout
     * passed in must contain both ids.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            name = view.findViewById(R.id.tvName);
        }
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Copied to a final local so the click listener keeps this position's link even after the
        // holder is rebound.
        final String link = links.get(position);
        holder.name.setText(names.get(position));
        // The placeholder goes in first because a recycled view still shows the previous app's
        // bitmap until loadIcon's result arrives, or for good if loading fails.
        holder.icon.setImageResource(R.drawable.icon_placeholder);
        loadIcon(holder.icon, images.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_VIEW with the parsed link lets whichever installed app handles that
                    // URI open it; when none does, the catch shows the toast instead of crashing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Loads the icon off the main thread. The placeholder stays when it can't load, or when the
     * view has been bound to another app meanwhile.
     */
    public static void loadIcon(final ImageView view, final String url) {
        // The tag records the URL this view last asked for. The posted runnable compares against
        // it, so when a recycled view is rebound to another app before a download ends, the older
        // bitmap is dropped.
        view.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection con = new URL(url).openConnection();
                    // Both 10-second timeouts bound how long a download thread can wait on a slow
                    // host; any failure ends in the catch and leaves the placeholder.
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    InputStream in = con.getInputStream();
                    // decodeStream gives null for bytes that are not a decodable image, and the
                    // check below turns that into no update.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        // post moves the update onto the view's main thread, since views may only
                        // be changed there.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(view.getTag())) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
