package com.synerex.kids.certificate.bean;

public class Attendance implements java.io.Serializable {
}
