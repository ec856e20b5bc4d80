package com.synerex.kids.certificate.bean;

public class BackBean implements java.io.Serializable {
}
