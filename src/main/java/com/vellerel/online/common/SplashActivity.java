/*
 * A launcher activity that passes control straight on to MainActivity.
 */
package com.vellerel.online.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: starts MainActivity and finishes.
 *
 */
public class SplashActivity extends AppCompatActivity
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, MainActivity.class));
        // finish drops the splash from the back stack, so pressing Back in MainActivity does not
        // return to it.
        finish();
    }

}
