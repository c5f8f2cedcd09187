/*
 * A list preference that stores its selected value as an int instead of a string, parsing entry
 * values on write and formatting them back on read, with a null or empty string becoming 0.
 */
package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class IntListPreference extends ListPreference
{
    public IntListPreference( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    public IntListPreference( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    public IntListPreference( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public IntListPreference( Context context )
    {
        super( context );
    }

    @Override
    protected boolean persistString( String value )
    {
        // For example "3" is stored as 3; text that does not parse as an int makes Integer.valueOf
        // throw NumberFormatException.
        return super.persistInt( null != value && !value.isEmpty() ? Integer.valueOf( value ) : 0 );
    }

    @Override
    protected String getPersistedString( String defaultReturnValue )
    {
        // The value read back is formatted in plain decimal, so an entry value such as "07"
        // returns as "7" and would no longer match.
        return String.valueOf(
                super.getPersistedInt( null != defaultReturnValue && !defaultReturnValue.isEmpty() ? Integer.valueOf(defaultReturnValue) : 0 ) );
    }
}
