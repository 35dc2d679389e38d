package cn.calbetor.lingqianba.mvp.bean;

/**
 * A reply to a comment.
 * Parsed by Gson through Retrofit: field names equal the JSON keys.
 */
public class ReplyBean {

    private String replyHeadImgUrl;
    private String nickName;
    private String content;
    private String createTime;//毫秒数字符串

    public String getReplyHeadImgUrl() {
        return replyHeadImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
