package com.synerex.kids.certificate.bean;

public class CookBook implements java.io.Serializable {
}
