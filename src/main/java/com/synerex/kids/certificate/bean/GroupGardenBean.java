package com.synerex.kids.certificate.bean;

public class GroupGardenBean implements java.io.Serializable {
}
