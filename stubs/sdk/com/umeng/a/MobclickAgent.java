// Stand-in for the Umeng analytics SDK's agent as com.umeng.a.MobclickAgent (the same calls as
// com.umeng.a.b_2, under the short names). Records and sends nothing.
package com.umeng.a;

public class MobclickAgent extends b_2 {
}
