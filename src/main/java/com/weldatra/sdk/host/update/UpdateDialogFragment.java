/*
 * Shows the found update in an AlertDialog, with the version kept as a serialized fragment
 * argument. When forceType is 1, the dialog cannot be cancelled and offers only the update button,
 * which opens the link and leaves the plugin unloaded. Otherwise update, later and cancel each
 * call KWSDKHost.loadPlugin, so the game goes on.
 */
package com.weldatra.sdk.host.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weldatra.sdk.host.KWSDKHost;

/**
 * 更新提示: shows the new version; when the update is not forced the game can go on.
 */
public class UpdateDialogFragment extends DialogFragment {

    public static UpdateDialogFragment newInstance(MCAppVersion version) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("version", version);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MCAppVersion version = (MCAppVersion) getArguments().getSerializable("version");
        final boolean isForce = version.getForceType() == 1;
        // A dialog that cannot be cancelled ignores back and outside taps, so onCancel is reached
        // only when the update is optional.
        setCancelable(!isForce);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getIntro())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an optional update both things happen: the link opens and the
                        // plugin still loads.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                        if (!isForce) {
                            KWSDKHost.getInstance().loadPlugin();
                        }
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KWSDKHost.getInstance().loadPlugin();
                }
            });
        }
        return builder.create();
    }

    //不强制更新时, 取消后游戏继续
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        KWSDKHost.getInstance().loadPlugin();
    }
}
