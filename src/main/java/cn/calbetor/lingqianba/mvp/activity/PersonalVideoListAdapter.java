/*
 * Feeds a RecyclerView with video posts followed by one trailing footer row that shows the paging
 * state. Each post row shows author, text, counts and contacts, plus either a video player or an
 * image grid. Taps open a detail or image screen, and a like tap posts to the server and adjusts
 * the local count. getItemCount caches the row count that getItemViewType uses to find the footer,
 * and loading and cancelLoading switch the footer between its loading and finished text. The
 * ifShowPrice flag chooses between a price view and an owner view that shows review status and a
 * delete icon, whose taps go to DelCallback.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.ViewHolderFooter;
import cn.calbetor.lingqianba.listener.IncomeListener;
import cn.calbetor.lingqianba.listener.ShareListener;
import cn.calbetor.lingqianba.mvp.adapter.ImageAdapter;
import cn.calbetor.lingqianba.mvp.bean.BaseBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.mode.LoveVideoModel;
import cn.calbetor.lingqianba.mvp.retrofit.ResponseObserverReceive;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.PlayOverListener;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.VideoBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Activity context;
	private List<VideoBean> datas;
	private IncomeListener incomeListener;
	/**
	 * Total number of posts on the server side; once datas holds at least this many, the footer
	 * can show its finished text.
	 */
	private int totalCount;
	private Boolean isloading = true;//默认显示加载
	/**
	 * Row count including the footer, refreshed on every getItemCount call; for 10 posts it is 11,
	 * so the footer sits at position 10.
	 */
	private int SingletotleCount;
    /**
     * When false, rows show review status and a delete icon; when true, the controller may show a
     * price.
     */
    private boolean ifShowPrice;
    private ShareListener shareListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public PersonalVideoListAdapter(Activity context, List<VideoBean> datas, int totalCount, boolean ifShowPrice){
		this.context = context;
		this.datas =  datas;
		this.ifShowPrice = ifShowPrice;
		this.totalCount = totalCount;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 0 is a post row and -1 the footer, the only two values getItemViewType returns; any
		// other type throws.
		if(viewType == 0)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.personalvideolist_item, parent, false);
			PersonalVideoListViewHolder mHolder = new PersonalVideoListViewHolder(view);
			// Each post holder gets its own player controller, which bindData and onBindViewHolder
			// configure later.
			mHolder.setController(new TxVideoPlayerController(context));
			return mHolder;
		}
		else if(viewType == -1)
		{
			View view=LayoutInflater.from(context).inflate(R.layout.refreshloadmorelisview_loading_foot, parent,false);
			ViewHolderFooter mHolder = new ViewHolderFooter(view);
			return mHolder;
		}
		else{
			throw new IllegalStateException();
		}
	}

	/**
	 * Depends on SingletotleCount from getItemCount, so the footer position is only right once the
	 * count has been read for the current data.
	 */
	@Override
	public int getItemViewType(int position) {
		// 最后一个item设置为footerView
		if(position == SingletotleCount - 1){
			return -1;
		}
		else return 0;
	}
	
	public void setIncomeListener(IncomeListener incomeListener) {
		this.incomeListener = incomeListener;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Post rows index datas directly; this works because the footer is always the last
		// position and never reaches this branch.
		if(holder instanceof PersonalVideoListViewHolder){

                final VideoBean video = datas.get(position);
                final PersonalVideoListViewHolder viewHolder = (PersonalVideoListViewHolder) holder;
                viewHolder.tvName.setText(video.getNickName());
                Utils.GlideImage2(context, video.getUserHeadImgUrl(), viewHolder.imgAvatar);
                // The controller reports this position back in playOverAction, which is how the
                // play-over listener below finds the bean.
                viewHolder.mController.setPosition(position);
                // A price is shown only when the post has a positive profit and the adapter is in
                // price mode; a profit of 0 hides it in both modes.
                if(video.getProfit() <=0)
				{
					viewHolder.mController.setIfShowPrice(false);
				}
				else
					viewHolder.mController.setIfShowPrice(ifShowPrice);
                viewHolder.bindData(video);
                viewHolder.tvAddress.setText(video.getTitle());
                viewHolder.tvPhone.setText(video.getContent());
                viewHolder.tv_time.setText(Utils.getDateTime(Long.valueOf(video.getCreateTime())));
                viewHolder.tv_commit.setText(video.getCommentTimes());
                viewHolder.tv_love.setText(video.getPraiseTimes() + "");
                viewHolder.tv_share.setText(video.getShareTimes());
				if(video.getMobile() == null || "".equals(video.getMobile()))
					viewHolder.tv_tel.setVisibility(View.GONE);
				else {
					viewHolder.tv_tel.setVisibility(View.VISIBLE);
					viewHolder.tv_tel.setText("tel:" + video.getMobile());
				}
				if(video.getQq() == null || "".equals(video.getQq()))
					viewHolder.tv_qq.setVisibility(View.GONE);
				else {
					viewHolder.tv_qq.setVisibility(View.VISIBLE);
					viewHolder.tv_qq.setText("QQ:" + video.getQq());
				}
                // When playback ends, the bean at the reported position is marked clickable and
                // handed to incomeListener; with no listener set, nothing changes.
                viewHolder.mController.setPlayOverListener(new PlayOverListener() {
                    @Override
                    public void playOverAction(int position) {
                        if(incomeListener != null)
                        {
                            datas.get(position).setCanClick(true);
                            incomeListener.incomeAction(datas.get(position));
                        }
                    }
                });
                // A non-empty video URL wins over images; without one, the grid is filled from the
                // image list, and rows with neither show no media.
                if(!"".equals(video.getVideoUrl()) && video.getVideoUrl() != null)
                {
                    viewHolder.gridView.setVisibility(View.GONE);
                    viewHolder.mVideoPlayer.setVisibility(View.VISIBLE);

                }
                else
                {
                    viewHolder.mVideoPlayer.setVisibility(View.GONE);
                    if(video.getImgList() != null && video.getImgList().size() > 0)
                    {
                        // A fresh adapter on every bind keeps a recycled grid from showing another
                        // post's images.
                        ImageAdapter adapter = new ImageAdapter(context);
                        adapter.setList(video.getImgList());
                        viewHolder.gridView.setAdapter(adapter);
                        viewHolder.gridView.setVisibility(View.VISIBLE);
                    }
                    else
                        viewHolder.gridView.setVisibility(View.GONE);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("id", video.getId() + "");
                        intent.setClass(context, QueryVideoDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                // The position captured here is the one zan later uses to update the count.
                viewHolder.tv_love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        zan(video.getId() + "", position);
                    }
                });
                // In owner mode the review status and delete icon are shown; the status text and
                // colour follow the status codes 0, 1 and 2.
                if(!ifShowPrice)
                {
                    viewHolder.tv_status.setVisibility(View.VISIBLE);
                    viewHolder.iv_del.setVisibility(View.VISIBLE);
                    switch (video.getStatus()) {
                        case "0":
                            viewHolder.tv_status.setText("审核中");
                            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
                            break;
                        case "1":
                            viewHolder.tv_status.setText("审核通过");
                            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.blue));
                            break;
                        case "2":
                            viewHolder.tv_status.setText("审核拒绝");
                            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                            break;
                    }
                }
                else
                    viewHolder.tv_status.setVisibility(View.INVISIBLE);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImageViewBrowerActivity.class);
                        // The image list must be an ArrayList for this cast to succeed.
                        intent.putStringArrayListExtra("imgs", (ArrayList<String>) video.getImgList());
                        context.startActivity(intent);
                    }
                });
                viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter only reports the id; removing the row and refreshing the
                        // list is left to the callback.
                        if(delCallback != null)
                        {
                            delCallback.callback(video.getId() + "");
                        }
                    }
                });
		}
		else if(holder instanceof ViewHolderFooter){

			// The footer stays hidden while the list is empty, before any loading state is
			// considered.
			if(datas.size() < 1)
			{
				((ViewHolderFooter) holder).view.setVisibility(View.GONE);
			}
//			 如果是正在加载则更新进度条
			else if (isloading) {
				ViewHolderFooter itemView = (ViewHolderFooter) holder;
				itemView.view.setVisibility(View.VISIBLE);
				itemView.foot_arrowTextview.setVisibility(View.VISIBLE);
				itemView.foot_progressBar.setVisibility(View.VISIBLE);
				itemView.foot_arrowTextview.setText("正在加载");
			} 
			else if (datas.size() >= totalCount) {
				ViewHolderFooter itemView = (ViewHolderFooter) holder;
				itemView.view.setVisibility(View.VISIBLE);
				itemView.foot_arrowTextview.setVisibility(View.VISIBLE);
				itemView.foot_progressBar.setVisibility(View.GONE);
				itemView.foot_arrowTextview.setText("加载完毕");
			}

			else{
			ViewHolderFooter itemView = (ViewHolderFooter) holder;
			itemView.view.setVisibility(View.GONE);
			itemView.foot_progressBar.setVisibility(View.GONE);
			itemView.foot_arrowTextview.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public int getItemCount() {
		// One extra row is counted for the footer, so an empty list still yields a count of 1.
		SingletotleCount = datas.size() + 1;
		return SingletotleCount;
	}

	/**
	 * Neither flag setter refreshes the list, so the footer shows the new state on its next bind.
	 */
	public void loading() {
        isloading = true;
    }

    public void cancelLoading() {
        isloading = false;
    }
    /*
	 * 点赞
	 */
	private void zan(String videoId, final int pos) {
		// The request carries the video id and the token read from shared preferences.
		Map<String, String> map = new HashMap<>();
		map.put("videoId", videoId);
		map.put("token", SharedPreferencesUtil.getValue("TOKEN", "") + "");
		LoveVideoModel model = new LoveVideoModel();
		model.loveModel(map, new ResponseObserverReceive<BaseBodyBean>() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onSuccess(final BaseBodyBean bean) {
				// The server message decides the direction: exactly this success text adds one to
				// the cached count, and any other reply subtracts one, so 5 likes become 6 or 4.
				if(bean.getRlt_msg().equals("点赞成功!"))
				{
					datas.get(pos).setPraiseTimes(datas.get(pos).getPraiseTimes() + 1);
				}
				else {
					datas.get(pos).setPraiseTimes(datas.get(pos).getPraiseTimes() - 1);
				}
				// A full refresh rebinds every visible row so that the changed count appears.
				notifyDataSetChanged();
				Toast.makeText(context, bean.getRlt_msg(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFail(ExceptionHandler.ResponseThrowable responseThrowable) {
				Toast.makeText(context, responseThrowable.message, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDisposable(Disposable d) {

			}
		});
	}
	/**
	 * Holds one post row's views; the injector fills the annotated fields and the constructor
	 * sizes the player.
	 */
	class PersonalVideoListViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.nice_video_player)
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        @InjectView(R.id.item_iv_del)
        ImageView iv_del;
        @InjectView(R.id.item_tv_share)
        TextView tv_share;
        @InjectView(R.id.item_tv_love)
        TextView tv_love;
        @InjectView(R.id.item_tv_commit)
        TextView tv_commit;
        @InjectView(R.id.item_tv_status)
        TextView tv_status;
        @InjectView(R.id.tvLingQuan)
        TextView tv_time;
        @InjectView(R.id.imgAvatar)
        public ImageView imgAvatar;
        @InjectView(R.id.tvName)
        public TextView tvName;
        @InjectView(R.id.gridView)
        GridView gridView;
        @InjectView(R.id.tvTel)
        TextView tv_tel;
        @InjectView(R.id.tvQQ)
        TextView tv_qq;
        @InjectView(R.id.tvPhone)
        public TextView tvPhone;
        @InjectView(R.id.tvAddress)
        public TextView tvAddress;
        public View itemView;

        public PersonalVideoListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.itemView = itemView;
            // 播放器宽度撑满屏幕，按16:9设置高度
            ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
            // On a screen 1080 pixels wide, 9/16 × 1080 = 607.5, which is truncated to a height of
            // 607.
            int w = itemView.getResources().getDisplayMetrics().widthPixels;
            int h = (int) (9f / 16f * w);
            params.width = w;
            params.height = h;
            mVideoPlayer.setLayoutParams(params);
        }

        /**
         * Must run before bindData, which dereferences mController.
         */
        public void setController(TxVideoPlayerController controller){
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(VideoBean bean) {
            mController.setTitle(bean.getName());
            // The length is rounded to a whole number and multiplied by 1000, so 12.6 becomes
            // 13000.
            mController.setLenght(Math.round(bean.getVideoLength()) * 1000L);
            mController.setWatchNum(bean.getSeeFee(), bean.getAmount(), bean.getProfit());
            mController.setVideoBean(bean);
            String imageUrl = bean.getVideoImage();
            // Relative cover paths get a fixed host prefixed; a null path clears the cover so a
            // recycled row does not keep the previous post's image.
            if (imageUrl != null) {
                if(!imageUrl.startsWith("http"))
                    imageUrl = "https://www.video-host.example" + imageUrl;
                Glide.with(itemView.getContext())
                        .load(imageUrl)
                        .crossFade()
                        .into(mController.imageView());
            } else {
                Glide.clear(mController.imageView());
            }
            // Without a URL the player keeps nothing of the holder's earlier binding.
            if(bean.getVideoUrl() != null)
            {
                mVideoPlayer.setUp(bean.getVideoUrl(), null);
            } else {
                mVideoPlayer.setUp(null, null);
            }
        }
    }
  /**
   * Optional; when unset, delete taps do nothing.
   */
  private DelCallback delCallback;

	public void setDelCallback(DelCallback delCallback) {
		this.delCallback = delCallback;
	}

	/**
	 * Receives, as a string, the id of the post whose delete icon was tapped.
	 */
	public static interface DelCallback {
		void callback(String videoId);
	}
}
