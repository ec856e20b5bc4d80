/*
 * Mutable holder for a part's content type, raw bytes and name; the setters do no validation.
 */
package com.http.request;

public class FilePart {

    private String type;

    private byte[] data;

    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
