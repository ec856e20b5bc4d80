package com.synerex.kids.certificate.bean;

public class Notice implements java.io.Serializable {
}
