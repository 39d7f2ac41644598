/*
 * Implemented by items to report whether they need suspension and which tag text to show for it.
 */
package com.peldavik.securityschool.view;

public interface ISuspensionInterface {
    //是否需要悬浮
    boolean isShowSuspension();

    //悬浮的名字（用于显示什么的名字）
    String getSuspensionTag();
}
