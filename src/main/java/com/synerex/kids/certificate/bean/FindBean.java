package com.synerex.kids.certificate.bean;

public class FindBean implements java.io.Serializable {
}
