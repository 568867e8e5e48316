package me.kiip.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Kiip's support fragment that shows a reward (ad service): a dialog with the
 * reward, whose Take button takes its content.
 */
public class KiipFragmentCompat extends Fragment {

    /** Shows the reward */
    public void showPoptart(final Poptart reward) {
        new AlertDialog.Builder(getActivity())
                .setTitle(reward.getTitle())
                .setMessage(reward.getMessage())
                .setPositiveButton("Take", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Kiip.getInstance().take(reward);
                    }
                })
                .show();
    }
}
