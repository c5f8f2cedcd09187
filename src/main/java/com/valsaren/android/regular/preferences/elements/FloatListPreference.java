/*
 * A list preference that stores its selected value as a float instead of a string, parsing entry
 * values on write and formatting them back on read, with a null or empty string becoming 0.
 */
package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class FloatListPreference extends ListPreference
{
    public FloatListPreference( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    public FloatListPreference( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    public FloatListPreference( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public FloatListPreference( Context context )
    {
        super( context );
    }

    @Override
    protected boolean persistString( String value )
    {
        // For example "0.5" is stored as 0.5f; text that does not parse as a float makes
        // Float.valueOf throw NumberFormatException.
        return super.persistFloat( null != value && !value.isEmpty() ? Float.valueOf( value ) : 0 );
    }

    @Override
    protected String getPersistedString( String defaultReturnValue )
    {
        // The result is String.valueOf of a float, so an entry value written as "1" comes back as
        // "1.0" and no longer equals its entry value string.
        return String.valueOf(
                super.getPersistedFloat( null != defaultReturnValue && !defaultReturnValue.isEmpty() ? Float.valueOf(defaultReturnValue) : 0 ) );
    }
}
