package com.synerex.kids.certificate.bean;

public class PhotoBean implements java.io.Serializable {
}
