package com.synerex.kids.certificate.bean;

public class UnicmfMsg implements java.io.Serializable {
}
