/*
 * initLayout shows the info-side hint only for INFO_SIDE and the both-sides hint otherwise.
 */
package cn.org.bjca.identifycore.enums;

/**
 * 证件采集面：人像面、正反两面、国徽面。
 */
public enum CtidIDCardSide {
    INFO_SIDE,
    BOTH_SIDE,
    FLAG_SIDE
}
