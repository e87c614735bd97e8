/*
 * Limits text input by its encoded byte length in the given charset rather than its character
 * count. filter builds the text as it would read after the edit, uses calculateMaxLength to turn
 * the remaining byte budget into a number of characters, and then accepts, trims or rejects the
 * insertion. On rejection it asks the shared ViewController to show a dialog.
 */
package com.callalin.skyproject.fw;

import android.text.InputFilter;
import android.text.Spanned;

import com.callalin.mapleliven.views.ViewController;

import java.io.UnsupportedEncodingException;

public class ByteLengthFilter implements InputFilter {
    protected int m_Maxbyte;
    private int m_LimitLanguage;
    private String m_Charset;

    public ByteLengthFilter(int maxbyte, String charset, int limitlang) {
        m_Maxbyte = maxbyte;
        m_Charset = charset;
        m_LimitLanguage = limitlang;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String expected = "";
        expected += dest.subSequence(0, dstart);
        expected += source.subSequence(start, end);
        expected += dest.subSequence(dend, dest.length());

        // The room left in characters, minus the characters that remain after the replaced range
        // is removed. Example with UTF-8 and max 10: dest "ab" plus a 3-byte character gives 5
        // bytes and 3 chars, so 10-(5-3)=8, and 8-2=6 covers the 1-char insert, so it is kept.
        int keep = calculateMaxLength(expected) - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            String inserted = "";
            inserted += source.subSequence(start, end);
            // Byte length of the text without the new insertion, shown next to the limit.
            int count = getByteLength(expected)-getByteLength(inserted);

            ViewController.GetInstens().showMaxDialog(count, m_Maxbyte);

            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }

    protected int calculateMaxLength(String expected) {
        // byte length - char count
        return m_Maxbyte - (getByteLength(expected) - expected.length());
    }

    /**
     * Returns 0 when the charset is unsupported.
     */
    private int getByteLength(String str) {
        int length = 0;
        try {
            length = str.getBytes(m_Charset).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length;
    }

}
