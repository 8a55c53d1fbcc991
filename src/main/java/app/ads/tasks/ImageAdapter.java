/*
 * Feeds a grid with square thumbnails for a list of file paths and loads each one through Glide.
 * The type string given at construction filters what is drawn. With "gif", only paths containing
 * .gif are drawn, as GIFs. With "mp4", only paths containing .mp4 are loaded. Views are recycled
 * through a ViewHolder kept in each cell's tag.
 */
package app.ads.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import legend.intromaker.animatedtext.videomaker.R;

public class ImageAdapter extends BaseAdapter {
    public ArrayList<String> paths = new ArrayList<String>();
    public Context context;
    public LayoutInflater inflater;
    public int itemSize;
    public String type;

    public ImageAdapter(Context c, ArrayList<String> paths, String type) {
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        // The caller's list is held by reference, so later changes to it are what getCount and
        // getView see.
        this.paths = paths;
        this.type = type;
        // Cells are a third of the screen width, by integer division: a 1080 px wide screen gives
        // 360 px, and a 1000 px one gives 333.
        this.itemSize = c.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int position) {
        return this.paths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated and sized only when there is no view to recycle. A recycled view
        // already carries its holder in the tag, so the lookup and scale setup are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.imageiew_xml, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemSize, this.itemSize));
            holder.thumbnail = convertView.findViewById(R.id.grid_item);
            holder.thumbnail.setAdjustViewBounds(true);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null type throws here. For a path outside the filter, or any other type value, no load
        // request is made.
        if (type.equals("gif")) {
            if (this.paths.get(position).contains(".gif")) {
                // GIF files get their own request, with the manager's default options applied
                Glide.with(this.context).load(this.paths.get(position)).asGif().into(holder.thumbnail);
            }
        } else if (type.equals("mp4") && this.paths.get(position).contains(".mp4")) {
            Glide.with(this.context).load(this.paths.get(position)).into(holder.thumbnail);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail;

    }

}
