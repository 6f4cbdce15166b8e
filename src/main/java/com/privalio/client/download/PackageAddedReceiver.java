/*
 * On each package-added broadcast, reruns the controller's scanInstalled so that downloaded
 * entries whose package is now installed become INSTALLED.
 */
package com.privalio.client.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageAddedReceiver extends BroadcastReceiver {
    private DownloadController controller;

    PackageAddedReceiver(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
            controller.scanInstalled();
    }
}
