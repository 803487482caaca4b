package com.taldatec.poq.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.lansosdk.videoeditor.SDKDir;
import com.taldatec.poq.TestBackend;
import com.taldatec.poq.bean.draftsbean.DraftsVideoBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/** Opens the edit-and-publish screen the way RecorderPresenter.stopDrawPad does after a recording (RecordTest covers that step). */
public final class Editor {
    /** The recorded clip: the backend's small MP4 of seed video 3. */
    public static final String CLIP = "poq-video/video/3.mp4";

    private Editor() {
    }

    /** Grants the storage permissions the app asks for, as a user who granted them before. */
    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** One recorded segment at double speed, no music. */
    public static GLSendVideoActivity open(Context from) throws Exception {
        File segment = new File(SDKDir.getPath(), "segment.mp4");
        try (OutputStream out = new FileOutputStream(segment)) {
            out.write(read(new URL(TestBackend.host() + CLIP)));
        }
        DraftsVideoBean bean = new DraftsVideoBean();
        bean.path = segment.getPath();
        bean.speed = 2.0f;
        bean.duration = 3000;
        ArrayList<DraftsVideoBean> segments = new ArrayList<>();
        segments.add(bean);
        Intent intent = new Intent(from, GLSendVideoActivity.class)
                .putExtra("IS_BIG", false).putExtra("AUDIO_START_TIME", 0L).putExtra("VIDEO_LIST", segments)
                .putExtra("IS_DRAFTE", false);
        return Robolectric.buildActivity(GLSendVideoActivity.class, intent).setup().get();
    }

    public static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
