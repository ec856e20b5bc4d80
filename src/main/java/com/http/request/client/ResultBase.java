/*
 * Plain Serializable bean whose setters fastjson uses to fill rtnCode and rtnMsg. Both stay null
 * when the JSON lacks them, so a missing code counts as failure wherever callers compare it with
 * "1".
 */
package com.http.request.client;

import java.io.Serializable;

/**
 * The envelope every answer carries: rtnCode "1" is success, rtnMsg the server's message. The
 * typed results that OnHttpCallBack hands back extend it and add the answer's own fields.
 */
public class ResultBase implements Serializable {

    private String rtnCode;

    private String rtnMsg;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }
}
