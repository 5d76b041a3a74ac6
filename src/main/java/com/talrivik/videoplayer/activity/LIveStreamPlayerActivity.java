/*
 * Empty activity class with no behaviour beyond its ActionBarActivity parent.
 */
package com.talrivik.videoplayer.activity;

import android.support.v7.app.ActionBarActivity;

public class LIveStreamPlayerActivity extends ActionBarActivity {
}
