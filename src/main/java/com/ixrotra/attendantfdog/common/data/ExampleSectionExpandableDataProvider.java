package com.ixrotra.attendantfdog.common.data;

/**
 * 分段的可展开列表数据源
 */
public class ExampleSectionExpandableDataProvider extends AbstractExpandableDataProvider {
}
