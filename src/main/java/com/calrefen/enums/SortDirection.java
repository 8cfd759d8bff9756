package com.calrefen.enums;

/**
 * 排序方向，序号0为升序，1为降序
 */
public enum SortDirection {
	//升序
	Ascending,
	//降序
	Descending
}
