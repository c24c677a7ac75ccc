/*
 * Adds sslUrl to the base fields; like its sibling classes, toString nests the base class's text
 * inside its own braces.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossCreateSSLChannelResult extends CossResultBase implements Serializable {

    private String sslUrl;

    public String getSslUrl() {
        return sslUrl;
    }

    public void setSslUrl(String sslUrl) {
        this.sslUrl = sslUrl;
    }

    @Override
    public String toString() {
        return "CossCreateSSLChannelResult{" +
                super.toString() +
                ", sslUrl=" + sslUrl +
                '}';
    }
}
