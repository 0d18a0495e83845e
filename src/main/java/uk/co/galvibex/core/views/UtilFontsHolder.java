package uk.co.galvibex.core.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.utils.TimeManager;

/**
 * Dynamic font manager for reading in raw font resource files for use in Android as TypeFaces
 * Also allows loading of system fonts.
 *
 * Static holder giving application wide access to custom fonts.
 */
public class UtilFontsHolder {
    private static HashMap<String, Typeface> mFontMap;
    private static Context mContext;

    /**
     * Returns Actual typeface from the passed name, if it exists, using the system default if not
     * @param variationName The name defined in / or loaded into the system
     * @return Typeface
     */
    public static Typeface GetFont(String variationName) {
        Typeface toReturn = Typeface.DEFAULT;

        // An unknown or null name falls back to Typeface.DEFAULT rather than returning null.
        if (mFontMap.containsKey(variationName)) {
            toReturn = mFontMap.get(variationName);
        } else {
            Log.i("GALVIBEX_FRAMEWORK_LOG", "Font not found for: '" + variationName + "' Using system default instead.");
        }

        return toReturn;
    }

    /**
     * Return typeface named by a string resource
     * @param resID string resource ID holding the font name
     * @return Typeface
     */
    public static Typeface GetFont(int resID) {
        Typeface toReturn = Typeface.DEFAULT;
        String variationName = mContext.getString(resID);
        if (mFontMap.containsKey(variationName)) {
            toReturn = mFontMap.get(variationName);
        } else {
            Log.i("GALVIBEX_FRAMEWORK_LOG", "Font not found for: '" + variationName + "' Using system default instead.");
        }

        return toReturn;
    }

    /**
     * Typeface constructor from Raw font resource
     * @param Id raw font resource id in app e.g R.raw.myfont
     * @return typeface for font or null if unsuccessful
     * @throws Resources.NotFoundException if the resource does not exist
     */
    private static Typeface FileStreamTypeface(int Id){
        InputStream inputStream;

        inputStream = mContext.getResources().openRawResource(Id);

        return GetTypeFaceFromStream(inputStream);
    }

    /**
     * getFileTypeFaceFromStream
     * @param inputStream Input stream
     * @return TypeFace returned from stream or null on error
     */
    private static Typeface GetTypeFaceFromStream(InputStream inputStream){

        // Typeface needs a file, so the stream is copied to a temporary cache file named with a
        // millisecond timestamp. Two loads in the same millisecond would share a path.
        Typeface toReturn = null;

        String blankfont;
        if(mContext.getCacheDir()!=null) {
            blankfont = mContext.getCacheDir() + "/tmp" + TimeManager.getInstance().getAdjustedTimeStampMillis() + ".raw";
        } else {
            blankfont = mContext.getExternalCacheDir() + "/tmp" + TimeManager.getInstance().getAdjustedTimeStampMillis() + ".raw";
        }
        try {
            int size;

            // The buffer is sized with available(), which can be 0 for some streams. A zero-length
            // buffer makes read return 0, the loop ends at once, and an empty file is written.
            size = inputStream.available();
            byte[] buffer = new byte[size];

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(blankfont));

            while ((size = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, size);
            }

            bos.close();

            // The temporary file is deleted right after the Typeface is created from it. On
            // failure, it is left in the cache.
            toReturn = Typeface.createFromFile(blankfont);

            File vtmpfont = new File(blankfont);

            vtmpfont.delete();
            Log.d("GALVIBEX_FRAMEWORK_LOG", "Successfully loaded font from passed stream.");

        } catch (IOException iox) {
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Error reading in font from passed stream: " + iox);

        } catch (RuntimeException rex){
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Error reading in font from passed stream: " + rex);
        }

