/*
 * Unit tests for Bill's builder rules, its getters and toString, and the size limits it enforces
 * when read back from Java serialization. The helpers fullBill and chars are package-visible so
 * TordeRelTest can reuse them. The last test edits the serialized bytes directly to smuggle an
 * over-long string past the builder.
 */
package com.torderel.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BillTest {
	/**
	 * Every field gets a distinct value, so each getter check in builderValuesArriveInBill can
	 * only pass if that exact field was carried through.
	 */
	static Bill fullBill() {
		return new Bill.Builder().setMerchantNo("m1").setParterId("p1").setOrderSerial("o1")
				.setAmount(1200).setGoodsName("tea").setBizType("b1").setSignType(2)
				.setNotifyUrl("http://n").setCallBackUrl("http://c").setSign("s1")
				.setPartnerMemberId("pm1").setLoginSignMsg("l1").build();
	}

	/**
	 * A new char array holds only '\0', so replacing it yields n copies of 'a'; chars(3) gives
	 * "aaa".
	 */
	static String chars(int n) {
		return new String(new char[n]).replace('\0', 'a');
	}

	@Test
	public void builderValuesArriveInBill() {
		Bill bill = fullBill();
		assertEquals("m1", bill.merchantNo());
		assertEquals("p1", bill.parterId());
		assertEquals("o1", bill.orderSerial());
		assertEquals(1200, bill.amount());
		assertEquals("tea", bill.goodsName());
		assertEquals("b1", bill.bizType());
		assertEquals(2, bill.signType());
		assertEquals("http://n", bill.notifyUrl());
		assertEquals("http://c", bill.callBackUrl());
		assertEquals("s1", bill.signiture());
		assertEquals("pm1", bill.partnerMemberId());
		assertEquals("l1", bill.loginSignMsg());
	}

	@Test
	public void builderRules() {
		final Bill.Builder builder = new Bill.Builder().setMerchantNo("m1");
		// A field may be set only once; the second setMerchantNo is refused.
		assertThrows(IllegalStateException.class, () -> builder.setMerchantNo("m2"));
		assertThrows(NullPointerException.class, () -> builder.setGoodsName(null));
		assertThrows(IllegalStateException.class, () -> builder.setParterId(chars(31)));
		assertThrows(IllegalArgumentException.class, () -> builder.setOrderSerial(chars(19)));
		// The setter takes a long, so a value one above Integer.MAX_VALUE reaches the range check
		// instead of wrapping.
		assertThrows(IllegalArgumentException.class, () -> builder.setAmount(Integer.MAX_VALUE + 1L));
		assertThrows(IllegalArgumentException.class, () -> builder.setSignType(-1));
		assertThrows(NullPointerException.class, () -> builder.setPartnerMemberId(null));
		assertThrows(NullPointerException.class, () -> builder.setLoginSignMsg(null));
		// The builder stays usable after the refused calls above and still builds with the values
		// that were accepted.
		Bill bill = builder.setPartnerMemberId("pm1").setLoginSignMsg("l1").build();
		assertEquals("pm1", bill.partnerMemberId());
		assertEquals("l1", bill.loginSignMsg());
	}

	@Test
	public void toStringLabelsEachField() {
		String text = fullBill().toString();
		assertTrue(text, text.contains("goodsName=tea"));
		assertTrue(text, text.contains("notifyUrl=http://n"));
	}

	@Test
	public void serializedBillOverItsLimitsIsRefused() throws Exception {
		Bill bill = new Bill.Builder().setParterId(chars(30)).setOrderSerial("o1").build();
		assertThrows(AssertionError.class, () -> read(bill, "\0\u001e" + chars(30), "\0\u001f" + chars(31)));
		Bill order = new Bill.Builder().setOrderSerial(chars(18)).build();
		// Same trick for orderSerial: the length goes from 18 (0x12) to 19 (0x13).
		assertThrows(AssertionError.class, () -> read(order, "\0\u0012" + chars(18), "\0\u0013" + chars(19)));
	}

	/** Serializes the bill, puts another string in place of one it holds, and reads it back. */
	private static Object read(Bill bill, String from, String to) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(bill);
		// ISO-8859-1 maps each byte to exactly one char and back, so the bytes that are not edited
		// survive the round trip through a String unchanged.
		String stream = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
		byte[] tampered = stream.replace(from, to).getBytes(StandardCharsets.ISO_8859_1);
		return new ObjectInputStream(new ByteArrayInputStream(tampered)).readObject();
	}
}
