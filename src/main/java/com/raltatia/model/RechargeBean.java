package com.raltatia.model;

/**
 * The recharge an ActionListener call may carry; callers pass it through without reading it.
 */
public class RechargeBean {
}
