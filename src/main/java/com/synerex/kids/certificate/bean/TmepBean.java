package com.synerex.kids.certificate.bean;

public class TmepBean implements java.io.Serializable {
}
