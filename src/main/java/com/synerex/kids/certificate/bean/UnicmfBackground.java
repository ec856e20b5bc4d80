package com.synerex.kids.certificate.bean;

public class UnicmfBackground implements java.io.Serializable {
}
