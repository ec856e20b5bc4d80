package com.synerex.kids.certificate.bean;

public class SettingUserIcon implements java.io.Serializable {
}
