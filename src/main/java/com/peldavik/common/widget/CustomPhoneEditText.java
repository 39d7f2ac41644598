/*
 * Both constructors add a TextWatcher. After every edit it strips all spaces and inserts one
 * before the fourth and the eighth digit, giving groups of 3, 4 and 4.
 */
package com.peldavik.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone field that shows the number as "138 0013 8000"; readers strip the spaces.
 */
public class CustomPhoneEditText extends CustomEditText {

    public CustomPhoneEditText(Context context) {
        super(context);
        init();
    }

    public CustomPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: typing "8" after "138 0013" gives "138 00138". Stripping gives
                // "13800138", and the spaces before indexes 3 and 7 make "138 0013 8".
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // Replacing the text runs this watcher again. On that second pass the text is
                // already formatted, so the equality check stops the recursion.
                if (!formatted.toString().equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }
}
