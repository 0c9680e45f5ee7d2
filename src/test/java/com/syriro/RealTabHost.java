package com.syriro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs out of the TabWidget, so the app's
 * tw.getChildAt(0) finds none. This empty shadow takes its place: the platform's TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
