package com.synerex.kids.certificate.bean;

public class ProvinceModel implements java.io.Serializable {
}
