package cn.calbetor.lingqianba.bean;

/**
 * One row of the bill detail (an income or a withdrawal record).
 * Parsed with fastjson from the server JSON: property names equal the JSON keys.
 */
public class BillBean {

    private String remark;//说明
    private String createTime;//时间，毫秒数字符串
    private double amount;//金额

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
