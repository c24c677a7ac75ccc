package cn.org.bjca.signet.component.seal.consts;

/**
 * 签名组件常量（签名板实现此接口，未引用其成员）
 */
public interface SetSignImgConst {
}
