/*
 * Grid adapter that shows each URL in its list as a center-cropped thumbnail loaded by Glide,
 * reusing a recycled cell when the grid offers one.
 */
package cn.calbetor.lingqianba.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.calbetor.lingqianba.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of a post without a video: one thumbnail per image URL. Taps are handled by the
 * caller's grid listener.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setList is called.
     */
    private List<String> datas = new ArrayList<>();
    private Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list would fail in getCount.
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
    public View getView(int position, View view, ViewGroup parent) {
        // Inflate only when there is no recycled cell; the root of item_image must be an
        // ImageView, because the cast below needs it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        Glide.with(context).load(datas.get(position)).centerCrop().crossFade().into((ImageView) view);
        return view;
    }
}
