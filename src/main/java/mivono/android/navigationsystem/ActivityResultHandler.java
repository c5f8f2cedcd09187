/*
 * Callback interface for delivering activity results by request code.
 */
package mivono.android.navigationsystem;

import android.content.Intent;

public interface ActivityResultHandler
{
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
