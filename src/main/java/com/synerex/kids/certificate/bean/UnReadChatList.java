package com.synerex.kids.certificate.bean;

public class UnReadChatList extends com.http.request.client.ResultBase {
}
