/*
 * A RadioButton made editable through the same overrides EditText uses. It reports itself
 * editable, uses arrow-key cursor movement, and keeps its text in an Editable buffer so the cursor
 * can be placed with setSelection.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button of the recharge amount group whose text is typed in, like an EditText: checking it
 * selects the typed amount.
 */
public class RechargeEditText extends RadioButton {

    public RechargeEditText(Context context) {
        super(context);
    }

    public RechargeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tells TextView to accept key input, as EditText does.
     */
    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    /**
     * Arrow-key movement lets the cursor move within the typed amount.
     */
    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public Editable getText() {
        CharSequence text = super.getText();
        // If the buffer is not Editable, it is reset as one, so the cast below cannot fail.
        if (!(text instanceof Editable)) {
            super.setText(text, BufferType.EDITABLE);
        }
        return (Editable) super.getText();
    }

    /**
     * The requested buffer type is ignored, and every text is stored as editable.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, BufferType.EDITABLE);
    }

    /**
     * Goes through getText so the buffer is Editable; the index must lie between 0 and the text
     * length.
     */
    public void setSelection(int index) {
        Selection.setSelection(getText(), index);
    }
}