        return toReturn;
    }

    /**
     * Loads, sets up and stores new Font typeface for use from asset (application folder) by path.
     * @param codeText Code name for Font for use in getFont()
     * @param filePath path to the font file in the assets folder
     */
    public static void LoadFontFromAsset(String codeText, String filePath) {
        // The first successful load for a name wins. Later loads under the same name are ignored,
        // and failed loads store nothing.
        if (!mFontMap.containsKey(codeText)) {
            Typeface newFont = getFontFromAsset(filePath);
            if(newFont != null) {
                mFontMap.put(codeText, newFont);
            }
        }
    }

    /**
     * Loads, sets up and stores new Font from raw resource
     * @param codeText Code name for Font for use in getFont()
     * @param fileResource Numeric raw resource id
     * @throws Resources.NotFoundException if the resource does not exist
     */
    private static void LoadFontFromRes(String codeText, int fileResource) {
        if (!mFontMap.containsKey(codeText)) {
            Typeface newFont = FileStreamTypeface(fileResource);
            if(newFont != null) {
                mFontMap.put(codeText, newFont);
            }
        }
    }

    private static void LoadFontFromSrc(String codeText, String sourceFile) {
        if (!mFontMap.containsKey(codeText)) {
            Typeface newFont = getFontFromRes(sourceFile);
            if (newFont != null) {
                mFontMap.put(codeText, newFont);
            }
        }
    }

    /**
     * Loads, sets up and stores new System Font
     * @param codeText Code name for Font for use in getFont() OR System font name e.g. "sans-serif"
     * @param style index of style e.g. Typeface.BOLD - integer
     */
    public static void LoadFontFromSystem(String codeText, int style) {
            // Unlike the other loaders, this overwrites any existing entry for the name.
            Typeface systemFont = Typeface.create(codeText, style);
            if(systemFont != null) {
                mFontMap.put(codeText, systemFont);
            }
    }

    /**
     * Get font from assets
     * @param asset path to the font in the assets folder
     * @return loaded font or null on error
     */
    private static Typeface getFontFromAsset(String asset) {

        Typeface toReturn = null;

        try {
            AssetManager assets = mContext.getResources().getAssets();

            toReturn = GetTypeFaceFromStream(assets.open(asset, AssetManager.ACCESS_STREAMING));

        } catch (IOException ioe) {
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Error reading in font from asset. NAME: " + asset);
            ioe.printStackTrace();
        } catch (NullPointerException npe) {
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Error reading in font from asset. Path not defined in style XML");

        }

        return toReturn;
    }

    /**
     * Return Typeface read from a class resource at the given path
     * @param path resource path
     * @return Typeface,  Created Typeface or null
     */
    public static Typeface getFontFromRes(String path) {

        InputStream inputStream = null;

        try {
            // Class.getResourceAsStream returns null when nothing is found rather than throwing. A
            // null stream then hits a NullPointerException inside GetTypeFaceFromStream, which is
            // caught as a RuntimeException and gives null.
            inputStream = mContext.getClass().getResourceAsStream(path);
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Could find font in resources!" + path);

        } catch (Resources.NotFoundException nfe) {
            Log.e("GALVIBEX_FRAMEWORK_LOG", "Could not find font in resources! -- " + nfe.toString());

        }
        return GetTypeFaceFromStream(inputStream);
    }

    /**
     * Load multiple theme based fonts from assets
     * @param themeFontSet
     */
    public static void loadFontsFromThemes(HashMap<String, String> themeFontSet) {

        for (Map.Entry<String, String> entry : themeFontSet.entrySet()) {
            LoadFontFromAsset(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Initialiser
     * @param applicationContext Application context
     */
    public static void setup(Context applicationContext) {
        // Calling this again replaces the map and drops every font loaded since the last call.
        UtilFontsHolder.mContext = applicationContext;

        mFontMap = new HashMap<>();

        LoadFontFromRes("flycons",R.raw.flycons);
        LoadFontFromRes("flycons3",R.raw.flycons3);

        //Load System Fonts
        Typeface defaultsans = Typeface.create("sans-serif", Typeface.NORMAL);
        Typeface lightsans = Typeface.create("sans-serif-light", Typeface.NORMAL);
        Typeface boldsans = Typeface.create("sans-serif", Typeface.BOLD);
        Typeface mediumsans = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface thinsans = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        Typeface italicsans = Typeface.create("sans-serif", Typeface.ITALIC);

        //Roboto Fonts - These set up for naming consistency
        mFontMap.put("Roboto-Regular", defaultsans);
        mFontMap.put("Roboto-Light", lightsans);
        mFontMap.put("Roboto-Bold", boldsans);
        mFontMap.put("Roboto-Medium", mediumsans);
        mFontMap.put("Roboto-Thin", thinsans);

        //Default Android System Fonts
        mFontMap.put("sans-serif", defaultsans);
        mFontMap.put("sans-serif-light", lightsans);
        mFontMap.put("sans-serif-thin", thinsans);
        mFontMap.put("sans-serif-bold", boldsans);
        mFontMap.put("sans-serif-medium", mediumsans);
        mFontMap.put("sans-serif-italic", italicsans);
    }
}
