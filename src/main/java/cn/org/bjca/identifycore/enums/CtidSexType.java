/*
 * Holds the labels offered in the sex picker; getContent returns the text shown.
 */
package cn.org.bjca.identifycore.enums;

/**
 * 性别选项，内容即选择框里显示的文字。
 */
public enum CtidSexType {
    TYPE_MALE("男"),
    TYPE_FEMALE("女");

    private final String content;

    CtidSexType(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
