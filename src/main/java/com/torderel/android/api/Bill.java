/*
 * An immutable, serializable payment request that carries merchant, partner, order, amount, goods,
 * URL and signature values. Instances are created only through the nested Builder. Its setters
 * check each value (non-null, length or range) and copy it into mutable fields, and build() passes
 * those fields to the private constructor. When a Bill is deserialized, readObject checks the
 * amount and length limits again, because values from a byte stream skip the setters.
 */
package com.torderel.android.api;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class Bill implements Serializable {
	/**
	 * The stream's class version must match this value; otherwise deserialization fails with
	 * InvalidClassException, so changing it breaks reading Bills serialized before the change.
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * setParterId and readObject both enforce this limit: a 30-character id passes and a
	 * 31-character id is rejected.
	 */
	private static final int MAX_PARTERID_LENGTH = 30;
	/**
	 * setOrderSerial and readObject both enforce this limit: an 18-character serial passes and a
	 * 19-character one is rejected.
	 */
	private static final int MAX_ORDERSERIAL_LENGTH = 18;

	private final String merchantNo;
	private final String parterId;
	private final String orderSerial;
	/**
	 * Stored as a long, but setAmount and readObject check only the upper bound of
	 * Integer.MAX_VALUE, so any value from Long.MIN_VALUE up to 2147483647 can reach here.
	 */
	private final long amount;
	private final String goodsName;
	private final String bizType;
	/**
	 * Stays 0 when setSignType is never called; the setter accepts only values of 0 or more.
	 */
	private final int signType;
	private final String notifyUrl;
	private final String callBackUrl;
	private final String signiture;
	private final String partnerMemberId;
	private final String loginSignMsg;

	/**
	 * Private, so instances come only from Builder.build() or deserialization; the constructor
	 * stores each argument as given and checks nothing.
	 */
	private Bill(String merchantNo, String parterId, String orderSerial,
			long amount, String goodsName, String bizType, int signType,
			String notifyUrl, String callBackUrl, String signiture,String partnerMemberId,String loginSignMsg) {
		this.merchantNo = merchantNo;
		this.parterId = parterId;
		this.orderSerial = orderSerial;
		this.amount = amount;
		this.goodsName = goodsName;
		this.bizType = bizType;
		this.signType = signType;
		this.notifyUrl = notifyUrl;
		this.callBackUrl = callBackUrl;
		this.signiture = signiture;
		this.partnerMemberId = partnerMemberId;
		this.loginSignMsg = loginSignMsg;
	}

	public String merchantNo() {
		return merchantNo;
	}

	public String parterId() {
		return parterId;
	}

	public String orderSerial() {
		return orderSerial;
	}

	public long amount() {
		return amount;
	}

	public String goodsName() {
		return goodsName;
	}

	public String bizType() {
		return bizType;
	}

	public int signType() {
		return signType;
	}

	public String notifyUrl() {
		return notifyUrl;
	}

	public String callBackUrl() {
		return callBackUrl;
	}

	public String signiture() {
		return signiture;
	}
	
	public String partnerMemberId() {
		return partnerMemberId;
	}
	
	public String loginSignMsg() {
		return loginSignMsg;
	}

	@Override
	public String toString() {
		// Joins every field into the text, including signiture and loginSignMsg in full.
		return "Bill{" + "merchantNo='" + merchantNo + ","
				+ "parterId=" + parterId + '\'' + ", orderSerial="
				+ orderSerial + ", amount=" + amount
				+ ", goodsName=" + goodsName + ", bizType=" + bizType
				+ ", signType=" + signType + ", notifyUrl=" + notifyUrl
				+ ", callBackUrl=" + callBackUrl + ", signiture=" + signiture
				+ ", partnerMemberId=" + partnerMemberId + ", loginSignMsg=" + loginSignMsg
				+ '}';
	}

	/**
	 * Each String setter can succeed once per Builder, and a second call throws
	 * IllegalStateException even with the same value. setAmount and setSignType may be called
	 * again, and the last value wins.
	 */
	public static final class Builder {
		private String merchantNo;
		private String parterId;
		private String orderSerial;
		private long amount;
		private String bizType;
		private int signType;
		private String notifyUrl;
		private String callBackUrl;
		private String goodsName;
		private String signiture;
		private String partnerMemberId;
		private String loginSignMsg;

		public Builder setMerchantNo(String merchantNo) {
			// The duplicate check runs before the null check, so a second call that passes null
			// reports "already set" rather than NullPointerException.
			if (this.merchantNo != null) {
				alreadySet("merchantNo");
			}
			if (merchantNo == null) {
				throw new NullPointerException("merchantNo");
			}
			this.merchantNo = merchantNo;
			return this;
		}

		public Builder setParterId(String parterId) {
			if (this.parterId != null) {
				alreadySet("parterId");
			}
			if (parterId == null) {
				throw new NullPointerException("parterId");
			}
			// An over-long id throws IllegalStateException here, while setOrderSerial throws
			// IllegalArgumentException for its own limit.
			if (parterId.length() > MAX_PARTERID_LENGTH) {
				throw new IllegalStateException("parterId > " + MAX_PARTERID_LENGTH + " chars");
			}
			this.parterId = parterId;
			return this;
		}

		public Builder setOrderSerial(String orderSerial) {
			if (this.orderSerial != null) {
				alreadySet("orderSerial");
			}
			if (orderSerial == null) {
				throw new NullPointerException("orderSerial");
			}
			if (orderSerial.length() > MAX_ORDERSERIAL_LENGTH) {
				throw new IllegalArgumentException("orderSerial > "
						+ MAX_ORDERSERIAL_LENGTH + " chars");
			}
			this.orderSerial = orderSerial;
			return this;
		}

		public Builder setAmount(long amount) {
			// 2147483647 is accepted and 2147483648L throws; there is no lower bound, so 0 and
			// negative amounts pass.
			if (amount > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("amount > Integer.MAX_VALUE");
			}
			this.amount = amount;
			return this;
		}

		public Builder setBizType(String bizType) {
			if (this.bizType != null) {
				alreadySet("bizType");
			}
			if (bizType == null) {
				throw new NullPointerException("bizType");
			}
			this.bizType = bizType;
			return this;
		}

		public Builder setSignType(int signType) {
			// 0 passes, which is also the value used when this setter is never called.
			if (signType < 0) {
				throw new IllegalArgumentException("signType < 0");
			}
			this.signType = signType;
			return this;
		}

		public Builder setNotifyUrl(String notifyUrl) {
			if (this.notifyUrl != null) {
				alreadySet("notifyUrl");
			}
			if (notifyUrl == null) {
				throw new NullPointerException("notifyUrl");
			}
			this.notifyUrl = notifyUrl;
			return this;
		}

		public Builder setCallBackUrl(String callBackUrl) {
			if (this.callBackUrl != null) {
				alreadySet("callBackUrl");
			}
			if (callBackUrl == null) {
				throw new NullPointerException("callBackUrl");
			}
			this.callBackUrl = callBackUrl;
			return this;
		}

		public Builder setGoodsName(String goodsName) {
			if (this.goodsName != null) {
				alreadySet("goodsName");
			}
			if (goodsName == null) {
				throw new NullPointerException("goodsName");
			}
			this.goodsName = goodsName;
			return this;
		}
		
		/**
		 * Writes the signiture field, whose accessor is signiture().
		 */
		public Builder setSign(String signiture) {
			if (this.signiture != null) {
				alreadySet("signiture");
			}
			if (signiture == null) {
				throw new NullPointerException("signiture");
			}
			this.signiture = signiture;
			return this;
		}
		
		public Builder setPartnerMemberId(String partnerMemberId) {
			if (this.partnerMemberId != null) {
				alreadySet("partnerMemberId");
			}
			if (partnerMemberId == null) {
				throw new NullPointerException("partnerMemberId");
			}
			this.partnerMemberId = partnerMemberId;
			return this;
		}
		
		public Builder setLoginSignMsg(String loginSignMsg) {
			if (this.loginSignMsg != null) {
				alreadySet("loginSignMsg");
			}
			if (loginSignMsg == null) {
				throw new NullPointerException("loginSignMsg");
			}
			this.loginSignMsg = loginSignMsg;
			return this;
		}

		public Bill build() {
			// Does not require any field to be set: unset Strings are passed as null, and amount
			// and signType as 0. Each call makes a new Bill from the current Builder state.
			return new Bill(merchantNo, parterId, orderSerial, amount,
					goodsName, bizType, signType, notifyUrl, callBackUrl,signiture,partnerMemberId,loginSignMsg);
		}

		/**
		 * Always throws, so the setters that call it stop before overwriting the earlier value.
		 */
		private void alreadySet(String name) {
			throw new IllegalStateException(name + " is already set.");
		}
	}

	/**
	 * Java serialization calls this hook. defaultReadObject fills the final fields, and the setter
	 * limits are checked again afterwards. Null parterId or orderSerial are allowed, since build()
	 * can produce them. A violation raises AssertionError, an Error, which a caller that catches
	 * only IOException will not catch.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// must always do this when hand coding readObject
		in.defaultReadObject();
		// invariant check
		if (amount > Integer.MAX_VALUE) {
			throw new AssertionError("amount > Integer.MAX_VALUE");
		}
		if (parterId != null && parterId.length() > MAX_PARTERID_LENGTH) {
			throw new AssertionError("parterId.length() > " + MAX_PARTERID_LENGTH);
		}
		if (orderSerial != null && orderSerial.length() > MAX_ORDERSERIAL_LENGTH) {
			throw new AssertionError("orderSerial.length() > " + MAX_ORDERSERIAL_LENGTH);
		}
	}
}
