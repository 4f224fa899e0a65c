package com.mob.secverify.pure.core.ope;

/**
 * 运营商取号实例
 */
public interface IOperator {
}
