package cn.calbetor.lingqianba.mvp.bean;

import java.util.List;

/**
 * A page of comments.
 * Parsed by Gson through Retrofit: field names equal the JSON keys.
 */
public class CommitListBean {

    private List<CommitBean> list;

    public List<CommitBean> getList() {
        return list;
    }
}
