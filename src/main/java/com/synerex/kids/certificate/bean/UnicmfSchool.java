package com.synerex.kids.certificate.bean;

public class UnicmfSchool implements java.io.Serializable {
}
