/*
 * Payment chooser for MoL. The launching Intent carries the product and the amount, and the screen
 * offers point-card and e-wallet buttons plus a close button. Each payment click runs two steps: a
 * pre-pay map built by PrePayInfoWithMoL is posted to a pre-pay server, and the "payMentId" from
 * its JSON reply becomes orderId. Then, on the UI thread, MolPay is initialised and the chosen MoL
 * payment screen opens. Every outcome ends the activity with a result code the caller reads: 77
 * closed, 11 paid, 22 failed, 33 cancelled.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taldatec.molpay.molpay.MolPay;
import com.taldatec.molpay.utils.MoLParams;
import com.taldatec.molpay.utils.MoLUtils;
import com.taldatec.molpay.utils.PrePayInfoWithMoL;
import com.taldatec.okhttp.api.Config;
import com.lk.facebook.utils.FBClient;
import com.taltevel.channel.PlatformState;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;
import com.taltevel.utils.PropertyUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayMainActivity extends Activity implements View.OnClickListener {
    /**
     * The product and order fields are copied from Intent extras in onCreate and later passed to
     * the pre-pay request and to MolPay; a missing string extra stays null.
     */
    private String amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String gameCustomInfo;
    /**
     * Set inside the pre-pay callback and read by the Runnable that opens MoL, so each click
     * overwrites the previous order id.
     */
    private String orderId;
    private String goodsNum;
    private int payChannel;
    /**
     * onCreate replaces this initial value with the address from PropertyUtils.getServerUrl, and
     * only the point-card branch posts to this field.
     */
    private String prePayUrl = "http://203.0.113.10:8088/oversea-charge/preCharge/mol";//mol支付请求地址
    /**
     * Defaults to false when the launcher omits the extra; it is passed both to PropertyUtils when
     * the pre-pay address is chosen and to MolPay.init.
     */
    private boolean isReleaseEnvir;//标志mol支付时测试环境还是正式环境

    protected static final int MOL_PAY_SUCCESS = 111;
    protected static final int MOL_PAY_FAILED = 222;
    protected static final int MOL_PAY_CANCEL = 333;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name at run time and its views are found by tag. The layout
        // must therefore carry the tags pay_main_close, pay_main_card_pay and pay_main_wallet_pay,
        // or the listener setup below throws a NullPointerException.
        int layout = getResources().getIdentifier("activity_pay_main", "layout", getPackageName());
        View convertView = inflater.inflate(layout, null);
        setContentView(convertView);
        //关闭按钮
        ImageButton exitBtn = (ImageButton) convertView.findViewWithTag("pay_main_close");
        //MolPay pointcard和e-wallet view
        RelativeLayout pointCardPay = (RelativeLayout) convertView.findViewWithTag("pay_main_card_pay");
        RelativeLayout walletPay = (RelativeLayout) convertView.findViewWithTag("pay_main_wallet_pay");

        Logger.i("这里是支付界面");

        //设置监听
        pointCardPay.setOnClickListener(this);
        walletPay.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        payChannel = getIntent().getIntExtra("payChannel", 0);
        amount = getIntent().getStringExtra("amount"); // 支付金额
        productId = getIntent().getStringExtra("productId");        //商品ID
        productName = getIntent().getStringExtra("productName");   //商品名称
        productDesc = getIntent().getStringExtra("productDesc"); // 道具描述
        gameCustomInfo = getIntent().getStringExtra("gameCustomInfo");
        goodsNum = getIntent().getStringExtra("goodsNum"); // 商品个数
        isReleaseEnvir = getIntent().getBooleanExtra("isReleaseEnvir", false);

        prePayUrl = PropertyUtils.getServerUrl(isReleaseEnvir, "bW9sX3BheQ==");

        //设置mol支付一些基本信息
        MoLParams.channelUserId = User.channelUserId;
        // MoLParams takes copies of User's static references as they stand when this activity is
        // created, so later reassignments in User are not seen until the next onCreate.
        MoLParams.channelId = User.channelId;
        MoLParams.gameId = User.gameId;
        MoLParams.serverId = User.serverId;
        MoLParams.roleId = User.roleId;
        MoLParams.channelVersion = User.channelVersion;

    }

    @Override
    public void onClick(View v) {
        // Closing returns code 77 with a "resultCancel" extra and makes no pre-pay request.
        if ("pay_main_close".equals(v.getTag())) {//关闭按钮
            Intent intentCancel = new Intent();
            intentCancel.putExtra("resultCancel", "pay cancel!");
            setResult(77, intentCancel);
            finish();
        } else if ("pay_main_card_pay".equals(v.getTag())) {//pointcard支付
            // Built from the same inputs as the e-wallet branch; only the URL the map is posted to
            // and the MoL call that follows differ.
            PrePayInfoWithMoL info = new PrePayInfoWithMoL(this, productId, productName,
                    productName, amount, goodsNum, "MD5", gameCustomInfo, "");

            HashMap<String, String> payMap = info.getPrePayInfo();

            Logger.i("LK", "请求参数：" + payMap.toString());

            // Posts to the prePayUrl field set in onCreate; the reply arrives in onPreFinish as a
            // raw string.
            MoLUtils.prePayRequestWithMoL(prePayUrl, payMap, new com.taldatec.molpay.molpay.Listener.PrePayWithMoLListener() {
                @Override
                public void onPreFinish(String result) {
                    Logger.i("预支付返回结果：：" + result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // optString gives an empty string instead of throwing when "payMentId" is
                        // missing, so a reply without it still opens MoL; only an exception such
                        // as unparsable JSON reaches the catch.
                        orderId = jsonObject.optString("payMentId");

                        // MolPay is initialised and started on the UI thread because it opens a
                        // payment screen from this activity; the code does not rely on which
                        // thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both MolPay values are read again on every click through
                                // Helper.getMeteDataByKey and passed to init, together with the
                                // release flag, before each payment call.
                                String secretKey = Helper.getMeteDataByKey(PlayMainActivity.this, "Mol_Secret_Key"); //获取secretKey参数
                                String applicationCode = Helper.getMeteDataByKey(PlayMainActivity.this, "Application_Code"); //获取applicationCode参数
                                Logger.i("MoL支付测试环境：" + isReleaseEnvir);
                                //设置secretKey applicationCode,以及是否进入正式支付
                                MolPay.getInstance().init(secretKey, applicationCode, isReleaseEnvir);
                                //调用mol point card支付
                                MolPay.getInstance().onPointCardPay(PlayMainActivity.this, orderId, User.channelUserId, new com.taldatec.molpay.molpay.Listener.LKMolPayListener() {
                                    @Override
                                    public void onSuccess(Bundle extras) {
                                        //支付成功
                                        Log.i("LK_Platform", "Mol pay onSuccess");
                                        // Success returns code 11 with MoL's extras bundle under
                                        // "molData" and records a Facebook pay event with the
                                        // amount, name and product id before finishing.
                                        Intent molSuccess = new Intent();
                                        molSuccess.putExtra("molData", extras);
                                        setResult(11, molSuccess);
                                        PlatformState.getInstance().facebookTrackEventPay(amount, productName,
                                                productId);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        //支付失败
                                        Log.i("LK_Platform", "Mol pay onFailed");
                                        // Failure returns code 22 with MoL's message under
                                        // "molData1".
                                        Intent molFailed = new Intent();
                                        molFailed.putExtra("molData1", msg);
                                        setResult(22, molFailed);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {
                                        //用户主动退出mol支付界面
                                        Log.i("LK_Platform", "Mol pay onCancel");
                                        // A user cancel returns code 33 with a fixed text under
                                        // "molData2".
                                        Intent molCancel = new Intent();
                                        molCancel.putExtra("molData2", "point card pay cancel!");
                                        setResult(33, molCancel);
                                        finish();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure, or any other exception raised in this try block, ends
                        // the activity with code 22 and the shared parse-error message, the same
                        // code a MoL failure uses.
                        setResult(22, new Intent().putExtra("molData1", Config.ERROR_PARSER_MSG));
                        finish();
                    }
                }
            });
        } else if ("pay_main_wallet_pay".equals(v.getTag())) {//e-wallet支付
            PrePayInfoWithMoL info = new PrePayInfoWithMoL(this, productId, productName,
                    productName, amount, goodsNum, "MD5", gameCustomInfo, "");

            HashMap<String, String> payMap = info.getPrePayInfo();
            // This local variable shadows the field, so the e-wallet pre-pay goes to the address
            // PrePayInfoWithMoL supplies rather than the one set in onCreate.
            String prePayUrl = info.getPrePayUrl();
            Logger.d("prePayUrl : " + prePayUrl);
            MoLUtils.prePayRequestWithMoL(prePayUrl, payMap, new com.taldatec.molpay.molpay.Listener.PrePayWithMoLListener() {
                @Override
                public void onPreFinish(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        orderId = jsonObject.optString("payMentId");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same credential and init sequence as the point-card
                                // branch; the wallet call that follows also hands MoL the amount
                                // and productDesc.
                                String secretKey = Helper.getMeteDataByKey(PlayMainActivity.this, "Mol_Secret_Key"); //获取secretKey参数
                                String applicationCode = Helper.getMeteDataByKey(PlayMainActivity.this, "Application_Code"); //获取applicationCode参数
                                Logger.i("applicationCode :" + applicationCode);
                                Logger.i("MoL支付测试环境：" + isReleaseEnvir);

                                //设置secretKey applicationCode,以及是否进入正式支付
                                MolPay.getInstance().init(secretKey, applicationCode, isReleaseEnvir);
                                //调用mol支付
                                MolPay.getInstance().onWalletPay(PlayMainActivity.this, orderId, amount, User.channelUserId, productDesc, new com.taldatec.molpay.molpay.Listener.LKMolPayListener() {
                                    @Override
                                    public void onSuccess(Bundle extras) {
                                        //支付成功
                                        Intent molSuccess = new Intent();
                                        molSuccess.putExtra("molData", extras);
                                        // The result codes and extra keys match the point-card
                                        // branch, so the caller handles both payment types the
                                        // same way.
                                        setResult(11, molSuccess);
                                        PlatformState.getInstance().facebookTrackEventPay(amount, productName,
                                                productId);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {

                                        //支付失败
                                        Intent molFailed = new Intent();
                                        molFailed.putExtra("molData1", msg);
                                        setResult(22, molFailed);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                        //用户主动退出mol支付界面
                                        Intent molCancel = new Intent();
                                        molCancel.putExtra("molData2", "point card pay cancel!");
                                        setResult(33, molCancel);
                                        finish();
                                    }
                                });
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Same parse-error result as the point-card branch.
                        setResult(22, new Intent().putExtra("molData1", Config.ERROR_PARSER_MSG));
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handed only to MolPay, together with this activity; super is not
        // called.
        MolPay.getInstance().handlePermissions(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("PlayMainActivity onActivityResult...");
        try {
            // Activity results go to the Facebook client, and any exception it throws is printed
            // and swallowed, so a result never crashes the payment screen.
            FBClient.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
