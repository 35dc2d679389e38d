/*
 * Plain data holder for one coupon as parsed from server JSON; it has no logic, and how the codes
 * in couponType, status and isExpired are shown is left to the code that reads them.
 */
package cn.calbetor.lingqianba.bean;

/**
 * A coupon. couponType 0 = 满减券, 1 = 折扣券, else 现金券; status 1 = used; isExpired 1 = expired.
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class CouponBean {

    private long id;
    private long videoId;
    private int couponType;
    /**
     * One amount field serves every coupon type; what it means for each couponType is not fixed
     * here.
     */
    private double money;
    private String merchantName;//商家名称
    private String name;
    /**
     * Any value other than 1 counts as unused.
     */
    private int status;//1 已使用
    private String remark;
    /**
     * A long millisecond count, unlike valideTime, which is kept as the server's string.
     */
    private long createTime;//毫秒
    private String valideTime;//有效期至
    /**
     * Kept apart from status, so a coupon can be unused (status not 1) and expired (isExpired 1)
     * at once.
     */
    private int isExpired;//1 已过期
    /**
     * Supplied by the server; nothing here recomputes it from valideTime.
     */
    private int remainingDays;//剩余天数

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getValideTime() {
        return valideTime;
    }

    public void setValideTime(String valideTime) {
        this.valideTime = valideTime;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }
}
