/*
 * Public string keys for partner, order, notify, sign, session and payment-status parameters, plus
 * three int codes. The class only declares values and has no behaviour.
 */
package com.torderel.android.api;

public class Consts {
	
	public static final String PARTER_MEMBERID = "partnerMemberId";
	public static final String PARTER_PARTERID = "parterId";
	public static final String PARTER_ORDERNO = "orderNo";
	public static final String PARTER_ORDERAMOUNT = "orderAmount";
	public static final String PARTER_GOODSNAME = "goodsName";
	public static final String PARTER_BIZTYPE = "bizType";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String SIGN_TYPE = "signType";

	public static final String SESSION_KEY = "sesskey";
	
	public static final String PARTER_KEY = "key";//传递过来的key
	
	/**
	 * Three consecutive codes, 1046 to 1048; nothing here gives their meaning.
	 */
	public static final int ISSUCCESS_GETPARTERRANDOM = 1046;
	public static final int ISSUCCESS_ISLOGIN = 1047;
	public static final int ISSUCCESS_VERIFYSIGN = 1048;

	/**
	 * Differs from PARTER_ORDERNO ("orderNo") only in letter case, so the two never match in a
	 * case-sensitive lookup.
	 */
	public static final String ORDERNO = "orderno";
	public static final String ORDSERIAL = "ordserial";
	public static final String PAYSTATUS = "paystatus";
	public static final String STATUS = "status";
	public static final String ERRORCODE = "errorcode";
	public static final String DESCRIPTION = "description";
	public static final String REMARK = "remark";
	/**
	 * The value is the same text as the constant's name.
	 */
	public static final String PARTER_PAYSTATUS_PARAM = "PARTER_PAYSTATUS_PARAM";
}
