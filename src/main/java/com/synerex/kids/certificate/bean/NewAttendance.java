package com.synerex.kids.certificate.bean;

public class NewAttendance implements java.io.Serializable {
}
