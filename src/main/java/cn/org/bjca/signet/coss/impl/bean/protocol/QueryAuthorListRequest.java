/*
 * Request that asks for the author lists by status. It carries separate page number and page size
 * values for the pending list and the done list, which match the s and t paging fields of
 * QueryAuthorData.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk授权状态列表
 */

public class QueryAuthorListRequest extends CossRequestBase {

    /**
     * 授权状态
     */
    private String status = "";


    /**
     * 待办列表,当前页
     */
    private int sPage;

    /**
     * 待办列表,单页大小
     */
    private int sPageSize;

    /**
     * 已办列表,当前页
     */
    private int tPage;
    /**
     * 已办列表,单页大小
     */
    private int tPageSize;

    public String getStatus() {
        return status;
    }

    public int getsPage() {
        return sPage;
    }

    public int getsPageSize() {
        return sPageSize;
    }

    public int gettPage() {
        return tPage;
    }

    public int gettPageSize() {
        return tPageSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setsPage(int sPage) {
        this.sPage = sPage;
    }

    public void setsPageSize(int sPageSize) {
        this.sPageSize = sPageSize;
    }

    public void settPage(int tPage) {
        this.tPage = tPage;
    }

    public void settPageSize(int tPageSize) {
        this.tPageSize = tPageSize;
    }
}
