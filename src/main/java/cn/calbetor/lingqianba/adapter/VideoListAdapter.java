/*
 * Shows VideoBean items in the collection row layout through MineCollectionHolder. Every holder
 * created gets its own TxVideoPlayerController. On bind, the bean at that position goes to
 * bindData and the row position is stored as the tag of the share view. The list is indexed as
 * passed to the constructor, so its size is the item count.
 */
package cn.calbetor.lingqianba.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calbetor.lingqianba.MineCollectionHolder;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.listener.ShareListener;

import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private List<VideoBean> datas;
    private ShareListener shareListener;

    public VideoListAdapter(Activity context, List<VideoBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_collection_item, viewGroup, false);
        MineCollectionHolder holder = new MineCollectionHolder(view);
        holder.setController(new TxVideoPlayerController(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // onCreateViewHolder only creates MineCollectionHolder, so this branch runs for every row.
        if (holders instanceof MineCollectionHolder) {
            final VideoBean videoBean = datas.get(position);
            final MineCollectionHolder holder = (MineCollectionHolder) holders;
            holder.bindData(videoBean);
            // Rewritten on every bind because holders are reused, so the tag always carries the
            // position of the row that is currently bound.
            holder.relativeShare.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
