/*
 * A screen with no logic of its own: it only inflates the activity_legal layout when it is
 * created.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's legal text.
 */
public class BaseLegalActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
    }
}
