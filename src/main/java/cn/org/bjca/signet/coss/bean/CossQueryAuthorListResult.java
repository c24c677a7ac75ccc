/*
 * Paged result bean holding two separate arrays of CossQueryAuthorListInfo, dataList and
 * othersList. Each array has its own page number, page size and total-page count under the t and s
 * prefixes. Beyond the CossResultBase fields it stores only what it is given, and nothing keeps
 * these counts consistent with the array lengths.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;
import java.util.Arrays;

public class CossQueryAuthorListResult extends CossResultBase implements Serializable {

    private int tTotalPage;

    private int sTotalPage;

    private int tPage;

    private int tPageSize;

    private int sPage;

    private int sPageSize;

    private CossQueryAuthorListInfo[] dataList;
    private CossQueryAuthorListInfo[] othersList;

    public CossQueryAuthorListInfo[] getDataList() {
        return dataList;
    }

    public CossQueryAuthorListInfo[] getOthersList() {
        return othersList;
    }

    /**
     * Accessor names keep the lowercase letter after get and set, as in getsPage, so the property
     * names they expose match the fields such as sPage.
     */
    public int getsPage() {
        return sPage;
    }

    public int getsPageSize() {
        return sPageSize;
    }

    public int getsTotalPage() {
        return sTotalPage;
    }

    public int gettPage() {
        return tPage;
    }

    public int gettPageSize() {
        return tPageSize;
    }

    /**
     * The int counters read 0 until set, so a 0 here can mean either never set or a real zero.
     */
    public int gettTotalPage() {
        return tTotalPage;
    }

    public void setDataList(CossQueryAuthorListInfo[] dataList) {
        this.dataList = dataList;
    }

    public void setOthersList(CossQueryAuthorListInfo[] othersList) {
        this.othersList = othersList;
    }

    public void setsPage(int sPage) {
        this.sPage = sPage;
    }

    public void setsPageSize(int sPageSize) {
        this.sPageSize = sPageSize;
    }

    public void setsTotalPage(int sTotalPage) {
        this.sTotalPage = sTotalPage;
    }

    public void settPage(int tPage) {
        this.tPage = tPage;
    }

    public void settPageSize(int tPageSize) {
        this.tPageSize = tPageSize;
    }

    public void settTotalPage(int tTotalPage) {
        this.tTotalPage = tTotalPage;
    }

    @Override
    public String toString() {
        // Leaves out the CossResultBase fields and prints each array with Arrays.toString, which
        // shows null for an unset array and each element's default object text.
        return "CossQueryAuthorListResult{" +
                "dataList=" + Arrays.toString(dataList) +
                ", othersList=" + Arrays.toString(othersList) +
                ", tTotalPage=" + tTotalPage +
                ", sTotalPage=" + sTotalPage +
                ", tPage=" + tPage +
                ", tPageSize=" + tPageSize +
                ", sPage=" + sPage +
                ", sPageSize=" + sPageSize +
                '}';
    }
}
