package com.synerex.kids.certificate.bean;

public class Attach implements java.io.Serializable {
}
