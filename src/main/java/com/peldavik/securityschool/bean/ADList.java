/*
 * Wraps a list of ADItem entries in a single public field, which is null until it is assigned.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class ADList {
    public List<ADItem> list;
}
