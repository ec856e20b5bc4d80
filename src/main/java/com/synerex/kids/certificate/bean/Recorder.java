package com.synerex.kids.certificate.bean;

public class Recorder implements java.io.Serializable {
}
