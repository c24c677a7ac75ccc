/*
 * Edit text that rejects any edit after which the whole text would no longer match the pattern
 * from the inputRegex attribute. Without the attribute, no filter is set.
 */
package com.tortano.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tortano.R;

import java.util.regex.Pattern;

/**
 *    正则输入框：输入后的内容不符合 app:inputRegex 时，这次输入不生效
 */
public final class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        String regex = array.getString(R.styleable.RegexEditText_inputRegex);
        array.recycle();
        if (regex != null) {
            Pattern pattern = Pattern.compile(regex);
            setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                // Builds the text as it would be after the edit: the untouched prefix, the new
                // characters, then the untouched suffix. With text 12, the cursor at the end and a
                // typed 3, the result is 123.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit as typed, and an empty string drops it. matches
                // needs the whole text to fit the pattern, not just part of it.
                return pattern.matcher(result).matches() ? null : "";
            }});
        }
    }
}
