/*
 * Shows a text field for native code: an EditText placed by MyAbsoluteLayout. Every text change is
 * sent to native code together with the pointer given at construction. show and hide switch both
 * the field's visibility and the soft keyboard, and the bounds getters read from the layout.
 */
package mivono.android.navigationsystem;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyEditText implements NativeView{

	private static native void nativeInit();

	static{
		// Runs once when the class is loaded, so the native library must already be loaded before
		// this class is first used.
		nativeInit();
	}

	private EditText editText;
	private MyAbsoluteLayout layout;
	private Activity parentActivity;

	/**
	 * Opaque handle from native code; it is never read here, only passed back with each text
	 * change.
	 */
	private long nativeControlPointer;

	public MyEditText(Activity parentActivity, long nativeControlPointer) {

		editText = new EditText(parentActivity);
		layout = new MyAbsoluteLayout(parentActivity, editText);
		this.parentActivity = parentActivity;
		this.nativeControlPointer = nativeControlPointer;

		// Слушатель События изменения текста.
		editText.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count){}

			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			public void afterTextChanged(Editable s){
				// afterTextChanged also fires for programmatic edits, so setText reports its text
				// to native code too.
				textChanged(s.toString(), MyEditText.this.nativeControlPointer);
			}});

		editText.setGravity(Gravity.TOP);
	}

	public void show(){
		editText.setVisibility(View.VISIBLE);

		// Запрос на ввод.
		if (editText.requestFocus()){
			InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		}
	}

	public void hide(){
		// INVISIBLE keeps the field's space in the layout.
		editText.setVisibility(View.INVISIBLE);

		InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setBounds(int left, int top, int width, int height){
		layout.setBounds(left, top, width, height);
	}

	public int getLeft(){
		return layout.getLeft();
	}

	public int getTop(){
		return layout.getTop();
	}

	public int getWidth(){
		return layout.getWidth();
	}

	public int getHeight(){
		return layout.getHeight();
	}

	public void setText(String text){
		editText.setText(text);
		// Places the cursor after the last character.
		editText.setSelection(editText.getText().length());
	}

	public native void textChanged(String text, long nativeControlPointer);
}
