package com.synerex.kids.certificate.bean;

public class UnicmfSmsAmount implements java.io.Serializable {
}
