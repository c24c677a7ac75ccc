/*
 * Request that searches for users in a department by a username keyword, on top of the shared
 * token and transaction fields.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 查询部门下用户信息请求bean
 */
public class QueryDerpartmentUserRequest extends CossRequestBase {

    /**
     * 用户名关键词
     */
    private String usernameKeyword;

    public String getUsernameKeyword() {
        return usernameKeyword;
    }

    public void setUsernameKeyword(String usernameKeyword) {
        this.usernameKeyword = usernameKeyword;
    }
}
