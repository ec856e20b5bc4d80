/*
 * Carries an Android string resource id for why a request failed; ResponseListener creates one for
 * an empty answer and one for an rtnCode other than "1".
 */
package com.http.request.client;

/**
 * Description: 请求失败的原因，以字符串资源id给出
 */
public class ErrorEntity {

    private final int stringId;

    public ErrorEntity(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
