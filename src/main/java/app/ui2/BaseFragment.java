/*
 * An empty Fragment base with only the no-argument constructor the framework needs to recreate
 * fragments.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }

}
