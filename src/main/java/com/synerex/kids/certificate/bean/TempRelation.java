package com.synerex.kids.certificate.bean;

public class TempRelation implements java.io.Serializable {
}
