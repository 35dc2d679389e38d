/*
 * Holds one wallet's figures and account details as plain fields, with one getter and setter for
 * each field. Amounts are stored as received and never checked against each other, so the class
 * imposes no rule such as balance not exceeding amount. Being Serializable, an instance can be
 * passed whole through an Intent or Bundle.
 */
package cn.calbetor.lingqianba.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * renaming a field changes it, and objects serialized before such a change then fail to
 * deserialize.
 */
public class WalletBean implements Serializable {

	private String cashNickname;//提现账号昵称
	private String cashImgurl;//提现账号头像
	private String cashOpenid;//提现账号openId
	private int profitInvalid;
	
	private int numLimit;//手续费的笔数限制
	/**
	 * Stored as a double, like the other money fields, so sums and comparisons on it carry binary
	 * floating-point rounding.
	 */
	private double moneyLimit;//手续费的金额限制
	private long expirationTime;
	private String wxOpenid;//用户openid
	private String headimgurl;//微信头像
	private int forbDays;
	private double cashSum;//提现总额度
	/**
	 * None of the amount fields is derived from another; each is only what was set.
	 */
	private double amount;//额度
	private double balance;//可提现
	private double voidSum;//已提现、提现中、被驳回
	private int status;
	private int onLine;
	private String nickname;//昵称

	public String getCashNickname() {
		return cashNickname;
	}

	public void setCashNickname(String cashNickname) {
		this.cashNickname = cashNickname;
	}

	public String getCashImgurl() {
		return cashImgurl;
	}

	public void setCashImgurl(String cashImgurl) {
		this.cashImgurl = cashImgurl;
	}

	public String getCashOpenid() {
		return cashOpenid;
	}

	public void setCashOpenid(String cashOpenid) {
		this.cashOpenid = cashOpenid;
	}

	public int getProfitInvalid() {
		return profitInvalid;
	}

	public void setProfitInvalid(int profitInvalid) {
		this.profitInvalid = profitInvalid;
	}

	public int getNumLimit() {
		return numLimit;
	}

	public void setNumLimit(int numLimit) {
		this.numLimit = numLimit;
	}

	public double getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(double moneyLimit) {
		this.moneyLimit = moneyLimit;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getWxOpenid() {
		return wxOpenid;
	}

	public void setWxOpenid(String wxOpenid) {
		this.wxOpenid = wxOpenid;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public int getForbDays() {
		return forbDays;
	}

	public void setForbDays(int forbDays) {
		this.forbDays = forbDays;
	}

	public double getCashSum() {
		return cashSum;
	}

	public void setCashSum(double cashSum) {
		this.cashSum = cashSum;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getVoidSum() {
		return voidSum;
	}

	public void setVoidSum(double voidSum) {
		this.voidSum = voidSum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOnLine() {
		return onLine;
	}

	public void setOnLine(int onLine) {
		this.onLine = onLine;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
