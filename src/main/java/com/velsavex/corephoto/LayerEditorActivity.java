/*
 * Photo-grid editor screen: initHelper installs a PhotoGridEditor, and onActivityResult feeds
 * returned image paths into it, while back handling is left to the base activity.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.photogrid.PhotoGridEditor;

public class LayerEditorActivity extends EditorActivity {
    public final static int PHOTO_EDIT_REQUEST = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHelper() {
        helper = new PhotoGridEditor(this);
        baseHelper = helper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are routed; others are ignored without reaching
        // super.onActivityResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_EDIT_REQUEST:
                    String path = data.getStringExtra("INTENT_OUT_PATH");
                    // changeOrAddImage is called on helper's declared type, so this case needs no
                    // cast, unlike the 1003 case below.
                    helper.changeOrAddImage(path);
                    break;
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((PhotoGridEditor) helper).fillEmptyOverlays(paths);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


}
