/*
 * Wraps a list of ForumAdBean.ForumAdItem entries in a public field, which is null until assigned.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

/**
 * 社区广告列表
 */

public class ForumAdList {
    public List<ForumAdBean.ForumAdItem> list;
}
