/*
 * Reformats the EditText as the user types, putting a space before the 4th and 8th characters once
 * spaces are removed. It keeps the cursor after the same number of characters it had before
 * formatting. Where the edit ended is recorded in onTextChanged and used in afterTextChanged,
 * which runs later.
 */
package com.talbetia.repair.ui.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 输入手机号时按 3-4-4 分组加空格，如 "138 1234 5678"
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText editText;
    // setText 会再次触发本监听，用它避免递归
    private boolean formatting;
    // 本次输入结束的位置（格式化前的文本中）
    private int changeEnd;

    public BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing one character at index 8 gives 8 + 1 = 9.
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // 输入内容之前（含输入内容）的数字个数，格式化后光标放在这些数字之后
        int digitsBeforeCursor = StringUtils.remove(text.substring(0, Math.min(changeEnd, text.length())), ' ').length();

        String digits = StringUtils.remove(text, ' ');
        StringBuilder sb = new StringBuilder();
        int selection = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Characters after the 11th get no more spaces. Example: "138123456789" becomes "138
            // 1234 56789".
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
            // Example: in "138 1234 5", the 8th character ends at length 10, so the cursor goes to
            // 10.
            if (i < digitsBeforeCursor) {
                selection = sb.length();
            }
        }
        String formatted = sb.toString();
        // Text that is already formatted needs no setText, which also ends the cycle started by
        // the setText below.
        if (formatted.equals(text)) {
            return;
        }
        // The flag is raised before setText because setText calls afterTextChanged again, and that
        // call must return early.
        formatting = true;
        editText.setText(formatted);
        // min keeps the cursor within the text if the EditText limits its length.
        editText.setSelection(Math.min(selection, editText.getText().length()));
        formatting = false;
    }
}
