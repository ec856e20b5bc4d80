package com.synerex.kids.certificate.bean;

public class SysChainSchool implements java.io.Serializable {
}
