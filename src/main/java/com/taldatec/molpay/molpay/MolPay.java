/*
 * Process-wide singleton that starts MOLPayment wallet or point-card payments. It turns each
 * payment result into a listener callback. init must run first, because every payment uses the
 * secret key and application code it stores. Each pay call saves its arguments in fields before
 * checking the READ_PHONE_STATE permission. If that permission is missing, the call asks for it
 * and returns. The activity must then pass the permission result to handlePermissions, which
 * repeats the saved call.
 */
package com.taldatec.molpay.molpay;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.taldatec.molpay.molpay.Listener.LKMolPayListener;
import com.mol.payment.MOLPayment;
import com.mol.payment.PaymentListener;

/**
 * MoL支付对外核心类
 */
public class MolPay {
	/**
	 * Both are set only by init. They are null until init is called.
	 */
	private String mSecretKey;
	private String mApplicationCode;

	private LKMolPayListener mListener;
	/**
	 * The last request's arguments, kept so that handlePermissions can repeat the call. A new call
	 * overwrites them, so only one pending request is remembered.
	 */
	private String orderId;
	private String amount;
	private String userId;
	private String productDesc;

	/**
	 * handlePermissions uses the request code to decide which payment method to repeat.
	 */
	private final static int MOLPAY_PERMISSIONS_REQUEST = 1001;

	private final static int MOLPAY_WITHOUT_AMOUNT_PERMISSIONS_REQUEST = 1002;

	/**
	 * Created eagerly, so getInstance always returns this same object.
	 */
	private static MolPay sMolPay = new MolPay();

	private MolPay() {
	}

	public static MolPay getInstance() {
		if (sMolPay == null) {
			sMolPay = new MolPay();
		}

		return sMolPay;
	}

	public void init(String secretKey, String applicationCode, boolean isDebug) {
		this.mSecretKey = secretKey;
		this.mApplicationCode = applicationCode;
		MOLPayment.setTestMode(isDebug);
	}

	/**
	 * 跳转到MoL支付(钱包)
	 * 
	 * @param activity
	 * @param outOrderId
	 * @param amountInDollar
	 *            支付金额(XXXX.XX)
	 * @param outUserId
	 * @param productDescription
	 *            商品描述
	 * @param listener
	 *            支付监听回调
	 */
	public void onWalletPay(final Activity activity, String outOrderId,
			String amountInDollar, String outUserId,
			String productDescription, final LKMolPayListener listener) {

		// These are saved before the permission check, so a call that is put on hold can be
		// repeated with the same values.
		this.orderId = outOrderId;
		this.amount = amountInDollar;
		this.userId = outUserId;
		this.productDesc = productDescription;
		this.mListener = listener;

		// 6.0动态权限判断
		if (needPermission(activity, listener, MOLPAY_PERMISSIONS_REQUEST)) {
			return;
		}

		MOLPayment payment = new MOLPayment(activity, mSecretKey,
				mApplicationCode);

		Bundle inputBundle = new Bundle();
		inputBundle.putString("referenceId", outOrderId);
		// 传递的金额以分为单位 (例：XX.XX传入时为XXXX)
		inputBundle.putLong("amount", (long) (100 * Float.valueOf(amountInDollar)));
		// 传递的货币单位为3位 (例：USD)
		inputBundle.putString("currencyCode", "USD");

		inputBundle.putString("customerId", outUserId);
		inputBundle.putString("description", productDescription + "  "
				+ outOrderId);
		try {
			payment.pay(activity, inputBundle, new PaymentListener() {
				@Override
				public void onBack(int action, Bundle resultBundle) {
					String result = resultBundle.getString("result");
					// "A10000" is reported as success and "A10002" as cancel. Any other code is
					// reported as a failure with the SDK's resultInfo text.
					if (result.equals("A10000")) {
						listener.onSuccess(resultBundle);
					} else if (result.equals("A10002")) {
						listener.onCancel();
					} else {
						listener.onFailed(resultBundle.getString("resultInfo"));
					}
				}
			});
		} catch (Exception e) {
			listener.onFailed("Open MOLPay failed.");
		}
	}

	/**
	 * 跳转到MoL支付(点卡)
	 * 
	 * @param activity
	 * @param outOrderId
	 * @param outUserId
	 * @param listener
	 */
	public void onPointCardPay(final Activity activity, String outOrderId,
			String outUserId, final LKMolPayListener listener) {
		// No amount is passed for point-card payment, so only the order, the user and the listener
		// are saved for a repeat.
		this.orderId = outOrderId;
		this.userId = outUserId;
		this.mListener = listener;

		// 6.0动态权限判断
		if (needPermission(activity, listener, MOLPAY_WITHOUT_AMOUNT_PERMISSIONS_REQUEST)) {
			return;
		}

		MOLPayment molPayment = new MOLPayment(activity, mSecretKey,
				mApplicationCode);

		Bundle inputBundle = new Bundle();
		inputBundle.putString("referenceId", outOrderId);
		inputBundle.putString("customerId", outUserId);
		// Fixed virtual-currency name and rate, sent with every point-card payment.
		inputBundle.putString("virtualCurrencyName", "Diamond");
		inputBundle.putFloat("virtualCurrencyRate", 60);
		try {
			molPayment.pay(activity, inputBundle, new PaymentListener() {
				@Override
				public void onBack(int action, Bundle resultBundle) {
					String result = resultBundle.getString("result");
					if (result.equals("A10000")) {
						listener.onSuccess(resultBundle);
					} else if (result.equals("A10002")) {
						listener.onCancel();
					} else {
						listener.onFailed(resultBundle.getString("resultInfo"));
					}
				}
			});
		} catch (Exception e) {
			listener.onFailed("Open MOLPay failed.");
		}
	}

	/**
	 * Returns true only when the permission is missing. In that case it has already asked for it
	 * with the given request code.
	 */
	private boolean needPermission(Activity activity, LKMolPayListener listener, int requestCode) {
		boolean needPermission = false;
		
		int permissionCheck = ContextCompat.checkSelfPermission(
				activity, Manifest.permission.READ_PHONE_STATE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity,
					new String[] { Manifest.permission.READ_PHONE_STATE },
					requestCode);

			needPermission = true;
		}

		return needPermission;
	}

	public void handlePermissions(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {

		// If the permission is denied or the grant array is empty, nothing is repeated and the
		// listener is never called.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case MOLPAY_PERMISSIONS_REQUEST:
					onWalletPay(activity, orderId, amount, userId, productDesc, mListener);
					break;
				case MOLPAY_WITHOUT_AMOUNT_PERMISSIONS_REQUEST:
					onPointCardPay(activity, orderId, userId, mListener);
					break;
			}
		}
	}
}
