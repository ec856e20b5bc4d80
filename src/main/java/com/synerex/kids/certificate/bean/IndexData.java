package com.synerex.kids.certificate.bean;

public class IndexData extends com.http.request.client.ResultBase {
}
