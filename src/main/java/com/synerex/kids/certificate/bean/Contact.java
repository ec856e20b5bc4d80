package com.synerex.kids.certificate.bean;

public class Contact implements java.io.Serializable {
}
