package com.synerex.kids.certificate.bean;

public class CommentBean implements java.io.Serializable {
}
