/*
 * The same envelope as the single-payload bean, except that data is a List of T, so a list
 * endpoint such as the personal sort query carries its items directly; data stays null until set.
 */
package cn.calbetor.lingqianba.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class BaseListBodyBean<T>  implements Serializable {

    private  String rlt_code;

    private String rlt_msg;

    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
