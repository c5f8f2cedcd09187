/*
 * Collects the input streams needed to build the SDK, then builds it off the main thread and
 * reports the result to a listener. The constructors take the three master streams, from raw
 * resources or directly. The add methods queue languages, and init may run once, handing
 * everything to a core W3wSDKFactory inside an AsyncTask. The listener then gets loaded() with a
 * W3wAndroidSDK or fail() with the IOException, and the factory drops its stream references. Once
 * init has run, every add method and any further init throw W3wAlreadyInitedException.
 */
package com.elnevia.sdk.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.core.W3wSDKFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class W3wAndroidSDKFactory {

    /**
     * Master streams that the background task passes to the core factory; set to null after the
     * listener has been called.
     */
    private InputStream masterIs;
    private InputStream ybucketsIs;
    private InputStream wordsIs;
    /**
     * Set by init and never cleared, so every later add or init throws before reaching languages,
     * which becomes null after loading.
     */
    private boolean inited;
    private W3wLoadedListener loadListener;
    /**
     * Queued languages in call order; the background task forwards them in this order, then
     * onPostExecute clears the list and sets it to null.
     */
    private ArrayList<LanguageContainer> languages;

    /**
     * One queued language and its two streams; for ENGLISH the streams are never read, since
     * doInBackground calls addEnglish instead.
     */
    private class LanguageContainer {

        private W3wLanguageEnum language;
        private InputStream wordList;
        private InputStream blockOrder;

    }

    /**
     * Opens the three raw resources right away, so an invalid resource id fails in the constructor
     * rather than in init.
     */
    public W3wAndroidSDKFactory(@NotNull Context context, int masterFileRawResource, int ybucketsFileRawResource, int wordsFileRawResource, @NotNull W3wLoadedListener loadListener) {
        inited = false;
        languages = new ArrayList<>();
        this.loadListener = loadListener;
        Resources res = context.getResources();
        this.masterIs = res.openRawResource(masterFileRawResource);
        this.ybucketsIs = res.openRawResource(ybucketsFileRawResource);
        this.wordsIs = res.openRawResource(wordsFileRawResource);
    }

    public W3wAndroidSDKFactory(InputStream masterFileInputStream, InputStream ybucketsInputStream, InputStream wordsFileInputStream, @NotNull W3wLoadedListener loadListener) {
        inited = false;
        languages = new ArrayList<>();
        this.loadListener = loadListener;
        this.masterIs = masterFileInputStream;
        this.ybucketsIs = ybucketsInputStream;
        this.wordsIs = wordsFileInputStream;
    }

    /**
     * Queues ENGLISH with null streams, which is fine because ENGLISH entries never have their
     * streams read.
     */
    public W3wAndroidSDKFactory addEnglish() throws W3wAlreadyInitedException {
        if (inited) {
            throw new W3wAlreadyInitedException("This factory has already called the init() method. Please instance a new one.");
        }
        return add(W3wLanguageEnum.ENGLISH, null, null);
    }

    /**
     * Both resources are opened now, and a language added twice is queued twice; each entry is
     * forwarded to the core factory.
     */
    public W3wAndroidSDKFactory add(@NotNull Context context, W3wLanguageEnum language, int wordsListFileRawResource, int blockOrderFileRawResource) throws W3wAlreadyInitedException {
        if (inited) {
            throw new W3wAlreadyInitedException("This factory has already called the init() method. Please instance a new one.");
        }
        LanguageContainer languageContainer = new LanguageContainer();
        languageContainer.language = language;
        Resources res = context.getResources();
        languageContainer.wordList = res.openRawResource(wordsListFileRawResource);
        languageContainer.blockOrder = res.openRawResource(blockOrderFileRawResource);
        languages.add(languageContainer);
        return this;
    }

    public W3wAndroidSDKFactory add(W3wLanguageEnum language, InputStream wordsListInputStream, InputStream blockOrderInputStream) throws W3wAlreadyInitedException {
        if (inited) {
            throw new W3wAlreadyInitedException("This factory has already called the init() method. Please instance a new one.");
        }
        LanguageContainer languageContainer = new LanguageContainer();
        languageContainer.language = language;
        languageContainer.wordList = wordsListInputStream;
        languageContainer.blockOrder = blockOrderInputStream;
        languages.add(languageContainer);
        return this;
    }

    /**
     * inited is set before the task starts, so add calls made while loading is still running are
     * already refused.
     */
    public void init() throws W3wAlreadyInitedException {
        if (inited) {
            throw new W3wAlreadyInitedException("This factory has already called the init() method. Please instance a new one.");
        }
        inited = true;
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so loaded()
        // and fail() are called on the main thread.
        new AsyncTask<Void, Void, W3wAndroidSDK>() {
            private IOException error;

            @Override
            protected void onPostExecute(W3wAndroidSDK w3wSDK) {
                // A null result means the build failed, so fail() runs here instead of loaded().
                if (w3wSDK != null) {
                    loadListener.loaded(w3wSDK);
                } else {
                    loadListener.fail(error);
                }
                // Releases the streams and the list after the callback; since inited stays true,
                // no method of this factory reads them again.
                languages.clear();
                masterIs = null;
                ybucketsIs = null;
                wordsIs = null;
                languages = null;
            }

            @Override
            protected W3wAndroidSDK doInBackground(Void... voids) {
                W3wSDKFactory sdk = new W3wSDKFactory(masterIs, ybucketsIs, wordsIs);
                for (LanguageContainer language : languages) {
                    // Any ENGLISH entry, whether from addEnglish or add, uses the core addEnglish,
                    // and its streams are skipped.
                    if (language.language == W3wLanguageEnum.ENGLISH) {
                        sdk.addEnglish();
                    } else {
                        sdk.add(language.language, language.wordList, language.blockOrder);
                    }

                }

                try {
                    // Only an IOException from build is caught; if anything else is thrown here,
                    // onPostExecute does not run and neither listener method is called.
                    return new W3wAndroidSDK(sdk.build());
                } catch (IOException e) {
                    // Kept for onPostExecute, so fail() runs on the main thread like loaded().
                    error = e;
                    return null;
                }
            }
        }.execute();
    }

}
