package cn.org.bjca.identifycore.config;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

/**
 * 按采集项目划分的认证模式。
 */
public class CtidModelSets {

    //使用居民身份证的模式（其余模式需选择证件类型，并采集性别、出生日期）
    public static final Set<CtidModelEnum> ID_CARD_MODELS = Collections.unmodifiableSet(EnumSet.of(
            CtidModelEnum.MODEL_0X10, CtidModelEnum.MODEL_0X11, CtidModelEnum.MODEL_0X12));

    //采集人脸图像的模式
    public static final Set<CtidModelEnum> FACE_MODELS = Collections.unmodifiableSet(EnumSet.of(
            CtidModelEnum.MODEL_0X12, CtidModelEnum.MODEL_0X92));

    //不采集证件有效期的模式
    public static final Set<CtidModelEnum> NO_PERIOD_MODELS = Collections.unmodifiableSet(EnumSet.of(
            CtidModelEnum.MODEL_0X10, CtidModelEnum.MODEL_0X12));
}
