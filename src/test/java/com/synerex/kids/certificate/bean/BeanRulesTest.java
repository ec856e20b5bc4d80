/*
 * Parses small JSON replies with fastjson into the beans and reads them back through their
 * getters. It also builds one User directly to check the map of request parameters it produces.
 */
package com.synerex.kids.certificate.bean;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.Test;

/** The beans' computed properties and the JSON keys they read under other names. */
public class BeanRulesTest {

    @Test
    public void indexDataTakesTheBannersFromBList() {
        IndexData data = JSON.parseObject(
                "{\"rtnCode\":\"1\",\"bList\":[{\"url\":\"/a.png\",\"isShare\":1}]}", IndexData.class);
        // Only the first banner's url is checked; the list must come from the "bList" key even
        // though the getter is named getBackground.
        assertEquals("/a.png", data.getBackground().get(0).getUrl());
    }

    @Test
    public void unreadChatListTakesTheTeachersFromData() {
        UnReadChatList list = JSON.parseObject(
                "{\"rtnCode\":\"1\",\"data\":[{\"pid\":\"t1\"}]}", UnReadChatList.class);
        assertEquals("t1", list.getChatList().get(0).getPid());
    }

    @Test
    public void classCountIsTheNumberOfClassesInData() {
        CalssBean bean = JSON.parseObject(
                "{\"rtnCode\":\"1\",\"data\":[{\"pid\":\"c1\"},{\"pid\":\"c2\"}]}", CalssBean.class);
        // Two elements under "data" give a count of 2, so getClassCount is derived from that list
        // and not read from its own key.
        assertEquals(2, bean.getClassCount());
    }

    @Test
    public void aUserIsATeacherRowShowingItsLoginName() {
        UnicmfUser user = JSON.parseObject("{\"pid\":\"u1\",\"loginName\":\"13900000000\"}", UnicmfUser.class);
        // The JSON has no key for it, so the value 1 comes from the bean itself.
        assertEquals(1, user.getDateType());
        // getUserLoginName returns whatever arrived under "loginName".
        assertEquals("13900000000", user.getUserLoginName());
    }

    @Test
    public void babyParamsUseTheUsersApiKeys() {
        // Positional constructor. "b1" comes back as _id and "Class A" as Class, and 2 and 10 as
        // sms_used and sms_count. No argument is an empty string, so the "" under photo is
        // produced by the bean, not passed in.
        User baby = new User("138", null, "Tom", "tom", "pw", "1", "2015-01-01", "2018-09-01",
                "Class A", "O", "Sunny", "Road 1", "b1", 3, "6", 0, 2, 10);
        Map<String, Object> params = baby.getBabyParams();
        assertEquals("b1", params.get("_id"));
        assertEquals("Class A", params.get("Class"));
        assertEquals("", params.get("photo"));
        // assertEquals boxes 2 to an Integer here, so the value must be stored as a number, not as
        // the string "2".
        assertEquals(2, params.get("sms_used"));
        assertEquals(10, params.get("sms_count"));
    }
}
