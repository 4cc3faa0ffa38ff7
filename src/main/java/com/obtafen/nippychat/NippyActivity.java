package com.obtafen.nippychat;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class that other activities will extend.
 */
public class NippyActivity extends AppCompatActivity{}
