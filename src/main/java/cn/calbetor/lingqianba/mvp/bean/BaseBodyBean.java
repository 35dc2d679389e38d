/*
 * Serializable response envelope that pairs a string result code and message with one payload of
 * type T; the models below hand it to their callbacks, and all three fields start out null.
 */
package cn.calbetor.lingqianba.mvp.bean;

import java.io.Serializable;

public class BaseBodyBean<T> implements Serializable{

    private  String rlt_code;

    private String rlt_msg;

    private T data;

    public String getRlt_code() {
        return rlt_code;
    }

    public void setRlt_code(String rlt_code) {
        this.rlt_code = rlt_code;
    }

    public String getRlt_msg() {
        return rlt_msg;
    }

    public void setRlt_msg(String rlt_msg) {
        this.rlt_msg = rlt_msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
