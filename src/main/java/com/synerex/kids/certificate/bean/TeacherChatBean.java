package com.synerex.kids.certificate.bean;

public class TeacherChatBean implements java.io.Serializable {
}
