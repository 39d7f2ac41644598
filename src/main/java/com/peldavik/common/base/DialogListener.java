/*
 * Callback for a dialog click that passes back a reason string.
 */
package com.peldavik.common.base;

public interface DialogListener {
    void onClick(String reason);
}
