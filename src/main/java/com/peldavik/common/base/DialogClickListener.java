/*
 * Callback for a dialog click that passes back no data.
 */
package com.peldavik.common.base;

public interface DialogClickListener {
    void onClick();
}
