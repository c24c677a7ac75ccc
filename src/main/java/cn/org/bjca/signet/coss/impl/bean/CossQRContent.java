/*
 * Bean with one string field, o, for QR content.
 */
package cn.org.bjca.signet.coss.impl.bean;

public class CossQRContent {

    private String o;

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

}
