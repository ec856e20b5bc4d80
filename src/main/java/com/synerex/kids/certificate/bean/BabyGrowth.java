package com.synerex.kids.certificate.bean;

public class BabyGrowth implements java.io.Serializable {
}
