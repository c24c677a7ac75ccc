/*
 * Request that sets the automatic signing state. It carries an operation type and an end time,
 * both as plain strings with no checks in the bean.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * sdk设置自动签名状态请求bean
 */

public class SetAutoSignRequest extends CossRequestBase {

    /**
     * 操作类型
     */
    private String operateType;

    /**
     * 截止日期
     */
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
