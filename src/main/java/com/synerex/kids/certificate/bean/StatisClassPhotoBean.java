package com.synerex.kids.certificate.bean;

public class StatisClassPhotoBean {
 public static class ClassPhoto {}
}
