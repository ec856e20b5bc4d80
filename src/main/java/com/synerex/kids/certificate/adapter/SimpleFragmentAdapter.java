/*
 * Builds a FragmentAdapter from fragments alone, passing null as the titles argument.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment pages without titles, such as one picture per page.
 */
public class SimpleFragmentAdapter extends FragmentAdapter {

    public SimpleFragmentAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm, context, fragments, null);
    }
}
