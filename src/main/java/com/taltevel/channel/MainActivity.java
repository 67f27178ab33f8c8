/*
 * Test screen that drives a game platform plugin. Button clicks call plugin operations (guest
 * login, pay, role create, enter game and level update, logout, account binding) or local actions
 * (Facebook share, opening a browser activity, deleting the cache directory). onCreate gets the
 * PluginInterface singleton, attaches and initialises it with callbacks that only log, and later
 * lifecycle calls and onActivityResult are forwarded to it. The login callback saves the channel
 * user id in userName, which the enter-game click later sends. FirstWriteXml builds an XML request
 * and hands it to postErating, which posts it on a background thread and logs result_code and
 * user_name parsed from the reply.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.taldatec.bc.na.google.R;
import com.taldatec.sea.login.utils.SPUtils;
import com.lk.facebook.listener.FBShareListener;
import com.lk.facebook.utils.FBClient;
import com.taltevel.helper.BindAccountListener;
import com.taltevel.helper.BrowserActivity;
import com.taltevel.helper.Listener;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.BindInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.CreateRoleParams;
import com.taltevel.helper.modle.EnterGameParams;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.modle.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private Button mLoginButton;
    private Button mPayButton;
    private Button mExitButton;
    private Button mEnterGame;
    private Button mLogout;
    private Button mWebview;
    private Button mRemoveCache;
    private Button mBindFacebook;
    private Button mShareFacebook;

    /**
     * Singleton fetched in onCreate; all lifecycle and click handlers use it, relying on onCreate
     * having run first.
     */
    private PluginInterface mPluginInterface;


    public boolean mRepeatCreate = false;


    /**
     * Channel user id from the last successful login; it stays "" until then and is passed to
     * EnterGameParams by the enter-game click.
     */
    String userName = "";
    String passpotname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        mLoginButton = findViewById(R.id.login);
        mPayButton = findViewById(R.id.pay);
        mExitButton = findViewById(R.id.exit);
        mEnterGame = findViewById(R.id.enterGame);
        mLogout = findViewById(R.id.logout);

        mWebview = findViewById(R.id.btn_browser_webview);
        mRemoveCache = findViewById(R.id.remove_cache);

        mBindFacebook = findViewById(R.id.bind_facebook);
        mShareFacebook = findViewById(R.id.facebookshare);

        mEnterGame.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mPayButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mLogout.setOnClickListener(this);


        mWebview.setOnClickListener(this);
        mRemoveCache.setOnClickListener(this);

        mBindFacebook.setOnClickListener(this);
        mShareFacebook.setOnClickListener(this);

        Log.d(TAG, "MainActivitys onCreate");

        mPluginInterface = PluginInterface.getInstance();
        // The plugin's onCreate runs before TALTEVELInit, so init sees a plugin that is already
        // attached to this activity.
        mPluginInterface.onCreate(this);
        {
            try {
                // The JSONException catch below exists for this put call.
                JSONObject extraData = new JSONObject();
                extraData.put("gameId", "210");

                String a = "1";
                String b = "1";
                // Identical string literals are interned to one instance, so a == b is true and
                // this logs "true".
                Logger.d(((a == b) + ""));
                // Init gets an empty InitParams, and every callback only logs, so success or
                // failure does not change this activity.
                mPluginInterface.TALTEVELInit(this, new InitParams(), new Listener.InitListener() {
                    @Override
                    public void onInitSuccess(InitInfo initInfo) {
                        Log.i("LK_Platform", "onInitSuccess: " + initInfo.toString());
                    }

                    @Override
                    public void onInitFailed(String reason) {
                        Log.i("LK_Platform", "onInitFailed: " + reason);
                    }

                    @Override
                    public void onSwitchAccountSuccess(AuthInfo authInfo) {
                        Log.i("LK_Platform", "onSwitchAccountSuccess: " + authInfo.toString());
                    }

                    @Override
                    public void onSwitchAccountFailed(String reason) {
                        Log.i("LK_Platform", "onSwitchAccountFailed: " + reason);
                    }

                    @Override
                    public void onLogoutSuccess() {
                        Log.i("LK_Platform", "onLogoutSuccess");

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginInterface.onDestroy(this);
        Log.d(TAG, "MainActivitys onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed to the plugin after the framework call, as onDestroy is.
        mPluginInterface.onPause(this);
        Log.d(TAG, "MainActivitys onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPluginInterface.onResume(this);
        Log.d(TAG, "MainActivitys onResume");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            // loginJson is filled in but unused. The login actually requested is GUEST.
            JSONObject loginJson = new JSONObject();
            try {
                loginJson.put("loginType", "QQ");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Guest login: success stores the channel user id for the enter-game click, while
            // failure and cancel are ignored.
            LoginParams loginParams = new LoginParams(LoginParams.LoginType.GUEST);
            mPluginInterface.TALTEVELLogin(this, loginParams, new Listener.LoginListener() {
                @Override
                public void onLoginSuccess(AuthInfo authInfo) {
                    userName = authInfo.getChannelUserId();
                }

                @Override
                public void onloginFailed(String reason) {
                }

                @Override
                public void onLoginCancel() {
                }
            });


        } else if (view.getId() == R.id.pay) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productDesc", "10蓝钻");
                jsonObject.put("goodsNum", "10");
                // Six string arguments in PayParams' own order; the listener callbacks only log.
                PayParams payParams = new PayParams("19.99", "customInfo",
                        "diamonds", "bc.us_100", "蓝色钻石，用于购买游戏装备",
                        "1200");
                mPluginInterface.TALTEVELPay(this, payParams, new Listener.PayListener() {

                    @Override
                    public void onPaySuccess(PayInfo payInfo) {
                        Log.i("LK_Platform", "onPaySuccess: " + payInfo.toString());

                    }

                    @Override
                    public void onPayFailed(String reason) {
                        Log.i("LK_Platform", "onPayFailed: " + reason);
                    }

                    @Override
                    public void onPayCancel() {
                        Log.i("LK_Platform", "onPayCancel:");
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (view.getId() == R.id.exit) {

        } else if (view.getId() == R.id.enterGame) {
            // Three reports are sent in a fixed order: role creation, entering the game with
            // userName from the login, and a level update, all with fixed test values.
            CreateRoleParams createRoleParams = new CreateRoleParams("1111111", "player@mail.example", "1222",
                    "大和服", "12", "落花", 12312312L, "战士");
            mPluginInterface.TALTEVELCreateRole(createRoleParams);

            EnterGameParams enterGameParams = new EnterGameParams("1111111", userName, "11111",
                    "大和服", "123123122", "落花", 111, 12L, 1);
            mPluginInterface.TALTEVELEnterGame(enterGameParams);

            RoleUpdateParams roleUpdateParams = new RoleUpdateParams("12", "落花", 11, 1, "0");
            mPluginInterface.TALTEVELUpdateLevel(roleUpdateParams);


        }

        else if (view.getId() == R.id.logout) {
            // The empty string is passed unchanged as the second argument; only success has a
            // callback here.
            mPluginInterface.TALTEVELLogout(MainActivity.this, "", new Listener.LogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    Log.i("LK_Platform", "onLogoutSuccess:");
                }
            });

        } else if (view.getId() == R.id.facebookshare) {
            // The drawable is decoded into a Bitmap on the UI thread and handed to FBClient; each
            // outcome shows a toast.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_sea);
            FBClient.getInstance().share(this, bitmap, new FBShareListener() {
                @Override
                public void onShareSuccess() {
                    Toast.makeText(MainActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onShareFailed() {
                    Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (view.getId() == R.id.btn_browser_webview) {
            // BrowserActivity receives the address under the extra key "url".
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", "http://www.vendor.example/");
            startActivity(intent);
        } else if (view.getId() == R.id.remove_cache) {
            File file = getCacheDir();
            // Deletes the cache directory and everything under it; see removeCache.
            removeCache(file);
        } else if (view.getId() == R.id.bind_facebook) {
            // Only failure does something here: it stores login type 2 through SPUtils, while
            // success is ignored.
            mPluginInterface.TALTEVELBindAccount(this, new BindAccountListener() {
                @Override
                public void onBindAccountSuccess(BindInfo bindInfo) {
                }

                @Override
                public void onBindAccountFailed(int errorCode, String errorMessage) {
                    SPUtils.setLoginType(2);

                }

            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("onActivityResult");
        // Every result goes to the plugin, with no request-code filter here.
        mPluginInterface.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends params as an XML POST on a new thread for each call, since network access is not
     * allowed on the main thread, and only logs what comes back; nothing is returned to the
     * caller.
     */
    private void postErating(final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is encoded once so that Content-Length below counts UTF-8 bytes
                    // rather than chars, e.g. a two-character Chinese string counts 6.
                    byte[] xmlbyte = params.getBytes("UTF-8");
                    URL url = new URL("http://203.0.113.10:8108");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is bounded, at 5000 ms; no read timeout is set here.
                    conn.setConnectTimeout(5000);
                    // 设置允许输出
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // 设置不用缓存
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    // Headers are set before the first getOutputStream call, because request
                    // properties cannot be changed once the connection is made.
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(xmlbyte.length));
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    conn.setRequestProperty("X-ClientType", "2");
                    conn.getOutputStream().write(xmlbyte);
                    conn.getOutputStream().flush();
                    conn.getOutputStream().close();

                    // A non-200 status is only logged; reading continues, and any exception from
                    // it ends up in the outer catch.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.d("请求url失败");
                    }

                    // The whole reply is buffered in memory, in reads of up to 1024 bytes, before
                    // parsing.
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;

                    // The response bytes are copied into out, which the parser below reads.
                    while ((len = is.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    is.close();
                    conn.disconnect();

                    Logger.d("result:" + params);
                    out.close();
                    // Both stay null when the reply lacks the tag or parsing fails before reaching
                    // it.
                    String result_code = null;
                    String user_name = null;
                    XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                    try {
                        // The second setInput replaces this one, so the parser reads the
                        // response bytes copied by the loop above.
                        parser.setInput(new ByteArrayInputStream(params.substring(1).getBytes("UTF-8")), "UTF-8");
                        parser.setInput(new ByteArrayInputStream(out.toByteArray()), "UTF-8");//设置输入流 并指明编码方式

                        int eventType = parser.getEventType();

                        String nodeName;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            // getName is null for events that are not tags, so document and text
                            // events log "nodeName:null".
                            nodeName = parser.getName();
                            Logger.d("nodeName:" + nodeName);
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if ("result_code".equals(nodeName)) {
                                        // nextText reads the element's text and moves to its
                                        // END_TAG, so next() below carries on after it, and for a
                                        // repeated tag the last value wins; e.g.
                                        // <result_code>0</result_code> sets result_code to "0".
                                        result_code = parser.nextText();
                                    }
                                    if ("user_name".equals(nodeName)) {
                                        user_name = parser.nextText();
                                    }
                                    break;
                            }
                            eventType = parser.next();
                        }
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        System.out.println(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println(e);
                    }
                    Logger.d("user_name = " + user_name);
                    Logger.d("result_code = " + result_code);

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Builds an agip document whose header holds three fixed ids and whose body holds one data
     * element, then starts postErating with it and returns null, so the caller never gets the XML;
     * exceptions are rethrown unchecked.
     */
    public String FirstWriteXml(String device_id, String account_id, String Challengekey) {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            //<agip>
            serializer.startDocument("UTF-8", true);
            serializer.text("\n");
            serializer.startTag("", "agip");
            serializer.text("\n");
            serializer.startTag("", "header");
            serializer.text("\n");
            //<command_id>
            serializer.text("\t");
            serializer.startTag("", "command_id");
            serializer.text("10003802");
            serializer.endTag("", "command_id");
            serializer.text("\n");
            //<game_id>
            serializer.text("\t");
            serializer.startTag("", "game_id");
            serializer.text("179");
            serializer.endTag("", "game_id");
            serializer.text("\n");
            //<gateway_id>
            serializer.text("\t");
            serializer.startTag("", "gateway_id");
            serializer.text("179999");
            serializer.endTag("", "gateway_id");
            serializer.text("\n");

            serializer.endTag("", "header");
            serializer.text("\n");
            serializer.startTag("", "body");
            serializer.text("\n");

            {

                serializer.text("\t");
                serializer.startTag("", "data");
                // text() escapes markup, so these angle brackets are sent as &lt; entities rather
                // than as tags.
                serializer.text("<GWID>179999<GameID>179<UN>$userId$<Token>TOKEN_PLACEHOLDER<UserIP4>3405803786<Port>63795<MAC>0000000000<ClientType>2<ADID>-1<UID>16382099<AdultState>1<PW>");
                serializer.endTag("", "data");
            }
            serializer.text("\n");
            serializer.endTag("", "body");
            serializer.text("\n");
            serializer.endTag("", "agip");
            serializer.text("\n");
            serializer.endDocument();
            // The StringWriter holds the finished document once endDocument has closed the tags
            // and flushed the serializer.
            String params = writer.toString();
            postErating(params);
            return null;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Depth-first delete: children go before their directory because File.delete fails on a
     * non-empty directory; delete results are not checked, so entries that cannot be deleted stay
     * without notice.
     */
    private void removeCache(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                if (file.isDirectory()) {
                    File[] childFile = file.listFiles();
                    // listFiles gives null on an I/O error; a null or empty listing deletes the
                    // directory and returns at once, which for the cache root itself also skips
                    // the toast.
                    if (childFile == null || childFile.length == 0) {
                        file.delete();
                        return;
                    }
                    for (File f : childFile) {
                        removeCache(f);
                    }
                    file.delete();
                }
                // Shown once, when the cache folder itself is done. It runs on the caller's thread.
                if (file.equals(getCacheDir())) {
                    // File.equals compares path names, so this still matches after the directory
                    // was deleted above, while nested calls never match.
                    Toast.makeText(MainActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
