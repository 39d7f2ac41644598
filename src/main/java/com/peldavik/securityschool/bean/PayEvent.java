/*
 * Empty class with no state, so only its type tells instances apart.
 */
package com.peldavik.securityschool.bean;

public class PayEvent {
}
