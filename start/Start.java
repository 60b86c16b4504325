import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: runs the program under Robolectric as a phone would. Not a test: it is compiled and
 * run only by the Maven profile "start" (see the README, "Start"). It starts the backend stand-in,
 * points the program at it (system property {@value #SERVER_PROPERTY}), lets Robolectric create the
 * App from the manifest, starts the launcher screen (or start.screen with start.extras) and then
 * each screen the program opens; for each it writes NN-Screen.png and NN-Screen.txt (the visible
 * views: id name, class, text, bounds) into target/start/. start.steps drives it, separated by ';':
 * tap:ID (tap:TEXT for a view without id, by its text or shown hint, or tap:CLASS by its simple
 * class name; tap:ID#N the N-th shown one), press:ID=MS (held down), swipe:ID=DX,DY (a finger
 * dragged by DX,DY px: pickers turn, lists scroll), type:ID=TEXT (the same names),
 * msg:SENDER,NICKNAME=TEXT (a message from another user through the IM stand-in),
 * custom:SENDER,NICKNAME=JSON (a custom message the same way), pick:PATH,PATH (files chosen in the
 * picture picker), peer:USER=ROOM and peer:USER (a far-side engine enters, leaves the call room),
 * net:off and net:on (connectivity broadcast), wx:CODE (WeChat's granted log-in answer), back,
 * wait:SECONDS, open:CLASS=EXTRAS (as start.extras). It plays the phone too: permission requests
 * are allowed, results go back to the screen that asked, screens one step starts open oldest
 * first, services started get created and started, every sound has a length, the microphone
 * records silence, a picked video is known to the media framework (see video), and start.brand
 * sets the phone's brand and maker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Start.Microphone.class)
public class Start {
    static final String SERVER_PROPERTY = "server.url";
    /** What Activity.requestPermissions starts: the phone's permission dialog. */
    static final String PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final File out = new File(System.getProperty("start.out", "target/start"));
    private final long settleMs = Long.parseLong(System.getProperty("start.settle", "2000"));
    /** How long a swipe's finger is down. */
    private static final long SWIPE_MS = 600;
    /** A video in the phone's gallery, for pick: five blank frames, one a second. */
    private static final File VIDEO = new File("target/video.mp4");
    /** A picked video, as the media framework tells of it: H.264, this size and length. */
    private static final int VIDEO_WIDTH = 240, VIDEO_HEIGHT = 320, VIDEO_SECONDS = 5;
    /** One frame of that size (YUV 4:2:0): a sample the extractor hands on, a codec's buffer. */
    private static final int FRAME = VIDEO_WIDTH * VIDEO_HEIGHT * 3 / 2;
    private final Set<String> videos = new HashSet<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<ActivityController<?>, Caller> callers = new HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final Map<String, TRTCCloud> peers = new HashMap<>();
    private NetworkInfo network;
    private int serviceStarts;
    private Application app;
    private int shot;
    private String step = "start";

    /** A screen started for a result: the screen that asked, its intent and request code. */
    private record Caller(Activity by, Intent intent, int requestCode) {
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        for (File f : out.listFiles()) f.delete();
        String brand = System.getProperty("start.brand", "");
        if (!brand.isEmpty()) {
            ShadowBuild.setBrand(brand);
            ShadowBuild.setManufacturer(brand);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaCodec.CodecConfig pass = new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, o) -> o.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, pass);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, pass);
        Files.write(VIDEO.toPath(), new byte[FRAME * VIDEO_SECONDS]);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null && (server = startBackend()) != null) System.setProperty(SERVER_PROPERTY, server);
        app = RuntimeEnvironment.getApplication();
        graphics();
        log("App " + app.getClass().getName() + ", server " + server);
        String screen = System.getProperty("start.screen", "");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (screen.isEmpty() && launcher == null) throw new IllegalStateException("no launcher screen in the manifest");
        if (screen.isEmpty()) open(launcher, null);
        else open(intent(screen, System.getProperty("start.extras", "")), null);
        follow();
        for (String s : System.getProperty("start.steps", "").split(";")) {
            if (s.isBlank()) continue;
            step = s.trim();
            log("step " + step);
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.substring(verb.length()).replaceFirst("^:", "");
            String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String val = arg.substring(key.length()).replaceFirst("^=", "");
            switch (verb) {
                case "tap": touch(find(key), 0, 0, 0); break;
                case "press": touch(find(key), Long.parseLong(val), 0, 0); break;
                case "swipe": touch(find(key), SWIPE_MS, Float.parseFloat(val.split(",")[0]), Float.parseFloat(val.split(",")[1])); break;
                case "type": View v = find(key); v.requestFocus(); ((TextView) v).setText(val); break;
                case "msg": message(key.split(",", 2), V2TIMManager.getMessageManager().createTextMessage(val)); break;
                case "custom": message(key.split(",", 2), V2TIMManager.getMessageManager().createCustomMessage(val.getBytes(StandardCharsets.UTF_8))); break;
                case "pick": pick(arg.split(",")); break;
                case "peer": peer(key, val); break;
                case "net": network(arg.equals("on")); break;
                case "wx": wechat(arg); break;
                case "back": back(); break;
                case "call": call(key, val); break;
                case "wait": settle(Long.parseLong(arg) * 1000); break;
                case "open": open(intent(key, val), null); break;
                case "launch": open(launcher, null); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            int before = shot;
            follow();
            if (shot == before && top() != null) snapshot(top());
        }
        log("done: " + shot + " screens in " + out);
    }

    /**
     * The phone's graphics are set up before the program's threads decode pictures: Robolectric's
     * native graphics look their JNI classes up at the first file decode, and two threads doing
     * that at once abort the process (Class not found: java/nio/...). A first decode here does it.
     */
    private static void graphics() throws Exception {
        File blank = File.createTempFile("start", ".png");
        BitmapFactory.decodeFile(blank.getPath());
        blank.delete();
    }

    /** Starts the backend stand-in (start.backend: a class with a static String start() giving its base URL). */
    private String startBackend() throws Exception {
        String name = System.getProperty("start.backend", "backend.BackendServer");
        try {
            String url = (String) Class.forName(name).getMethod("start").invoke(null);
            log("backend stand-in " + name + " at " + url);
            return url;
        } catch (ClassNotFoundException e) {
            log("no backend stand-in " + name + ": the program keeps its own server");
            return null;
        }
    }

    /** One of the backend stand-in's people calls the logged-in user (call:USERID=TYPE, 1 voice, 2 video). */
    private void call(String person, String type) throws Exception {
        String backend = System.getProperty("start.backend", "backend.BackendServer");
        log((String) Class.forName(backend).getMethod("call", long.class, int.class)
                .invoke(null, Long.parseLong(person), type.isEmpty() ? 2 : Integer.parseInt(type)));
    }

    /** An intent for a screen by class name, extras "key=value,key:int=1,key:long=2,key:bool=true". */
    private Intent intent(String cls, String extras) {
        Intent i = new Intent().setClassName(app, cls);
        for (String e : extras.split(",")) {
            if (!e.contains("=")) continue;
            String[] kv = e.split("=", 2), kt = kv[0].split(":", 2);
            String type = kt.length > 1 ? kt[1] : "string";
            if (type.equals("int")) i.putExtra(kt[0], Integer.parseInt(kv[1]));
            else if (type.equals("long")) i.putExtra(kt[0], Long.parseLong(kv[1]));
            else if (type.equals("bool")) i.putExtra(kt[0], Boolean.parseBoolean(kv[1]));
            else i.putExtra(kt[0], kv[1]);
        }
        return i;
    }

    /**
     * Starts the screen an intent names over the current one, as the system would; caller (or null)
     * gets its result back. A permission request is answered "allow" instead.
     */
    private void open(Intent intent, Caller caller) throws Exception {
        if (PERMISSIONS_ACTION.equals(intent.getAction())) {
            allow(intent, caller);
            return;
        }
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null) {
            if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
                log("leaves the program (not followed): " + intent);
                return;
            }
            intent.setClassName(app, r.activityInfo.name);
        }
        log("open " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (ActivityController<?> c : stack) c.get().finish();
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) below.pause();
        // an activity-alias of the manifest opens its target
        String name = r != null && r.activityInfo.targetActivity != null ? r.activityInfo.targetActivity : intent.getComponent().getClassName();
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, intent).setup();
        stack.add(opened);
        if (caller != null && caller.requestCode >= 0) callers.put(opened, caller);
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    /**
     * Lets the program run, then starts the screens it opened, oldest first, as the screen on top
     * asked; a snapshot of each. Services it started are created and started. A screen that comes
     * back when the ones above it finish runs the same way.
     */
    private void follow() throws Exception {
        settle(settleMs);
        for (int n = 0; n < 30; n++) {
            startServices();
            Activity shown = top();
            if (shown != null && shown != lastShot) snapshot(shown);
            List<ShadowActivity.IntentForResult> next = new ArrayList<>();
            for (ShadowActivity.IntentForResult i; (i = shadowOf(app).getNextStartedActivityForResult()) != null; ) next.add(0, i);
            if (next.isEmpty()) break;
            reap();
            Activity by = top();
            for (ShadowActivity.IntentForResult i : next) {
                open(i.intent, new Caller(by, i.intent, i.requestCode));
                settle(settleMs);
                startServices();
                if (top() != null && top() != lastShot) snapshot(top());
            }
        }
        if (reap()) follow();
    }

    /** The phone's user allows what a screen asks for: granted, and the answer goes to that screen. */
    private void allow(Intent request, Caller caller) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked == null || a.isFinishing() || !answered.add(asked)) continue;
            shadowOf(app).grantPermissions(names);
            Intent answer = new Intent().putExtra(PERMISSION_NAMES, names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
            log("allowed " + String.join(", ", names) + " for " + a.getClass().getSimpleName());
            shadowOf(a).internalCallDispatchActivityResult("@android:requestPermissions:", caller.requestCode, Activity.RESULT_OK, answer);
            return;
        }
        log("permission request of no open screen (not answered): " + String.join(", ", names));
    }

    /** Services the program started: created once, then started with each intent. */
    private void startServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<?> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), i).create();
                    services.put(name, service);
                }
                service.withIntent(i).startCommand(0, ++serviceStarts);
                log("service " + name + " started");
            } catch (ClassNotFoundException e) {
                log("service not in the program (not started): " + i);
            }
        }
    }

    /** Runs the main looper (virtual time) while background work (network) goes on in real time. */
    private void settle(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1_000_000; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Ends finished screens; the one below the top comes back (restarted, then resumed) before the
     * top stops, as on a phone. Whether any was ended.
     */
    private boolean reap() {
        boolean ended = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<?> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            log("finished " + c.get().getClass().getSimpleName());
            ended = true;
            boolean top = i == stack.size() - 1;
            if (top) c.pause();
            stack.remove(i);
            if (top && i > 0) stack.get(i - 1).restart();
            Caller caller = callers.remove(c);
            if (caller != null && !caller.by.isFinishing() && stack.stream().anyMatch(s -> s.get() == caller.by)) {
                ShadowActivity done = shadowOf(c.get());
                log("result " + done.getResultCode() + " to " + caller.by.getClass().getSimpleName() + " (request " + caller.requestCode + ")");
                shadowOf(caller.by).receiveResult(caller.intent, done.getResultCode(), done.getResultIntent());
            }
            if (top && i > 0) stack.get(i - 1).resume();
            if (top) c.stop();
            c.destroy();
        }
        return ended;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The screen's window, then the windows (dialogs, pop-ups) it opened, bottom first. A dialog
     * shown in onCreate is added before the screen's own window (which comes after onResume), so
     * the windows are told by their context, not by their place in the list.
     */
    private List<View> windows(Activity a) {
        View decor = a.getWindow().getDecorView();
        List<View> roots = new ArrayList<>(List.of(decor));
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != decor && root.isAttachedToWindow() && activity(root.getContext()) == a) roots.add(root);
        }
        return roots;
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * The shown view with that id name (else with that text or shown hint, or of that simple class
     * name), topmost window first; "NAME#N" the N-th of them (from 1). Shown: in its window with a
     * size above zero, as a finger can reach.
     */
    private View find(String name) {
        boolean nth = name.matches(".+#\\d+");
        String idName = nth ? name.substring(0, name.lastIndexOf('#')) : name;
        int n = nth ? Integer.parseInt(name.substring(idName.length() + 1)) : 1;
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        List<View> roots = windows(top()), found = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) find(roots.get(i), id, idName, found);
        if (found.size() >= n) return found.get(n - 1);
        throw new IllegalStateException("no shown view " + name + " on " + top().getClass().getSimpleName()
                + " (" + found.size() + " shown)");
    }

    private void find(View v, int id, String text, List<View> found) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(new Rect())) return;
        if (id != 0 ? v.getId() == id : named(v, text)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, text, found);
        }
    }

    /** A view without id by its text (or its hint while it has no text), or by its simple class name. */
    private static boolean named(View v, String name) {
        if (name.equals(v.getClass().getSimpleName())) return true;
        if (!(v instanceof TextView)) return false;
        TextView t = (TextView) v;
        return name.contentEquals(t.getText()) || t.getText().length() == 0 && t.getHint() != null && name.contentEquals(t.getHint());
    }

    /**
     * A finger down on the middle of the view's shown part, held for ms while it moves by dx,dy px
     * (evenly, then still for the last fifth, so a drag ends without a fling), and up, as on a
     * phone; a click if no view took a tap.
     */
    private void touch(View v, long ms, float dx, float dy) throws InterruptedException {
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (SystemClock.uptimeMillis() < t + ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (dx == 0 && dy == 0) continue;
            float f = Math.min(1, (SystemClock.uptimeMillis() - t) / (ms * 0.8f));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        if (!taken && dx == 0 && dy == 0) v.performClick();
    }

    /** The back key, to the topmost window (a dialog closes, a screen goes back). */
    private void back() {
        List<View> roots = windows(top());
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A message from another user to the logged-in user, through the IM stand-in (on main). */
    private void message(String[] sender, V2TIMMessage msg) {
        msg = V2TIMStandIn.deliverIncomingMessage(sender[0], sender.length > 1 ? sender[1] : null, null, msg);
        log(msg == null ? "message not delivered (nobody logged in?)" : "message delivered from " + sender[0]);
    }

    /** The user chooses these files in the picture picker on top: it hands them back as picked. */
    private void pick(String[] paths) throws IOException {
        Activity picker = top();
        if (!picker.getClass().getName().startsWith("com.luck.picture.lib.")) {
            throw new IllegalStateException("no picture picker on top (" + picker.getClass().getSimpleName() + ")");
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            File f = new File(path).getAbsoluteFile();
            if (!f.isFile()) throw new IllegalStateException("no file " + f);
            String mime = URLConnection.guessContentTypeFromName(f.getName());
            if (mime == null) mime = PictureMimeType.ofJPEG();
            if (mime.startsWith("video/") && videos.add(f.getPath())) video(f);
            picked.add(LocalMedia.parseLocalMedia(0, f.getPath(), f.getPath(), f.getName(), f.getParentFile().getName(),
                    0, PictureMimeType.getMimeType(mime), mime, 0, 0, f.length(), -1, f.lastModified() / 1000));
        }
        picker.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        picker.finish();
        log("picked " + String.join(", ", paths));
    }

    /**
     * The phone's media framework knows a picked video: its extractor gives one H.264 track whose
     * samples are the file's bytes, a frame at a time; the codecs (set in start) pass each buffer
     * on and the muxer writes what it gets; its metadata retriever gives a plain frame for a cover
     * (getFrameAtTime() asks for the one at 1 µs).
     */
    private static void video(File f) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_WIDTH, VIDEO_HEIGHT);
        format.setLong(MediaFormat.KEY_DURATION, VIDEO_SECONDS * 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()), format, Files.readAllBytes(f.toPath()));
        Bitmap frame = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, frame);
    }

    /**
     * The phone's microphone: a recording that stops leaves in its output file what it heard,
     * silence for as long as it ran, as AAC frames (ADTS, 44.1 kHz, one channel, 1024 samples each).
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /** One channel's AAC-LC block with no sound in it. */
        private static final byte[] SILENCE = {0x01, 0x40, 0x20, 0x07};
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // each frame: its ADTS header (MPEG-4 AAC LC, 44.1 kHz, one channel, the frame's length), the block
            int length = 7 + SILENCE.length;
            byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | length >> 11), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
            try (OutputStream file = new FileOutputStream(getOutputPath())) {
                for (long n = (SystemClock.uptimeMillis() - started) * 44100 / 1024 / 1000; n >= 0; n--) {
                    file.write(header);
                    file.write(SILENCE);
                }
            } catch (IOException e) {
                throw new IllegalStateException("no recording written to " + getOutputPath(), e);
            }
        }
    }

    /** Another user's engine enters the call room (peer:USER=ROOM) or leaves it (peer:USER). */
    private void peer(String user, String room) {
        TRTCCloud peer = peers.remove(user);
        if (peer != null) peer.exitRoom();
        if (room.isEmpty()) {
            log(peer == null ? "far side " + user + " is in no room" : "far side " + user + " left");
            return;
        }
        peer = TRTCCloud.newPeerInstance(app);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = user;
        params.strRoomId = room;
        peer.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        peers.put(user, peer);
        log("far side " + user + " entered room " + room);
    }

    /** The phone's network drops (off) or comes back (on); the connectivity broadcast tells the program. */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
        if (!on || network != null) shadowOf(cm).setActiveNetworkInfo(on ? network : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        log("network " + (on ? "on" : "off"));
    }

    /** WeChat's answer to a log-in: its callback screen opens and gets a granted SendAuth.Resp with code. */
    private void wechat(String code) throws Exception {
        open(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity"), null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        ((IWXAPIEventHandler) top()).onResp(resp);
        log("WeChat answered with code " + code);
    }

    private Activity lastShot;

    /** NN-Screen.png (the windows as drawn) and NN-Screen.txt (the shown views). */
    private void snapshot(Activity a) throws Exception {
        lastShot = a;
        String name = String.format("%02d-%s", ++shot, a.getClass().getSimpleName());
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder text = new StringBuilder(a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "")
                + "\nafter: " + step + "\nlast toast: " + ShadowToast.getTextOfLatestToast() + "\n");
        for (View root : windows(a)) {
            Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, frame);
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
                text.append("-- window ").append(lp.getTitle()).append('\n');
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
            dump(root, 0, frame, text);
        }
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.writeString(new File(out, name + ".txt").toPath(), text);
        log("wrote " + name + ".png and .txt");
    }

    private void dump(View v, int depth, Rect frame, StringBuilder text) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "-";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(v.getId());
            }
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        text.append("  ".repeat(depth)).append(id).append(' ').append(v.getClass().getName());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text.append(" \"").append(t.getText()).append('"');
            if (t.getText().length() == 0 && t.getHint() != null) text.append(" hint \"").append(t.getHint()).append('"');
        }
        if (v instanceof Checkable) text.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        if (v.getContentDescription() != null) text.append(" desc \"").append(v.getContentDescription()).append('"');
        text.append(String.format(" [%d,%d %dx%d]%n", frame.left + at[0], frame.top + at[1], v.getWidth(), v.getHeight()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, frame, text);
        }
    }

    private static void log(String line) {
        System.out.println("start: " + line);
    }
}
