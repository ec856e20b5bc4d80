package com.synerex.kids.certificate.bean;

public class PageHelper<T> {
}
