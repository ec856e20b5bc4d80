package com.synerex.kids.certificate.bean;

public class NoticeReciver implements java.io.Serializable {
}
