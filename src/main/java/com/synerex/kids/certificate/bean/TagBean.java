package com.synerex.kids.certificate.bean;

public class TagBean implements java.io.Serializable {
}
