/*
 * A dialog preference that holds a text value plus a selected spinner row, persisting only the
 * text to storage while the row index lives in memory and, for non-persistent preferences, in the
 * saved instance state. The constructor reads the spinner entries from styled attributes and
 * captures android:digits and android:inputType from the raw attribute set into a sparse array,
 * which a bind listener later applies to the dialog's EditText. setText and setSpinnerItemIndex
 * both go through setValues, which stores changed values, persists the text and notifies
 * dependents and the list row. The dialog fragment publishes a pending pair through
 * setUnconfirmedValues while the change listener runs.
 */
package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.collection.SparseArrayCompat;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import com.valsaren.android.R;

public class EditTextWithSpinnerPreference extends DialogPreference
{
    @SuppressWarnings( "WeakerAccess" )
    public interface OnBindListener
    {
        public void onBind( EditText editText, Spinner spinner );
    }

    private OnBindListener onBindListener;

    /**
     * Values picked in the dialog but not yet accepted; the dialog fragment sets it just before
     * callChangeListener and clears it right after, so a listener, which only receives the text,
     * can still read the chosen row index here.
     */
    private Pair<String, Integer> unconfirmedValue;

    private int spinnerSelectedItemIndex = 0;
    private String text;

    /**
     * These two flags make the first setValues call store its values even when they equal the
     * field defaults, such as a null text or index 0.
     */
    private boolean isTextSet;
    private boolean isSpinnerSelectedItemIndexSet;

    private CharSequence[] spinnerEntries;

    public EditTextWithSpinnerPreference( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        setDialogLayoutResource( R.layout.preference_dialog_edittext_with_spinner );
        setPositiveButtonText( android.R.string.ok );
        setNegativeButtonText( android.R.string.cancel );

        TypedArray isValsarenStyledNumberPicker = context.obtainStyledAttributes( attrs, R.styleable.EditTextWithSpinnerPreference );
        // Reads the entries from the second attribute of the styleable array; this is null when
        // that attribute is absent from the XML.
        spinnerEntries = isValsarenStyledNumberPicker.getTextArray( 1 );
        isValsarenStyledNumberPicker.recycle();

        final SparseArrayCompat<TypedValue> attributes = new SparseArrayCompat<>();

        // The raw attribute set is walked so that these two framework attributes can be replayed
        // on the dialog's EditText, which the preference itself never receives.
        int n = attrs.getAttributeCount();
        for ( int i = 0; i < n; ++i )
        {
            TypedValue value;

            int name = attrs.getAttributeNameResource( i );
            int resValue = attrs.getAttributeResourceValue( i, 0 );

            switch ( name )
            {
                case android.R.attr.digits:
                    // Digits are kept only when given as a resource reference; a literal string
                    // yields a resource value of 0 and is dropped.
                    if ( resValue > 0 )
                    {
                        value = new TypedValue();
                        value.resourceId = resValue;
                        value.string = context.getString( resValue );
                        value.type = TypedValue.TYPE_STRING;
                    }
                    else
                    {
                        value = null;
                    }
                    break;

                case android.R.attr.inputType:
                    value = new TypedValue();
                    value.resourceId = resValue;
                    // If the value cannot be read as an int, plain text input is used; resourceId
                    // stays 0 when the attribute is a literal.
                    value.data = attrs.getAttributeIntValue( i, InputType.TYPE_CLASS_TEXT );
                    value.type = TypedValue.TYPE_INT_HEX;
                    break;

                default:
                    value = null;
                    break;
            }

            if ( null != value )
            {
                attributes.put( name, value );
            }
        }

        // The lambda captures the sparse array and runs each time the dialog binds; the key
        // listener is set after the input type because setInputType installs its own key listener,
        // which would otherwise replace the digits filter.
        onBindListener = ( editText, spinner ) -> {
            TypedValue attrValue;

            attrValue = attributes.get( android.R.attr.inputType );
            if ( null != attrValue )
            {
                editText.setInputType( attrValue.data );
            }

            attrValue = attributes.get( android.R.attr.digits );
            if ( null != attrValue )
            {
                editText.setKeyListener( DigitsKeyListener.getInstance( attrValue.string.toString() ) );
            }
        };
    }

    public CharSequence[] getSpinnerEntries()
    {
        return spinnerEntries;
    }

    public void setText( String text )
    {
        // Passes the current index so that only the text can change.
        setValues( text, spinnerSelectedItemIndex );
    }

