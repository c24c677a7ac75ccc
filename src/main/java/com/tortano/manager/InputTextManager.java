/*
 * Enables a main view only while every registered text field holds at least one character. The
 * Builder collects the fields and the main view. build attaches one shared manager as text watcher
 * to each field and runs the check once, so the button matches the fields' starting text. Each
 * later edit reruns the check over all fields.
 */
package com.tortano.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *    文本输入监听：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextManager implements TextWatcher {

    private final List<TextView> mViews;
    private final View mMainView;

    private InputTextManager(List<TextView> views, View mainView) {
        mViews = views;
        mMainView = mainView;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    /**
     * Stops at the first empty field. Whitespace counts as content because nothing is trimmed.
     * With no fields added, the main view is enabled.
     */
    private void notifyChanged() {
        for (TextView view : mViews) {
            if (view.getText().toString().isEmpty()) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    public static final class Builder {

        private final List<TextView> mViews = new ArrayList<>();
        private View mMainView;

        public Builder addView(TextView view) {
            mViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        /**
         * Call setMain before build, because the immediate notifyChanged call already uses the
         * main view.
         */
        public InputTextManager build() {
            InputTextManager manager = new InputTextManager(mViews, mMainView);
            for (TextView view : mViews) {
                view.addTextChangedListener(manager);
            }
            manager.notifyChanged();
            return manager;
        }
    }
}
