package com.synerex.kids.certificate.bean;

public class ExlDoc implements java.io.Serializable {
}
