package a.a.b;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Kiip's support fragment that shows a reward (ad service; b_2 is its scrambled
 * name): a dialog with the reward, whose Take button takes its content.
 */
public class b_2 extends Fragment {

    /** Shows the reward */
    public void a(final f reward) {
        new AlertDialog.Builder(getActivity())
                .setTitle(reward.f())
                .setMessage(reward.e())
                .setPositiveButton("Take", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a_2.a().take(reward);
                    }
                })
                .show();
    }
}
