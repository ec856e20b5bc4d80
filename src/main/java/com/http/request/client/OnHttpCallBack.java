/*
 * Turns the raw body into a ResultBase subclass with fastjson and routes it to onSuccess or onFia
 * by rtnCode; an empty body goes to onFia without being parsed.
 */
package com.http.request.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.http.request.ApiRequest;

/**
 * Description: 把应答解析成setResultClass()给出的类（null时为ResultBase）；rtnCode为"1"时onSuccess，否则onFia
 */
public interface OnHttpCallBack extends ApiRequest.doCompleted {

    Class<?> setResultClass();

    void onSuccess(ResultBase result);

    void onFia(String msg);

    @Override
    default void onCompleted(String result) {
        if (TextUtils.isEmpty(result)) {
            onFia(result);
            return;
        }
        // The class must extend ResultBase, or the cast below throws ClassCastException. For
        // example, rtnCode "0" with rtnMsg "bad" calls onFia("bad").
        Class<?> resultClass = setResultClass() == null ? ResultBase.class : setResultClass();
        ResultBase resultBase = (ResultBase) JSON.parseObject(result, resultClass);
        if ("1".equals(resultBase.getRtnCode())) {
            onSuccess(resultBase);
        } else {
            onFia(resultBase.getRtnMsg());
        }
    }
}
