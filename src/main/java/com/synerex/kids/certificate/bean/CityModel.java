package com.synerex.kids.certificate.bean;

public class CityModel implements java.io.Serializable {
}
