package cn.calbetor.lingqianba.mvp.bean;

import com.xiao.nicevideoplayer.VideoBean;
import java.util.List;

/**
 * A page of videos: total count and this page's list.
 * Parsed by Gson through Retrofit: field names equal the JSON keys.
 */
public class VideoListBean {

    private int total;
    private List<VideoBean> list;

    public int getTotal() {
        return total;
    }

    public List<VideoBean> getList() {
        return list;
    }
}
