package us.renmeto.fragments;

import android.support.v4.app.Fragment;

/** The content page of MaterialFragmentAcitivity; it shows nothing of its own. */
public class ContentFragment extends Fragment {
}
