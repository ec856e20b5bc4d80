package com.synerex.kids.certificate.bean;

public class DistrictModel implements java.io.Serializable {
}
