/*
 * Builds a province, city and district tree from SAX events. startElement opens a province or city
 * and adds each district straight to the open city. endElement attaches the finished city to its
 * province and the finished province to the list. The two fields hold the element currently open
 * at each level, so the input must nest as shown; a city outside a province, or a district outside
 * a city, is ignored. Read getProvinces only after parsing ends.
 */
package com.synerex.kids.certificate.parser;

import com.synerex.kids.certificate.bean.CityModel;
import com.synerex.kids.certificate.bean.DistrictModel;
import com.synerex.kids.certificate.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX reader of assets/province_data.xml:
 * {@code <root><province name=".."><city name=".."><district name=".." zipcode=".."/>}.
 */
public class AreaXmlHandler extends DefaultHandler {

    private final List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    private ProvinceModel province;
    private CityModel city;

    /**
     * Returns the live list, not a copy.
     */
    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // qName is empty when the parser reports only namespace names, so localName is used
        // instead; either way, plain tag names match.
        String tag = qName.length() > 0 ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            city.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = qName.length() > 0 ? qName : localName;
        if ("city".equals(tag) && city != null) {
            province.getCityList().add(city);
            city = null;
        } else if ("province".equals(tag) && province != null) {
            provinces.add(province);
            province = null;
        }
    }
}
