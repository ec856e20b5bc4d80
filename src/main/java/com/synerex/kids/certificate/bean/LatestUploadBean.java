package com.synerex.kids.certificate.bean;

public class LatestUploadBean {
 public static class Data {}
 public static class PL {}
 public static class UL {}
}
