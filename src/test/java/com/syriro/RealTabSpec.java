package com.syriro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** See RealTabHost: the platform's TabSpec code runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
