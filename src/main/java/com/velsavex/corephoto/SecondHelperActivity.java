package com.velsavex.corephoto;

/**
 * Editor screen base of the square editor; subclasses install their helper in initHelper.
 */
public class SecondHelperActivity extends com.velsavex.corephoto.activity.EditorActivity {
}
