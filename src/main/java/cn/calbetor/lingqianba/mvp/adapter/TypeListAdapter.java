/*
 * Lists video types by name, one text view per row, and reports the VideoTypeBean of a tapped row
 * to an ItemClick set with setItemClickCallback. Data arrives through setList. getView inflates
 * typelist_item or reuses a tagged row, then rebinds the text and the listener.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.VideoTypeBean;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends BaseAdapter {

    private List<VideoTypeBean> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ItemClick itemClickCallback;

    public TypeListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, so call notifyDataSetChanged afterwards. Never pass null, since
     * getCount would throw.
     */
    public void setList(List<VideoTypeBean> datas) {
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
        final VideoTypeBean bean = datas.get(position);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.typelist_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(bean.getName());
        // Only the title text is clickable. The listener is rebuilt on each bind so that a
        // recycled row reports its current bean, and taps do nothing until a callback is set.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.itemClick(bean);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        public TextView tv_title;

        /**
         * Looks up the title once per inflated row, and the holder is then reused through the
         * row's tag.
         */
        public ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.item_tv_lanmu);
        }
    }

    public interface ItemClick {
        void itemClick(VideoTypeBean bean);
    }

    public void setItemClickCallback(ItemClick itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }
}
