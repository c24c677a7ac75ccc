/*
 * Adds no fields; it only gives the clear-certificate call its own result type and toString label.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

public class CossClearCertResult extends CossResultBase implements Serializable {

    @Override
    public String toString() {
        return "CossClearCertResult{" +
                super.toString() +
                '}';
    }
}
