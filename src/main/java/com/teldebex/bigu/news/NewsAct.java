/*
 * Hosts the news reading screen by adding NewsFragment, and keeps the launching intent in a public
 * field that the fragment reads the news item from.
 */
package com.teldebex.bigu.news;

import android.content.Intent;
import android.os.Bundle;

import com.teldebex.bigu.BaseAct;

public class NewsAct extends BaseAct
{
    public Intent intent;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addFragment(NewsFragment.class, null);
        intent = getIntent();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }
}
