/*
 * Empty class with no fields or methods, so only its type distinguishes instances.
 */
package com.peldavik.securityschool.bean;

public class WXPayResultEvent {
}
