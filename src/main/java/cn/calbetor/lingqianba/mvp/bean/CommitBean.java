package cn.calbetor.lingqianba.mvp.bean;

import java.util.List;

/**
 * A comment on a post, with its replies in allReply.
 * Parsed by Gson through Retrofit: field names equal the JSON keys.
 */
public class CommitBean {

    private String id;//数字字符串
    private String userId;//数字字符串
    private String nickName;
    private String userHeadImgUrl;
    private String content;
    private String createTime;//毫秒数字符串
    private List<ReplyBean> allReply;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<ReplyBean> getAllReply() {
        return allReply;
    }
}
