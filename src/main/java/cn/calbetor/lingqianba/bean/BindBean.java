package cn.calbetor.lingqianba.bean;

/**
 * WeChat app credentials used to bind the withdrawal account (queryCashConfig).
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class BindBean {

    private String appid;
    private String secret;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
