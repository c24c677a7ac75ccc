/*
 * Bean with one string field, data, for the content of a QR id.
 */
package cn.org.bjca.signet.coss.impl.bean;

public class CossQrIdContent {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
