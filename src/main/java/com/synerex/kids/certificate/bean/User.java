package com.synerex.kids.certificate.bean;

public class User implements java.io.Serializable {
}
