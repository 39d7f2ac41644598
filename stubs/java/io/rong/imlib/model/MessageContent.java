/*
 * Stand-in for RongCloud IMLib's MessageContent: the content of a message (text, image, ...).
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
