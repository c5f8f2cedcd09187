package com.valsaren.android.regular.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valsaren.android.R;

/**
 * A search field with a clear button. It reports typing, submit (the keyboard's search key), clearing
 * and focus; text set with setQuery is not reported.
 */
public class SearchInput extends LinearLayout {

    public interface SearchInputListener {
        void onTextChange(String text);

        void onTextSubmit(String text);

        void onTextDelete();

        void onFocusChanged(boolean hasFocus);
    }

    private final EditText editText;
    private SearchInputListener listener;
    private boolean muted;

    public SearchInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.search_edit_text);
        editText.setSingleLine();
        editText.setHint(R.string.Hud_Search);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton clear = new ImageButton(context);
        clear.setId(R.id.search_clear);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription(context.getString(R.string.Search_Clear));
        addView(clear);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && !muted) {
                    listener.onTextChange(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onTextSubmit(editText.getText().toString());
            }
            return true;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });
        clear.setOnClickListener(v -> {
            setQuery("");
            if (listener != null) {
                listener.onTextDelete();
            }
        });
    }

    public void setQuery(String query) {
        muted = true;
        editText.setText(query);
        muted = false;
    }

    public void setSearchInputListener(SearchInputListener listener) {
        this.listener = listener;
    }

    public void setEditTextFocus(InputMethodManager inputMethodManager) {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
