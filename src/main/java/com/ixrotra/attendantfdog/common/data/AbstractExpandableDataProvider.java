package com.ixrotra.attendantfdog.common.data;

/**
 * 可展开列表的数据源
 */
public abstract class AbstractExpandableDataProvider {
}