    public String getText()
    {
        return text;
    }

    public void setSpinnerItemIndex( int value )
    {
        setValues( text, value );
    }

    public void setValues( String text, int spinnerItemIndex )
    {
        // TextUtils.equals treats two nulls as equal and a null against a string as different.
        final boolean textChanged = !TextUtils.equals( this.text, text );
        final boolean spinnerValueChanged = spinnerItemIndex != this.spinnerSelectedItemIndex;

        if ( textChanged || !isTextSet )
        {
            this.text = text;
            isTextSet = true;
        }

        if ( spinnerValueChanged || !isSpinnerSelectedItemIndexSet )
        {
            isSpinnerSelectedItemIndexSet = true;

            this.spinnerSelectedItemIndex = spinnerItemIndex;
        }

        // Only the text reaches storage; the spinner index is kept in memory alone.
        if ( textChanged )
        {
            persistString( text );
        }

        if ( spinnerValueChanged || textChanged )
        {
            // Dependents are told to disable when the text is empty, through
            // shouldDisableDependents below.
            notifyDependencyChange( shouldDisableDependents() );
            notifyChanged();
        }
    }

    public int getSpinnerItemIndex()
    {
        return spinnerSelectedItemIndex;
    }

    /**
     * Null except while the dialog fragment is asking the change listener about a confirmed edit.
     */
    public Pair<String, Integer> getUnconfirmedValues()
    {
        return unconfirmedValue;
    }

    public void setUnconfirmedValues( Pair<String, Integer> value )
    {
        unconfirmedValue = value;
    }

    OnBindListener getOnBindListener()
    {
        return onBindListener;
    }

    @Override
    protected Object onGetDefaultValue( TypedArray a, int index )
    {
        // The default is read as a string, which onSetInitialValue casts back to String.
        return a.getString( index );
    }

    @Override
    protected void onSetInitialValue( boolean restoreValue, Object defaultValue )
    {
        // When restoring, the persisted text is used with the current text as fallback; otherwise
        // the XML default is used, which can be null when none is given.
        setText( restoreValue ? getPersistedString( text ) : (String) defaultValue );
    }

    /**
     * Empty or null text always disables dependents, whatever the base class would decide.
     */
    @Override
    public boolean shouldDisableDependents()
    {
        // noinspection SimplifiableIfStatement
        if ( TextUtils.isEmpty( text ) )
        {
            return true;
        }

        return super.shouldDisableDependents();
    }

    /**
     * Carries the text and the spinner index through a Parcel; writeToParcel must write the fields
     * in the same order the Parcel constructor reads them.
     */
    private static class SavedState extends BaseSavedState
    {
        String text;
        int spinnerSelectedIndexItem;

        public SavedState( Parcel source )
        {
            super( source );
            text = source.readString();
            spinnerSelectedIndexItem = source.readInt();
        }

        @Override
        public void writeToParcel( Parcel dest, int flags ) {
            super.writeToParcel( dest, flags );
            dest.writeString( text );
            dest.writeInt( spinnerSelectedIndexItem );
        }

        public SavedState( Parcelable superState )
        {
            super( superState );
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Creator<SavedState>()
                {
                    public SavedState createFromParcel( Parcel in )
                    {
                        return new SavedState( in );
                    }

                    public SavedState[] newArray( int size )
                    {
                        return new SavedState[size];
                    }
                };
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();

        // noinspection SimplifiableIfStatement
        if ( isPersistent() )
        {
            // A persistent preference reloads its text from storage, so only the base state is
            // returned and the spinner index is not added.
            return superState;
        }

        final SavedState myState = new SavedState( superState );
        myState.text = getText();
        myState.spinnerSelectedIndexItem = getSpinnerItemIndex();

        return myState;
    }

    @Override
    protected void onRestoreInstanceState( Parcelable state )
    {
        // The exact class is compared, so state saved by any other class, or null, goes straight
        // to the base class.
        if ( null == state || !state.getClass().equals( SavedState.class ) )
        {
            super.onRestoreInstanceState( state );
            return;
        }

        SavedState s = (SavedState) state;
        super.onRestoreInstanceState( s.getSuperState() );
        // Two separate setValues calls, so each one may persist and notify on its own.
        setText( s.text );
        setSpinnerItemIndex( s.spinnerSelectedIndexItem );
    }
}
