package com.synerex.kids.certificate.bean;

public class JfRuleBean implements java.io.Serializable {
}
