/*
 * Carries the list of unread-chat users under data, inside a ResultBase answer.
 */
package com.synerex.kids.certificate.bean;

import com.http.request.client.ResultBase;

import java.util.List;

/**
 * The answer of /v6/login/getUnreadCountList.do: the teachers a parent has unread chats with,
 * under "data".
 */
public class UnReadChatList extends ResultBase {
	private List<UnicmfUser> data;

	/**
	 * The data list is read back under the name getChatList, not getData.
	 */
	public List<UnicmfUser> getChatList() {
		return data;
	}

	public void setData(List<UnicmfUser> data) {
		this.data = data;
	}
}
