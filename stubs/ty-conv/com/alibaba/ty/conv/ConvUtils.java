// Stands in for Alibaba's "conv" voice-conversation SDK (com.alibaba.ty.conv.ConvUtils): copies the
// module's model files from the app's assets folder "conv" (if there is one) into the workspace
// folder under the app's files dir.
package com.alibaba.ty.conv;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConvUtils {
    private static final String ASSETS_DIR = "conv";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), "conv_workspace").getAbsolutePath();
    }

    /** False when the workspace cannot be made or a file cannot be copied. */
    public static boolean copyAssetsData(Context context) {
        File workspace = new File(getModelPath(context));
        if (!workspace.exists() && !workspace.mkdirs()) {
            return false;
        }
        try {
            copyDir(context.getAssets(), ASSETS_DIR, workspace);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copyDir(AssetManager assets, String path, File dest) throws IOException {
        String[] names = assets.list(path);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String child = path + "/" + name;
            String[] grandChildren = assets.list(child);
            File target = new File(dest, name);
            if (grandChildren != null && grandChildren.length > 0) {
                if (!target.exists() && !target.mkdirs()) {
                    throw new IOException("cannot create " + target);
                }
                copyDir(assets, child, target);
            } else {
                try (InputStream in = assets.open(child); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
