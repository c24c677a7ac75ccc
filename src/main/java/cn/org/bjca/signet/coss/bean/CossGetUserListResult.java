/*
 * Adds a String-to-String HashMap; HashMap keeps no order, so toString and iteration may list
 * entries in any order, and the map is null until set.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CossGetUserListResult extends CossResultBase implements Serializable {

    private HashMap<String, String> userListMap;

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }

    @Override
    public String toString() {
        return "CossGetUserListResult{" +
                super.toString() +
                ", userListMap=" + userListMap +
                '}';
    }
}
