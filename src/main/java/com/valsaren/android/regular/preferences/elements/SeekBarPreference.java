package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.valsaren.android.R;

/**
 * A Preference showing a SeekBar with buttons for the minimum and maximum values.
 * The value is persisted as a float in the range 0..1 and can be snapped to an
 * "interval" read from the XML attributes.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener
{
	public interface OnSeekBarPreferenceValueChangedListener
	{
		public void onSeekBarPreferenceValueChanged( float value );
	}

	// Namespaces
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	/**
	 * The "interval" attribute is looked up in this app namespace.
	 */
	private static final String APPLICATION = "http://schemas.android.com/apk/res-auto";

	// SeekBar
	private static final int DEFAULT_VALUE = 50;
	/**
	 * The bar's progress runs from 0 to MAX, and the persisted float is progress divided by MAX.
	 * For example, 50 is stored as 0.5.
	 */
	private static final int MAX = 100;

	// Preference value
	private int mCurrentValue;


	// TAG
	private final String TAG = getClass().getName();

	// SeekBar
	private SeekBar mSeekBar;

	// Preference's interval
	private int mInterval = 1;

	// Listener
	private OnSeekBarPreferenceValueChangedListener mSeekBarChangedListener;

	// Constructors

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initPreference(context, attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initPreference(context, attrs);
	}

	/**
	 * Initialize the preference
	 */
	private void initPreference(Context context, AttributeSet attrs)
	{
		setValuesFromXml( attrs );

		// Gives setEnabled a bar to act on before any view is bound. onBindViewHolder replaces it
		// with the layout's bar.
		mSeekBar = new SeekBar( context, attrs );
		setLayoutResource( R.layout.preference_volume );
	}

	/**
	 * Read the XML values
	 */
	private void setValuesFromXml(AttributeSet attrs)
	{
		try
		{
            String newInterval = attrs.getAttributeValue( APPLICATION, "interval" );
            if ( newInterval != null )
            {
            	// A non-numeric interval is logged and the interval stays at 1.
            	mInterval = Integer.parseInt( newInterval );
            }
        }
        catch ( Exception e )
		{
        	Log.e( TAG, "Invalid interval value", e );
        }
	}

	/**
	 * Can be passed a SeekBar change listener
	 */
	public void setOnSeekBarChangedListener(OnSeekBarPreferenceValueChangedListener seekBarChangedListener)
	{
		mSeekBarChangedListener = seekBarChangedListener;
	}

	/**
	 * Get the string attribute value, or the default value if it is missing
	 */
	private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue)
	{
		String value = attrs.getAttributeValue(namespace, name);
		
		if ( value == null ) 
		{
			value = defaultValue;
		}
			
		return value;
	}

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        try
        {
            // Rebinding swaps in the layout's bar, so the range and listener below must be set on
            // it each time.
            mSeekBar = view.findViewById(R.id.seekBar);
            view.findViewById( R.id.min_volume ).setOnClickListener( this );
            view.findViewById( R.id.max_volume ).setOnClickListener( this );
            mSeekBar.setMax( MAX );

            // Set the SeekBar listener
            mSeekBar.setOnSeekBarChangeListener( this );
        }
        catch ( Exception ex )
        {
            Log.e( TAG, "Error binding view: " + ex.toString() );
        }

        // Disables the bar when the view is disabled
        if ( view.isEnabled() == false )
        {
            mSeekBar.setEnabled( false );
        }

        // Updates the view
        updateView();
    }
	
	/**
	 * Update the seek bar value
	 */
	protected void updateView()
	{
		try
		{
			if ( mSeekBar != null ) 
			{
				mSeekBar.setProgress( mCurrentValue );
			}
		}
		catch ( Exception ex ) 
		{
			Log.e( TAG, "Error updating seek bar preference", ex );
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
	{
	    if ( value > MAX )
	    {
	        value = MAX; // Validate value
	    }
	    else if( value < 0 )
	    {
	    	value = 0;
	    }
		else if ( mInterval != 1 && value % mInterval != 0 )
		{
			// Snaps to the nearest multiple of the interval. With interval 10, 47 becomes
			// round(4.7) * 10 = 50.
			value = Math.round( ( ( float ) value ) / mInterval ) * mInterval;
		}

		// If the value has been changed, let's update
		if ( !callChangeListener( value ) )
		{
			// Rollback to the previous value
			seekBar.setProgress( mCurrentValue ); 
		}
		else
		{
			// Store the new value
			mCurrentValue = value;
			
			// Persist changes that were not made by the user
			if ( fromUser == false )
			{
				persistFloat( getProgress() );
			}
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
        notifyChanged();
        if ( mSeekBarChangedListener != null )
        {
        	mSeekBarChangedListener.onSeekBarPreferenceValueChanged( getProgress() );
        }

        // Persisting the value
    	persistFloat( getProgress() );
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
    	// Configuration value
    	return a.getFloat( index, DEFAULT_VALUE );
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
	    if ( restoreValue )
		{
			// Recovering the value
			mCurrentValue = ( int ) ( getPersistedFloat( getProgress() ) * 100 );
		}
		else
		{
			float temp = 0.0f;
			try
			{
				// A default that is not a Float is logged, and 0 is persisted in its place.
				temp = ( Float ) defaultValue;
			}
			catch ( Exception ex )
			{
				Log.e( TAG, "Invalid default value: " + defaultValue.toString() );
			}
			persistFloat( temp );
			mCurrentValue = ( int ) ( temp * 100 );
		}
	}

	/**
	 * Set the Preference progress (and therefore the bar's level)
	 */
	public void setProgress(float value)
	{
		// The cast truncates: 0.257 gives 25.
		mCurrentValue = ( int ) ( value * 100 );
		persistFloat( getProgress() );
		updateView();
	}

	/**
	 * Get the Preference progress as a fraction of the bar's maximum
	 */
	public float getProgress()
	{
		// For example, a current value of 37 gives 0.37.
		return ( float ) mCurrentValue / (float) MAX;
	}
	
	/**
	 * Sets the enabled status of the preference and its bar
	 * 
	 * @param shouldEnable If "true" the preference is editable
	 */
	@Override
    public void setEnabled(boolean shouldEnable)
    {
		super.setEnabled( shouldEnable );		
		mSeekBar.setEnabled( shouldEnable );
    }
	
	/**
	 * Method noticing that the 'dependency' status has changed
	 * 
	 * @param dependency The preference on which this one depends
	 * @param disableDependent If it should be disabled
	 */
	@Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent)
    {
		super.onDependencyChanged( dependency, disableDependent );	
		
		// Enable or disable the bar along with the preference
		if ( mSeekBar != null )
		{
			// Keeps the bar's enabled state in step with the dependency.
			mSeekBar.setEnabled( !disableDependent );
		}
    }


	@Override
	public void onClick( View v )
	{
	    int id = v.getId();
	    if ( id == R.id.max_volume )
        {
            setProgress( 1.0f );
            if ( mSeekBarChangedListener != null )
            {
                mSeekBarChangedListener.onSeekBarPreferenceValueChanged( getProgress() );
            }
        }
        else if ( id == R.id.min_volume )
        {
            setProgress( 0.0f );
            if ( mSeekBarChangedListener != null )
            {
                mSeekBarChangedListener.onSeekBarPreferenceValueChanged( getProgress() );
            }
        }
		
	}
}
