/*
 * Parses the body with fastjson, checks rtnCode, and converts the whole JSON object to the type
 * argument that the concrete subclass gives ResponseListener. Failures become an ErrorEntity
 * holding one of two string resources: one for no body, one for a code other than "1".
 */
package com.http.request.client;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.request.ApiRequest;
import com.synerex.kids.certificate.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Description: 把应答解析成子类给出的类型T；rtnCode为"1"时onSuccess，否则onFail
 */
public abstract class ResponseListener<T> implements ApiRequest.doCompleted {

    protected final Context context;

    public ResponseListener(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(ErrorEntity errorEntity);

    @Override
    public void onCompleted(String result) {
        if (TextUtils.isEmpty(result)) {
            onFail(new ErrorEntity(R.string.login_error));
            return;
        }
        JSONObject json = JSON.parseObject(result);
        if (!"1".equals(json.getString("rtnCode"))) {
            onFail(new ErrorEntity(R.string.request_fail_tip));
            return;
        }
        // Needs a subclass, often anonymous, that extends ResponseListener<Foo> directly with a
        // concrete type; otherwise this cast or the conversion fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        onSuccess(json.<T>toJavaObject(type));
    }
}
