/*
 * The side of a swipe row that its menu sits on and opens from.
 */
package com.cyrevan.ui.custom.ZListView.enums;

/**
 * 侧滑菜单所在的边
 */
public enum DragEdge {
    Left, Right
}
