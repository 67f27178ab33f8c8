/*
 * Callback interfaces for payment. Every payment ends in exactly one outcome: success, failure or
 * cancel.
 */
package com.taldatec.molpay.molpay;

import android.os.Bundle;

/**
 * 支付监听类
 */
public class Listener {
	// 提前支付监听
	public interface PrePayWithMoLListener {
		public void onPreFinish(String msg);
	}

	// 支付监听
	public interface LKMolPayListener {
		public void onFailed(String msg);

		public void onSuccess(Bundle resultBundle);

		public void onCancel();
	}
}
