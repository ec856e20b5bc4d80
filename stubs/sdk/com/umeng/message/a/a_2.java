// Stand-in for the Umeng push SDK's message object (com.umeng.message.a.a_2): the fields the app reads.
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
    /** Alias the message was sent to. */
    public String c;
    /** Title. */
    public String e;
    /** Text. */
    public String f;
    /** Builder id: which notification layout the app builds. */
    public int r;
    /** Extra key/value pairs. */
    public Map<String, String> s;
}
