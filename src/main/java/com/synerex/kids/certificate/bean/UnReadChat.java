package com.synerex.kids.certificate.bean;

public class UnReadChat implements java.io.Serializable {
}
