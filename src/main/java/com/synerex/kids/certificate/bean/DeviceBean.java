package com.synerex.kids.certificate.bean;

public class DeviceBean implements java.io.Serializable {
}
