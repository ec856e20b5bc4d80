package com.melsanex.sdk.asyncquery;

/** 会话状态 */
public enum SessionState {

	/** 已经创建一个Session，等待open */
	CTEATED,

	/** 已经发起异步查询的打开请求，等待打开服务端请求会话 */
	OPENING,

	/** 已经打开会话（握手成功） */
	OPENED,

	/** 已经关闭该Session */
	CLOSED
}
