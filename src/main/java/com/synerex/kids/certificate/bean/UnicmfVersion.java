package com.synerex.kids.certificate.bean;

public class UnicmfVersion implements java.io.Serializable {
}
