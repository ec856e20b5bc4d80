package com.synerex.kids.certificate.bean;

public class StatisBabyPhotoBean {
 public static class Photo {}
}
