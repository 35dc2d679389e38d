package cn.calbetor.lingqianba.bean;

/**
 * Element of SellBean.sellers; no member is read. Public no-arg constructor for JSON parsing.
 */
public class SellInnerBean {
}
