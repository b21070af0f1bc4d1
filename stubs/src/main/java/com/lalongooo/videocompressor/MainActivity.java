package com.lalongooo.videocompressor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the outside video-compressor library, which no registry serves. It compresses
 * nothing: it hands back the path it was given in cPath and finishes with RESULT_OK.
 */
public class MainActivity extends Activity {

    public static String cPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cPath = getIntent().getStringExtra("path");
        setResult(RESULT_OK);
        finish();
    }
}
