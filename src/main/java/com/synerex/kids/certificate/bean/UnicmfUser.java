package com.synerex.kids.certificate.bean;

public class UnicmfUser extends AClassAndTeacher implements java.io.Serializable {
}
