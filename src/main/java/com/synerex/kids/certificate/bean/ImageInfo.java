package com.synerex.kids.certificate.bean;

public class ImageInfo implements java.io.Serializable {
}
