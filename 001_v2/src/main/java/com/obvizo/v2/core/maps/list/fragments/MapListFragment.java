package com.obvizo.v2.core.maps.list.fragments;

import androidx.fragment.app.Fragment;

/**
 * The list of a maps section's places (a screen of the larger program): nothing in this program
 * opens it; the users' map names its log lines after it.
 */
public class MapListFragment extends Fragment {
}
