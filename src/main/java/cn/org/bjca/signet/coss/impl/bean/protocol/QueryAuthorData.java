/*
 * Payload type of QueryAuthorListResponse. It holds two author lists, each with its own paging:
 * the s-prefixed page fields belong to dataList and the t-prefixed ones to othersList. Unset page
 * numbers, sizes and totals stay 0.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorListInfo;

/**
 * The setters store the array reference they are given and the getters return that same reference,
 * so a change made through either side shows up in this object. A list the response left out stays
 * null, not empty.
 */
public class QueryAuthorData {

    /**
     * 待办数据
     */
    private CossQueryAuthorListInfo[] dataList;

    /**
     * 已办数据
     */
    private CossQueryAuthorListInfo[] othersList;


    /**
     * 待办数据当前页码
     */
    private int spage;

    /**
     * 待办数据单页大小
     */
    private int spageSize;

    /**
     * 待办数据总页数
     */
    private int stotalPage;

    /**
     * 已办数据当前页码
     */
    private int tpage;

    /**
     * 已办数据单页大小
     */
    private int tpageSize;

    /**
     * 已办数据总页数
     */
    private int ttotalPage;

    public CossQueryAuthorListInfo[] getDataList() {
        return dataList;
    }

    public CossQueryAuthorListInfo[] getOthersList() {
        return othersList;
    }

    /**
     * The s-page values describe only dataList and have no bearing on othersList.
     */
    public int getSpage() {
        return spage;
    }

    public int getSpageSize() {
        return spageSize;
    }

    public int getStotalPage() {
        return stotalPage;
    }

    /**
     * The t-page values describe only othersList and are independent of the dataList page values.
     */
    public int getTpage() {
        return tpage;
    }

    public int getTpageSize() {
        return tpageSize;
    }

    public int getTtotalPage() {
        return ttotalPage;
    }

    public void setDataList(CossQueryAuthorListInfo[] dataList) {
        this.dataList = dataList;
    }

    public void setOthersList(CossQueryAuthorListInfo[] othersList) {
        this.othersList = othersList;
    }

    public void setSpage(int spage) {
        this.spage = spage;
    }

    public void setSpageSize(int spageSize) {
        this.spageSize = spageSize;
    }

    public void setStotalPage(int stotalPage) {
        this.stotalPage = stotalPage;
    }

    public void setTpage(int tpage) {
        this.tpage = tpage;
    }

    public void setTpageSize(int tpageSize) {
        this.tpageSize = tpageSize;
    }

    public void setTtotalPage(int ttotalPage) {
        this.ttotalPage = ttotalPage;
    }
}
