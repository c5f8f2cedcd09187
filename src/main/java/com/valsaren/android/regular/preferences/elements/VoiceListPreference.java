/*
 * A voice chooser that replaces the list preference's usual dialog with its own single-choice
 * dialog, adding a neutral button that opens the in-app store on its voices page.
 */
package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;

public class VoiceListPreference extends IntListPreference
{
    public VoiceListPreference( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    public VoiceListPreference( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    public VoiceListPreference( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public VoiceListPreference( Context context )
    {
        super( context );
    }

    @Override
    protected void onClick()
    {
        new AlertDialog.Builder( getContext() )
            .setSingleChoiceItems( getEntries(), getPersistedInt( 0 ), ( dialog, which ) -> {
                // The change listener receives the entry value string of the tapped row;
                // setValueIndex then stores it as an int through IntListPreference.persistString.
                if ( callChangeListener( getEntryValues()[ which ].toString() ) )
                {
                    setValueIndex( which );
                }

                // The dialog closes after any tap, whether or not the listener accepted the
                // choice.
                dialog.dismiss();
            } )
            .setNeutralButton( R.string.Preferences_Sounds_DownloadAdditionalVoices, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialogInterface, int i )
                {
                    // The store intent is built from options whose page type is set to voices and
                    // is started from the preference's context.
                    getContext().startActivity(
                            InAppStoreOptions.builder().setPageType( InAppStorePageType.VOICES ).build().toIntent( getContext() ) );
                }
            } )
            .show();
    }
}
