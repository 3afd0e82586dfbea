package com.velsavex.corephoto;

/**
 * Editor screen base of the shape editor; subclasses install their helper in initHelper.
 */
public class FirstHelperActivity extends com.velsavex.corephoto.activity.EditorActivity {
}
