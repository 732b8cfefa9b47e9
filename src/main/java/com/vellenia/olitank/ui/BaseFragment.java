package com.vellenia.olitank.ui;

import androidx.fragment.app.Fragment;

/**
 * Common base of the tab fragments.
 */
public class BaseFragment extends Fragment {
}
