/*
 * Stand-in for the customised video player library's VideoBean: the app's video/post record.
 * Fields are named as the server's JSON keys (Gson maps by field name), with public setters
 * (fastjson maps by setter) and the implicit public no-arg constructor.
 */
package com.xiao.nicevideoplayer;

import java.util.List;

public class VideoBean {
    private long id; // 视频id
    private String name; // 广告名称
    private String mealName; // 套餐名称
    private String sellerName; // 商家名称
    private String headimgurl; // 商家头像
    private String sellerAddress; // 商家地址
    private double latitude; // 商家纬度
    private double longitude; // 商家经度
    private String mobile; // 联系电话
    private String qq; // QQ
    private long cityId; // 城市id
    private String videoUrl; // 视频地址，空为图文
    private String videoImage; // 封面图
    private float videoLength; // 时长(秒)
    private List<String> imgList; // 图文的图片
    private double profit; // 看完可得收益
    private double seeFee; // 观看费用
    private double amount; // 总额
    private int seeAmount; // 累计观看次数
    private int shareNum; // 分享次数
    private int receiveNum; // 优惠券领取数
    private int praiseNum; // 点赞数
    private int isLike; // 0未点赞
    private int isCollection; // 0未收藏
    private int isAbleCoupon; // 大于0有可领优惠券
    private long userId; // 发帖用户id
    private String nickName; // 发帖用户昵称
    private String userHeadImgUrl; // 发帖用户头像
    private String title; // 标题
    private String content; // 内容
    private String createTime; // 发布时间(毫秒数字串)
    private String commentTimes; // 评论数
    private int praiseTimes; // 点赞数(个人平台)
    private String shareTimes; // 分享数
    private String status; // 审核状态 0审核中 1通过 2拒绝
    private boolean canClick; // 看完后由列表置为true

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMealName() { return mealName; }
    public void setMealName(String mealName) { this.mealName = mealName; }
    public String getSellerName() { return sellerName; }
    public void setSellerName(String sellerName) { this.sellerName = sellerName; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getSellerAddress() { return sellerAddress; }
    public void setSellerAddress(String sellerAddress) { this.sellerAddress = sellerAddress; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public long getCityId() { return cityId; }
    public void setCityId(long cityId) { this.cityId = cityId; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoImage() { return videoImage; }
    public void setVideoImage(String videoImage) { this.videoImage = videoImage; }
    public float getVideoLength() { return videoLength; }
    public void setVideoLength(float videoLength) { this.videoLength = videoLength; }
    public List<String> getImgList() { return imgList; }
    public void setImgList(List<String> imgList) { this.imgList = imgList; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
    public double getSeeFee() { return seeFee; }
    public void setSeeFee(double seeFee) { this.seeFee = seeFee; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public int getSeeAmount() { return seeAmount; }
    public void setSeeAmount(int seeAmount) { this.seeAmount = seeAmount; }
    public int getShareNum() { return shareNum; }
    public void setShareNum(int shareNum) { this.shareNum = shareNum; }
    public int getReceiveNum() { return receiveNum; }
    public void setReceiveNum(int receiveNum) { this.receiveNum = receiveNum; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getIsCollection() { return isCollection; }
    public void setIsCollection(int isCollection) { this.isCollection = isCollection; }
    public int getIsAbleCoupon() { return isAbleCoupon; }
    public void setIsAbleCoupon(int isAbleCoupon) { this.isAbleCoupon = isAbleCoupon; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserHeadImgUrl() { return userHeadImgUrl; }
    public void setUserHeadImgUrl(String userHeadImgUrl) { this.userHeadImgUrl = userHeadImgUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCommentTimes() { return commentTimes; }
    public void setCommentTimes(String commentTimes) { this.commentTimes = commentTimes; }
    public int getPraiseTimes() { return praiseTimes; }
    public void setPraiseTimes(int praiseTimes) { this.praiseTimes = praiseTimes; }
    public String getShareTimes() { return shareTimes; }
    public void setShareTimes(String shareTimes) { this.shareTimes = shareTimes; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setCanClick(boolean canClick) { this.canClick = canClick; }
}
