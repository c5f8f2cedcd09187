/*
 * Stand-in for the device's asset listing: Robolectric's port lists every file below a folder
 * ("en/Strings.xml"), while a device lists the folder's own entries ("en"), which NativeStrings
 * takes for the locale folders.
 */
package host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(AssetManager.class)
public class ShadowAssetList extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> entries = new LinkedHashSet<>();
        for (String file : ShadowArscAssetManager14.nativeList(ptr, path)) {
            entries.add(file.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
