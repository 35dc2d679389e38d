/*
 * Pairs a city id with the list of SellInnerBean entries for that city, exposed through plain
 * getters and setters.
 */
package cn.calbetor.lingqianba.bean;

import java.util.List;

public class SellBean {

    private long cityId;
    private List<SellInnerBean> sellers;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public List<SellInnerBean> getSellers() {
        return sellers;
    }

    public void setSellers(List<SellInnerBean> sellers) {
        this.sellers = sellers;
    }
}
