/*
 * Has no fields or methods, so only its type tells receivers what it means.
 */
package com.peldavik.securityschool.bean;

public class BackgroundToForegroundEvent {
}
