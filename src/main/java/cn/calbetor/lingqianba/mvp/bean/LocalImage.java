/*
 * Serializable holder for a local image location string and an int type tag that defaults to 0;
 * the one-argument constructor sets only the location and leaves the type at 0.
 */
package cn.calbetor.lingqianba.mvp.bean;

import java.io.Serializable;

public class LocalImage implements Serializable{

    private int type = 0;

    private String localUrl;

    public LocalImage() {
    }

    public LocalImage(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
