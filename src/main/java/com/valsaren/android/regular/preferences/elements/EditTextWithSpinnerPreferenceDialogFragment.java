/*
 * Dialog for EditTextWithSpinnerPreference that copies the preference's text, spinner index and
 * entries when first created, or from its saved bundle after recreation, binds them to an EditText
 * and a Spinner, and on OK writes the edited values back. The entries are kept in the bundle along
 * with the values, so a recreated dialog can fill its spinner from the bundle alone.
 */
package com.valsaren.android.regular.preferences.elements;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.valsaren.android.R;

public class EditTextWithSpinnerPreferenceDialogFragment extends PreferenceDialogFragmentCompat
{
    private static final String SAVE_STATE_TEXT = "EditTextWithSpinnerPreferenceDialogFragment.text";
    private static final String SAVE_STATE_SPINNER_INDEX = "EditTextWithSpinnerPreferenceDialogFragment.spinner_index";
    private static final String SAVE_STATE_SPINNER_ENTRIES = "EditTextWithSpinnerPreferenceDialogFragment.spinner_entries";

    private EditText editText;
    private Spinner spinner;

    private int spinnerSelectedItemIndex = 0;
    private CharSequence[] spinnerEntries;
    private String text;

    /**
     * The key stored under ARG_KEY is what the base class uses to find the preference later
     * returned by getPreference.
     */
    public static EditTextWithSpinnerPreferenceDialogFragment newInstance( String key )
    {
        final EditTextWithSpinnerPreferenceDialogFragment fragment = new EditTextWithSpinnerPreferenceDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString( ARG_KEY, key );
        fragment.setArguments( b );

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A null bundle means a fresh dialog, so values come from the preference; otherwise they
        // come from what onSaveInstanceState wrote.
        if ( null == savedInstanceState )
        {
            text = getEditTextWithSpinnerPreference().getText();
            spinnerSelectedItemIndex = getEditTextWithSpinnerPreference().getSpinnerItemIndex();
            spinnerEntries = getEditTextWithSpinnerPreference().getSpinnerEntries();
        }
        else
        {
            text = savedInstanceState.getString( SAVE_STATE_TEXT );
            spinnerSelectedItemIndex = savedInstanceState.getInt( SAVE_STATE_SPINNER_INDEX );
            spinnerEntries = savedInstanceState.getCharSequenceArray( SAVE_STATE_SPINNER_ENTRIES );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        outState.putString( SAVE_STATE_TEXT, text );
        outState.putInt( SAVE_STATE_SPINNER_INDEX, spinnerSelectedItemIndex );
        outState.putCharSequenceArray( SAVE_STATE_SPINNER_ENTRIES, spinnerEntries );
    }

    @Override
    protected void onBindDialogView( View view )
    {
        editText = (EditText) view.findViewById( R.id.edit_text );
        spinner = (Spinner) view.findViewById( R.id.spinner );

        editText.requestFocus();
        editText.setText( text );
        // Puts the cursor after the existing text; for an empty or null text the position is 0.
        editText.setSelection( editText.getText().length() );

        final ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(
                view.getContext(), android.R.layout.simple_spinner_item, spinnerEntries );
        spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

        spinner.setAdapter( spinnerAdapter );
        // The stored index must be a valid row of spinnerEntries for the selection to apply.
        spinner.setSelection( spinnerSelectedItemIndex );

        // Runs after the text is set, so the input type and digits filter from the preference's
        // XML apply to the shown text.
        if ( null != getEditTextWithSpinnerPreference().getOnBindListener() )
        {
            getEditTextWithSpinnerPreference().getOnBindListener().onBind( editText, spinner );
        }
    }

    @Override
    public void onDialogClosed( boolean positiveResult )
    {
        if ( positiveResult )
        {
            final String value = editText.getText().toString();
            final int spinnerIndex = spinner.getSelectedItemPosition();

            final EditTextWithSpinnerPreference preference = getEditTextWithSpinnerPreference();

            // Published before the change listener runs because callChangeListener only carries
            // the text, not the spinner index.
            preference.setUnconfirmedValues( new Pair<>( value, spinnerIndex ) );
            // If the listener rejects the text, neither the text nor the index is stored.
            if ( preference.callChangeListener( value ) )
            {
                preference.setText( value );
                preference.setSpinnerItemIndex( spinnerIndex );
            }
            // Cleared whether or not the change was accepted.
            preference.setUnconfirmedValues( null );
        }
    }

    private EditTextWithSpinnerPreference getEditTextWithSpinnerPreference()
    {
        // The fragment must be attached to an EditTextWithSpinnerPreference, or this cast throws.
        return (EditTextWithSpinnerPreference) getPreference();
    }
}
