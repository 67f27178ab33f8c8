/*
 * OkHttp callback that turns each HTTP outcome into one call on a CallBack. A non-empty body from
 * a successful response is passed on as success. An empty body, or a JsonSyntaxException or
 * JsonIOException raised while handling it, gives ERROR_PARSER. A non-success status or a network
 * failure gives ERROR_IO.
 */
package com.taldatec.okhttp.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 回调监听类
 */
public class BaseCallBack implements Callback{

	/**全局上下文*/
    private Context context;
    private CallBack callback;
    private Gson gson;
    /**标识符*/
    private Object tag;

	public BaseCallBack(Context context, CallBack callback){
		// Uses the context as the tag when no separate tag is given.
		this(context,context,callback);
	}

	public BaseCallBack(Context context, Object tag, CallBack callback){
		this.callback = callback;
		this.context = context;
		this.tag = tag;

		gson = new Gson(); 
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		if (response.isSuccessful()){

			// string() reads and closes the body, so it can be read only once.
			String body = response.body().string();
			
			Log.i("LK_OKHTTP","返回报文：" + body); 
			
			try {
				if (!TextUtils.isEmpty(body)){
					// The JSON catches below cover exceptions raised inside sendSuccessMessage as
					// well.
					callback.sendSuccessMessage(body);
				}else{
					callback.sendFailMessage(Config.ERROR_PARSER, Config.ERROR_PARSER_MSG);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				callback.sendFailMessage(Config.ERROR_PARSER, Config.ERROR_PARSER_MSG);
			} catch (JsonIOException e) {
				e.printStackTrace();
				callback.sendFailMessage(Config.ERROR_PARSER, Config.ERROR_PARSER_MSG);
			}
		}else{
			// The body of a non-success response is not read, so the response is closed here.
			response.close();
			callback.sendFailMessage(Config.ERROR_IO, Config.ERROR_IO_MSG);
		}
	}



	@Override
	public void onFailure(Call call, IOException ex) {
		String msg = ex.getMessage();
        Log.i("tag", "failed msg:"+msg);
		// The IOException's message is only logged. The caller always gets the fixed ERROR_IO code
		// and message.
		callback.sendFailMessage(Config.ERROR_IO, Config.ERROR_IO_MSG);
	}
    
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public CallBack getCallback() {
        return callback;
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }




}
