/*
 * Shows each Video in an item_video row through VideoViewHolder. onCreateViewHolder gives every
 * new holder its own TxVideoPlayerController before it is used. onBindViewHolder passes the Video
 * at that position to bindData. The list is used by reference, so the count follows its current
 * size.
 */
package cn.calbetor.lingqianba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.Video;

import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private Context mContext;
    private List<Video> mVideoList;

    public VideoAdapter(Context context, List<Video> datas) {
        mContext = context;
        mVideoList = datas;

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        //初始化控制器
        holder.setController(new TxVideoPlayerController(mContext));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bindData(mVideoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }


}
