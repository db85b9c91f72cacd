package com.talbetia.repair.model.executor;

/**
 * 线程目标的标记接口
 */
public interface ThreadTarget {
}
