/*
 * Plain data holder for the logged-in user's profile as parsed from server JSON; it has no logic
 * of its own.
 */
package cn.calbetor.lingqianba.bean;

/**
 * The logged-in user's profile (userCenter).
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class UserInfoBean {

    private long id;
    private String headimgurl;//头像
    private String nickname;
    /**
     * PerfactActivity sends 1 or 2; since the rule here is 1 = 男 and anything else 女, an unset 0
     * also reads as 女.
     */
    private int sex;//1 男, 其他 女
    private int age;
    private String cityName;
    /**
     * Held as a long here, while PerfactActivity keeps the chosen city id as a String.
     */
    private long cityId;
    private String mobile;
    /**
     * Epoch milliseconds carried as a string, so it must be parsed before formatting.
     */
    private String createTime;//注册时间，毫秒数字符串
    private int seeNum;//观看数量
    private int collectNum;//收藏数量
    /**
     * A key absent from the JSON leaves this null, so a bound check needs to treat null and empty
     * alike, for example with TextUtils.isEmpty.
     */
    private String wxOpenid;//空 = 未绑定微信
    /**
     * Same rule as wxOpenid: null or empty means no QQ account is bound.
     */
    private String qqOpenid;//空 = 未绑定QQ

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSeeNum() {
        return seeNum;
    }

    public void setSeeNum(int seeNum) {
        this.seeNum = seeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }
}
