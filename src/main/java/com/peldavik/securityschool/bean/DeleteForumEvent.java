package com.peldavik.securityschool.bean;

/**
 * 删除帖子成功
 */

public class DeleteForumEvent {
}
