/*
 * Refreshes the locally stored user list from the server each time the service is started. Each
 * start command calls updateContact. It does nothing unless the network is up and AppSession holds
 * a teacher. It then posts that teacher's parameters to the list endpoint. On completion the
 * parsed users are upserted one by one into BabyDAO.
 */
package com.synerex.kids.certificate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melsanex.sdk.asyncquery.HTTPMethod;
import com.melsanex.sdk.asyncquery.HttpAsyncQueryEngine;
import com.melsanex.sdk.asyncquery.HttpAsyncRequest;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.bean.User;
import com.synerex.kids.certificate.db.BabyDAO;
import com.synerex.kids.certificate.utils.CommonUtils;
import com.synerex.kids.certificate.util.AppLogger;
import com.http.request.NetworkUtils;

import java.util.List;
import java.util.Map;

/**
 * 初始化数据服务
 */
public class InitDataService extends Service {
    protected static final String TAG = "InitDataService";
    /**
     * Holds the most recently parsed response and is replaced by each completed request.
     */
    private List<User> babyList;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.error(TAG, "onStartCommand");
        // The request is asynchronous, so this returns before any data arrives and the stored list
        // changes later, in the callback.
        updateContact();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新宝宝的联系人列表
     */
    private void updateContact() {
        // 检测网络
        if (NetworkUtils.isNetworkAvailable(this) && AppSession.getInstance().getTeahcer() != null) {
            // The engine's base address is set again before every request, and the request path
            // below is given relative to it.
            HttpAsyncQueryEngine.createInstance().initEngineWithHomeBase(
                    "https://server.example");
            String url = "/users/list";
            Map<String, Object> params = AppSession.getInstance().getTeahcer().getTeacherParams();
            HttpAsyncQueryEngine.createInstance().executeAsync(this, url, params,
                    HTTPMethod.POST, new HttpAsyncRequest.ProcessReceivedDataCallback() {
                        @Override
                        public void onCompleted(String resultJSONStr) {
                            String json = CommonUtils.preParseJson(TAG, resultJSONStr);
                            // An empty pre-parsed result ends the callback with the stored data
                            // left unchanged.
                            if (TextUtils.isEmpty(json)) {
                                return;
                            }
                            AppLogger.error(TAG, json);
                            babyList = JSON.parseArray(json, User.class);
                            // A null or empty list likewise leaves the store untouched.
                            if (babyList == null || babyList.size() <= 0) {
                                return;
                            }
                            BabyDAO dao = BabyDAO.getInstance(InitDataService.this);
                            // A user whose id is already stored is updated instead of inserted
                            // again, so repeated runs do not add duplicate rows.
                            for (User baby : babyList) {
                                if (dao.isExist(baby.getId())) {
                                    dao.updateRec(baby);
                                } else {
                                    dao.insert(baby);
                                }
                            }
                        }
                    });
        }

    }
}
