package cn.calbetor.lingqianba.bean;

/**
 * One viewer of an ad video (selectVideoUsers).
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class WatchListBean {

    private String mobile;
    private int sex;//1 男
    private int age;
    private String registerTime;//毫秒数字符串
    private int seeTimes;//观看次数

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getSeeTimes() {
        return seeTimes;
    }

    public void setSeeTimes(int seeTimes) {
        this.seeTimes = seeTimes;
    }
}
