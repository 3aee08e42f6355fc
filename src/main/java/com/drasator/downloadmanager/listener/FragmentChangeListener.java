/*
 * Lets a caller ask its host to show another fragment.
 */
package com.drasator.downloadmanager.listener;

import androidx.fragment.app.Fragment;

public interface FragmentChangeListener {
    public void replaceFragment(Fragment fragment);
}
