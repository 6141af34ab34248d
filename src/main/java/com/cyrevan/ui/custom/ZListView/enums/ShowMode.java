package com.cyrevan.ui.custom.ZListView.enums;

/**
 * 侧滑菜单的出现方式：LayDown 菜单固定在下层、内容滑开露出它；PullOut 菜单跟随内容一起被拉出
 */
public enum ShowMode {
    LayDown, PullOut
}
