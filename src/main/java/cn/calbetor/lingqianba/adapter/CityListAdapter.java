/*
 * Adapts the caller's CityBean list to a grid, one item_city view per city showing its name; count
 * and items are read from that same list on each call.
 */
package cn.calbetor.lingqianba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.CityBean;

import java.util.List;

/**
 * 城市网格：每格显示城市名。直接用传入的列表，调用方改了列表再 notifyDataSetChanged。
 */
public class CityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityBean> datas;

    public CityListAdapter(Context context, List<CityBean> datas) {
        this.context = context;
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
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the cast requires item_city's root view to be a
        // TextView.
        TextView tvName = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
        tvName.setText(datas.get(position).getName());
        return tvName;
    }
}
