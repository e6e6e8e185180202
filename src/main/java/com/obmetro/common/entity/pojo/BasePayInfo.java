package com.obmetro.common.entity.pojo;

/**
 * 支付实体基类
 */
public class BasePayInfo {

}
