/*
 * Builds the prepay request map from MoLParams and its arguments. It then signs the map and picks
 * the prepay URL from assets/property.cfg. Call getPrePayUrl before reading getPrePayInfo, because
 * only getPrePayUrl adds the "sign" entry.
 */
package com.taldatec.molpay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * 由cp发送支付需要信息,并获取法要信息
 */
public class PrePayInfoWithMoL {
	private Context mContext;
	private String publicKey;
	/**
	 * This is the live map that getPrePayInfo returns, so changes the caller makes to it are kept
	 * here.
	 */
	private HashMap<String, String> payInfo = new HashMap<String, String>();
	private String sign;

	/**
	 * 初始化参数
	 * 
	 * @param context
	 * @param productId
	 *            商品编号
	 * @param productName
	 *            商品名称
	 * @param productDesc
	 *            商品描述
	 * @param chargeMoney
	 *            刀数
	 * @param chargeAmount
	 *            金额(XXX.XX元为单位)
	 * @param cpsignType
	 *            签名方式类型 RSA
	 * @param attachCode
	 *            透传参数
	 * @param expandInfo
	 *            扩展参数
	 */
	public PrePayInfoWithMoL(Context context, String productId,
			String productName, String productDesc, String chargeMoney,
			String chargeAmount, String cpsignType, String attachCode,
			String expandInfo) {
		mContext = context;

		payInfo.put("userName", MoLParams.channelUserId);
		payInfo.put("cpId", MoLParams.channelId);
		payInfo.put("cpGameId", MoLParams.gameId);
		payInfo.put("gatewayId", MoLParams.serverId);
		payInfo.put("chargeMoney", chargeMoney);
		payInfo.put("chargeAmount", chargeAmount);
		payInfo.put("productId", productId);
		payInfo.put("roleId", MoLParams.roleId);
		Date curDate = new Date();
		// The format and Locale.CHINA only shape the text. The device's default time zone still
		// decides the clock time.
		SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		payInfo.put("payMentTime", spf.format(curDate));
		payInfo.put("attachCode", attachCode);
		payInfo.put("expandInfo", expandInfo);
		payInfo.put("ver", MoLParams.channelVersion);

	}

	/**
	 * The map has a "sign" entry only after getPrePayUrl has run.
	 */
	public HashMap<String, String> getPrePayInfo() {
		return payInfo;
	}

	/**
	 * 获得提前支付请求URL
	 * 
	 * @return
	 */
	public String getPrePayUrl() {

		Properties propertie = new Properties();

		String prepayUrl = "";

		try {
			// If the file is missing, the properties stay empty. getSign then throws, and the
			// catch below returns an empty URL.
			propertie.load(mContext.getAssets().open("property.cfg"));
		} catch (IOException e) {
			Log.e("LK_Platform","not find property.cfg file on assets dir !");
			e.printStackTrace();
		}

		try {
			publicKey = propertie.getProperty("publicKey");
			payInfo.put("sign", getSign());
			// 是否为线上版本
			String isOnline = propertie.getProperty("mol_is_online");
			// "true" selects the live URL and "false" selects the test URL. Any other value, or a
			// missing one, leaves prepayUrl empty.
			if ("true".equals(isOnline)) {
				prepayUrl = propertie.getProperty("mol_pre_pay_url");
			} else if ("false".equals(isOnline)) {
				prepayUrl = propertie.getProperty("mol_pre_pay_test_url");
			}
		} catch (Exception e) {
			Log.e("LK_Platform",
					"Exception: not find publicKey or  on property.cfg file !");
		}
		
		return prepayUrl;
	}

	/**
	 * 生成签名
	 * 
	 * @return
	 */
	private String getSign() {

		// This throws when property.cfg has no publicKey. getPrePayUrl catches it, so "sign" is
		// never put into the map.
		if (TextUtils.isEmpty(publicKey)) {
			throw new IllegalArgumentException(
					"publicKey is empty, please check ok_config.cfg !");
		}
		Log.d("LK_Platform", "publicKey:" + publicKey);
		// Only these three fields are signed. For example, userName "" with cpId "c1" and cpGameId
		// "g1" gives "c1g1". A null cpId adds the text "null".
		String data = payInfo.get("userName") + payInfo.get("cpId")
				+ payInfo.get("cpGameId");
		try {
			// 加载publickey到Java的密钥对
			RSAEncrypt rsaEncrypt = new RSAEncrypt();
			// The key text is loaded into RSAEncrypt, and the data is encrypted with that public
			// key.
			rsaEncrypt.loadPublicKey(publicKey);

			// 获取公钥
			PublicKey publickey = rsaEncrypt.getPublicKey();
			byte[] encryptContent = rsaEncrypt.encrypt(publickey, data.getBytes());
			// 加密后转base64编码
			sign = new String(Base64.encode(encryptContent, Base64.NO_WRAP));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If encryption fails, the exception is only printed and the value from an earlier call is
		// returned, or null on the first call.
		return sign;
	}
}
