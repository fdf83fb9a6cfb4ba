package com.vellerel.online.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A dummy receiver for URL intents. This activity does nothing other than starting the application (actually, SplashActivity).
 *
 */
public class CustomUrlActivity extends AppCompatActivity
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent restartIntent = new Intent(this, SplashActivity.class);
        startActivity(restartIntent);
        finish();
    }

}
