package a.a.b;

import android.support.v4.app.Fragment;

/** Stand-in for Kiip's support fragment that shows a reward (ad service); skeleton. */
public class b_2 extends Fragment {

    /** Shows the reward */
    public void a(f reward) {
    }
}
