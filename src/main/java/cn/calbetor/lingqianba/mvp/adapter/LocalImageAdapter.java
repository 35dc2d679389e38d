/*
 * Feeds an AdapterView with picked local image paths, each drawn as a fixed 65dp square thumbnail
 * with a delete icon. getView inflates or reuses a row, resizes it and loads the path through
 * GlideImgsUtils. The entry "camera" is drawn with its own placeholder resource and no delete
 * icon. The list comes from setList, which keeps the caller's list.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Dimension;
import cn.calbetor.lingqianba.util.GlideImgsUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends BaseAdapter {

    private List<String> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private DelCallback delCallback;
    private final int screenWidth;

    public LocalImageAdapter(Context context,int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list itself, so callers must call notifyDataSetChanged after changing it. A null
     * list makes getCount throw.
     */
    public void setList(List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final String path = datas.get(position);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.add_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // New params are built on each bind, and both sizes are then overwritten with 65dp
        // converted to pixels by Dimension.dp2px. This makes every cell square whatever size the
        // inflated layout gave it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = Dimension.dp2px(context,(65.0F));
        params.height = Dimension.dp2px(context,(65.0F));
        view.setLayoutParams(params);
        // "camera" marks the add-picture slot, which has no delete button
        if (path.equals("camera")) {
            // Visibility is set in both branches because a recycled view may come from the other
            // kind of entry.
            holder.iv_del.setVisibility(View.GONE);
            GlideImgsUtils.getInstance().loadLocalImage(context, path, R.mipmap.icon_add_wenan_plus, holder.iv_img);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            GlideImgsUtils.getInstance().loadLocalImage(context, path, R.mipmap.bg_send, holder.iv_img);
        }

        return view;
    }

    /**
     * Finds both image views once per inflated row, and the view field keeps the row itself.
     */
    class ViewHolder {
        public ImageView iv_img;
        public ImageView iv_del;
        public View view;

        public ViewHolder(View view) {
            this.view = view;
            iv_img = (ImageView) view.findViewById(R.id.item_iv_img);
            iv_del = (ImageView) view.findViewById(R.id.item_iv_del);
        }
    }

    public interface DelCallback {
        void callback(int position);
    }

    public void setDelCallback(DelCallback delCallback) {
        this.delCallback = delCallback;
    }
}
