package com.synerex.kids.certificate.bean;

public class CalssBean extends com.http.request.client.ResultBase {
}
