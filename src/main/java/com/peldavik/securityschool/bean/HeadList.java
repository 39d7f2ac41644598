/*
 * Wraps a list of HeadItem entries in a public field, which is null until assigned.
 */
package com.peldavik.securityschool.bean;

import java.util.List;

public class HeadList {
    public List<HeadItem> list;
}
